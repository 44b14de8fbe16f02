package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class encapsulating all the POS related functions to be exposed
 */

public class GCPOS
{
        private static GCPOS instance = null;
        private static Logger log = Logger.getLogger(GCPOS.class);

        /**
         * Default constructor for the class
         */
        private GCPOS()
        {

        }

        /**
         * Method which loads the configuration
         * 
         * @param typeOfPOS
         *            Server, Client or Standalone
         * @param posHome
         *            home directory that stores all the information
         * @param forceInitialization
         *            if user wishes to force initialize
         * @return POS Instance
         * @throws InstantiationException
         *             in case of error
         */
        public static GCPOS getInstance(short typeOfPOS, String posHome, boolean forceInitialization)
                        throws InstantiationException
        {

                /* Setting the pos type and home */
                Configuration.setPosType(typeOfPOS);
                // The home directory has to be stored before loadConfiguration runs, because
                // loading reads from the configuration state set here.
                Configuration.setPosHome(posHome);
                // The force flag is recorded in the configuration now, but the initialisation
                // itself is decided later by the five-argument overload, which reads it back
                // through isForceInit.
                Configuration.setForceInit(forceInitialization);
                /* Load the POS Configuration */
                if (!Configuration.loadConfiguration())
                {
                        log.error("Error loading configuration");
                        // Message 1017 is the configuration-load failure text, and every
                        // getInstance path throws it when loading fails.
                        throw new InstantiationException(POSMessages.getMessage(POSMessages.CONFIGURATION_LOAD_FAILURE));
                }
                /* Get the instance */
                return getInstance(typeOfPOS, posHome, forceInitialization,
                                Configuration.posConfigurationMap, false);
        }

        /**
         * This public method is the only reference available to other classes to get an instance of the
         * POS. POS instance is a singleton, so across the VM, there is only one instance of POS class
         * 
         * This method takes the loaded configuration and adds the given credentials to it
         * 
         * @param typeOfPOS
         *            short parameter indicating the type of POS booting. This parameter takes 3
         *            possible values: GCPOSConstants.POS_TYPE_SERVER : When POS is booted in SERVER Mode
         *            GCPOSConstants.POS_TYPE_CLIENT : When POS is booted in CLIENT Mode
         *            GCPOSConstants.POS_TYPE_STANDALONE : When POS is booted in STANDALONE Mode
         * @param posHome
         *            home directory that actually stores all the parameters and information
         * @param forceInitialization
         *            forceInitialization mode
         * @param userId
         *            UserId issued while on-boarding
         * @param password
         *            Password issued while on-boarding
         * @return the POS instance
         * @throws InstantiationException
         *             in case of the configuration is not proper & force Initialization fails
         */
        public static GCPOS getInstance(short typeOfPOS, String posHome, boolean forceInitialization,
                        String userId, String password) throws InstantiationException
        {

                /* Setting the pos type and home */
                Configuration.setPosType(typeOfPOS);
                // Type, home and force flag are stored before loading so that loadConfiguration
                // sees the caller's home directory rather than an earlier one.
                Configuration.setPosHome(posHome);
                Configuration.setForceInit(forceInitialization);
                /* Load the POS Configuration */
                if (!Configuration.loadConfiguration())
                {
                        log.error("Error loading configuration");
                        throw new InstantiationException(POSMessages.getMessage(POSMessages.CONFIGURATION_LOAD_FAILURE));
                }
                // The credentials go into a new map so the shared posConfigurationMap is not
                // changed here; the loaded configuration is copied in first, so any loaded UserId
                // or Password is replaced by the arguments.
                HashMap initMap = new HashMap();
                initMap.putAll(Configuration.posConfigurationMap);
                // If forceInitialize later persists this map, removeCredentials strips these two
                // keys before anything is written to the file.
                initMap.put("UserId", userId);
                initMap.put("Password", password);
                /* Get the instance */
                return getInstance(typeOfPOS, posHome, forceInitialization, initMap, false);
        }

        /**
         * This public method is the only reference available to other classes to get an instance of the
         * POS. POS instance is a singleton, so across the VM, there is only one instance of POS class
         * 
         * @param typeOfPOS
         *            short parameter indicating the type of POS booting. This parameter takes 3
         *            possible values: GCPOSConstants.POS_TYPE_SERVER : When POS is booted in SERVER Mode
         *            GCPOSConstants.POS_TYPE_CLIENT : When POS is booted in CLIENT Mode
         *            GCPOSConstants.POS_TYPE_STANDALONE : When POS is booted in STANDALONE Mode
         * @param posHome
         *            home directory that actually stores all the parameters and information
         * @param forceInitialization
         *            forceInitialization mode
         * @param initializationFile
         *            file path storing the initialization parameters
         * @return POS instance for the initialization
         * @throws InstantiationException
         *             in case of the configuration is not proper & force Initialization does not happen
         */
        public static GCPOS getInstance(short typeOfPOS, String posHome, boolean forceInitialization,
                        String initializationFile) throws InstantiationException
        {

                // Passing true means that when initialisation runs, the map read from the file is
                // written over the POS configuration file.
                return getInstance(typeOfPOS, posHome, forceInitialization, initializationFile, true);
        }

        /**
         * This public method is the only reference available to other classes to get an instance of the
         * POS. POS instance is a singleton, so across the VM, there is only one instance of POS class
         * 
         * @param typeOfPOS
         *            short parameter indicating the type of POS booting. This parameter takes 3
         *            possible values: GCPOSConstants.POS_TYPE_SERVER : When POS is booted in SERVER Mode
         *            GCPOSConstants.POS_TYPE_CLIENT : When POS is booted in CLIENT Mode
         *            GCPOSConstants.POS_TYPE_STANDALONE : When POS is booted in STANDALONE Mode
         * @param posHome
         *            home directory that actually stores all the initialization parameters and
         *            information
         * @param forceInitialization
         *            force Initialization
         * @param initializationFile
         *            file path storing the initialization parameters
         * @param overWriteConfigFile
         *            true if POS configuration file has to be overwritten
         * @return POS instance of the initialization map
         * @throws InstantiationException
         *             in case of error
         */
        public static GCPOS getInstance(short typeOfPOS, String posHome, boolean forceInitialization,
                        String initializationFile, boolean overWriteConfigFile)
                        throws InstantiationException
        {

                /* Read the file into a Map */
                HashMap initializationMap = GCPOSUtils.readFileAsHashMap(initializationFile);
                return getInstance(typeOfPOS, posHome, forceInitialization, initializationMap, overWriteConfigFile);
        }

        /**
         * This public method is the only reference available to other classes to get an instance of the
         * POS. POS instance is a singleton, so across the VM, there is only one instance of POS class
         * This method overwrites the POS configuration file with the initialization map
         * 
         * @param typeOfPOS
         *            short parameter indicating the type of POS booting. This parameter takes 3
         *            possible values: GCPOSConstants.POS_TYPE_SERVER : When POS is booted in SERVER Mode
         *            GCPOSConstants.POS_TYPE_CLIENT : When POS is booted in CLIENT Mode
         *            GCPOSConstants.POS_TYPE_STANDALONE : When POS is booted in STANDALONE Mode
         * @param posHome
         *            home directory that actually stores all the initialization parameters and
         *            information
         * @param forceInitialization
         *            force Initialization
         * @param initializationMap
         *            HashMap containing the initialization parameters received after on-boarding
         * @return POS instance of the initialization map
         * @throws InstantiationException
         *             in case of error
         */
        public static GCPOS getInstance(short typeOfPOS, String posHome, boolean forceInitialization,
                        HashMap initializationMap) throws InstantiationException
        {

                // Maps passed in from outside always ask for the configuration file to be
                // overwritten whenever initialisation happens.
                return getInstance(typeOfPOS, posHome, forceInitialization, initializationMap, true);
        }

        /**
         * This public method is the only reference available to other classes to get an instance of the
         * POS. POS instance is a singleton, so across the VM, there is only one instance of POS class
         * 
         * @param typeOfPOS
         *            short parameter indicating the type of POS booting. This parameter takes 3
         *            possible values: GCPOSConstants.POS_TYPE_SERVER : When POS is booted in SERVER Mode
         *            GCPOSConstants.POS_TYPE_CLIENT : When POS is booted in CLIENT Mode
         *            GCPOSConstants.POS_TYPE_STANDALONE : When POS is booted in STANDALONE Mode
         * @param posHome
         *            home directory that actually stores all the initialization parameters and
         *            information
         * @param forceInitialization
         *            force Initialization
         * @param initializationMap
         *            HashMap containing the initialization parameters received after on-boarding
         * @param overwriteConfigFile
         *            True if configuration file has to be overwritten with initialization map
         * @return POS instance of the initialization map
         * @throws InstantiationException
         *             in case of error
         */
        public static synchronized GCPOS getInstance(short typeOfPOS, String posHome, boolean forceInitialization,
                        HashMap initializationMap, boolean overwriteConfigFile)
                        throws InstantiationException
        {

                /*
                 * Store the POS Type, home and force initialization flag in the configuration
                 */
                Configuration.setPosType(typeOfPOS);
                // Type, home and force flag are updated on every call, including calls after the
                // singleton already exists, so later calls can change the shared configuration.
                Configuration.setPosHome(posHome);
                Configuration.setForceInit(forceInitialization);
                // This becomes true only on the first creation, and only when the stored batch
                // number is invalid.
                boolean initializePOS = false;
                if (instance == null)
                {
                        // The instance is dropped again if loading or initialisation fails, so a
                        // later call loads and checks the batch anew.
                        instance = new GCPOS();
                        /* Load the POS configuration */
                        if (!Configuration.loadConfiguration())
                        {
                                log.error("Error loading configuration");
                                instance = null;
                                throw new InstantiationException(POSMessages.getMessage(POSMessages.CONFIGURATION_LOAD_FAILURE));
                        }
                        /* Check Batch number */
                        if (GCPOSUtils.isInvalidBatchNumber(GCPOSUtils.getCurrentBatchNumber()))
                        {
                                // An invalid batch number, for example on first boot, starts
                                // initialisation automatically even when forceInitialization is
                                // false.
                                log.warn("901:" + POSMessages.getMessage(POSMessages.POS_NOT_INITIALIZED_ERROR));
                                log.info("Auto Initializing POS");
                                initializePOS = true;
                        }

                }
                // When forcing is requested, initialisation runs on every call, not only on the
                // first one, so each call contacts the server again.
                if ((Configuration.isForceInit()) || (initializePOS))
                {
                        if (!forceInitialize(initializationMap, overwriteConfigFile))
                        {
                                instance = null;
                                throw new InstantiationException(POSMessages.getMessage(POSMessages.POS_INITIALIZATION_FAILURE));
                        }
                        // Done: the transactions that follow initialise without forcing.
                        Configuration.setForceInit(false);
                }
                /* Set the batch specific configuration file paths */
                if (!Configuration.setBatchSpecificConfigurationFilePaths())
                {
                        // The batch-specific file paths are set on every call, after any
                        // initialisation, because that initialisation may have changed the batch.
                        throw new InstantiationException(POSMessages.getMessage(POSMessages.POS_INITIALIZATION_FAILURE));
                }

                // The same singleton is returned whatever arguments are passed on later calls.
                return instance;
        }

        /**
         * @param initializationMap
         *            Parameter map received after on-boarding
         * @param overWriteConfigFile
         *            True if POS configuration file has to be overwritten with initialization map
         * @return true if the force initialization succeeded
         */
        static boolean forceInitialize(HashMap initializationMap, boolean overWriteConfigFile)
        {

                /* If Debug is enabled then log it */
                if (Configuration.isDebugEnabled)
                        log.info("Force Initialization invoked");
                /* Fill in default values */
                Configuration.fillInDefaultValues(initializationMap);
                /* Add the Initialization Map to the configuration map */
                Configuration.posConfigurationMap.putAll(initializationMap);
                // Only the failure branch reads responseMap, where it supplies the ResponseCode
                // and ResponseMessage for the log.
                HashMap responseMap = new HashMap();
                /* Initialize the POS with the initialization map */
                if ((initializePOS(initializationMap, responseMap)))
                {
                        // Success is logged before the file is written, so a later persistence
                        // failure still makes this method return false after logging success.
                        log.info("Force Initialization Success");
                        if (overWriteConfigFile)
                                return (persistInitializationMap(initializationMap));
                        else
                                return true;
                } else
                {
                        // The initialisation map has already been merged into posConfigurationMap
                        // above, so those values stay in memory even after a failure.
                        log.fatal("Force Initialization Failed");
                        log.fatal("Response Code:" + responseMap.get("ResponseCode"));
                        log.fatal("Response Message:" + responseMap.get("ResponseMessage"));
                        return false;
                }
        }

        /**
         * Method to handle the first time booting or booting where the batch number is not valid
         * 
         * @param initializationMap
         *            Parameter map received after on-boarding
         * @param responseMap
         *            Map to store the response
         * @return true if POS is initialized
         */
        private static boolean initializePOS(HashMap initializationMap, HashMap responseMap)
        {
                // This only delegates to Initialize, which fills responseMap with the server's
                // reply.
                return Initialize.initializePOS(initializationMap, responseMap);
        }

        /**
         * Method to persist the Map into the configuration file
         * 
         * @param initializationMap
         *            Parameter map received after on-boarding
         * @return true if the initialization map is persisted in the POS configuration file
         */
        private static boolean persistInitializationMap(HashMap initializationMap)
        {
                /* First remove the credentials, as we do not want to write them to a file */
                removeCredentials(initializationMap);
                /* Write the initialization map */
                if (!GCPOSUtils.writeHashMapIntoFile(Configuration.getPosConfigurationFile(),
                                initializationMap))
                {
                        // At this point the credential keys have already been removed from the
                        // caller's map, so they are gone from it even when writing fails.
                        log.error("Persistence of POS Configuration failed");
                        return false;
                }
                log.info("POS Configuration successfully saved in "
                                + Configuration.getPosConfigurationFile());
                return true;
        }

        /**
         * Method to remove the credentials from the initialization map
         * 
         * @param initializationMap
         *            Parameter map received after on-boarding
         * @return true always
         */
        private static boolean removeCredentials(HashMap initializationMap)
        {
                // This changes the caller's map in place; it is the same map that was merged into
                // posConfigurationMap earlier, but that merge copied the values, so the
                // configuration map keeps the credentials.
                initializationMap.remove("UserId");
                initializationMap.remove("Password");
                initializationMap.remove("ProxyUsername");
                initializationMap.remove("ProxyPassword");
                return true;
        }

        /**
         * Method which performs the Transaction on the POS
         * 
         * @param transactionId
         *            unique id the transaction
         * @param inputRequestMap
         *            input map containing the mandatory, optional information for this transaction
         * @param outputResponseMap
         *            response details sent from the server and other information like batch number,
         *            transaction id
         * @return true if the transaction is successful
         */
        private static boolean performTransaction(short transactionId, HashMap inputRequestMap,
                        HashMap outputResponseMap)
        {
                // Every server transaction goes through TransactionManager using the transaction
                // code; success is reported only through the boolean result and responseMap.
                return TransactionManager.handleServerTransaction(transactionId, inputRequestMap,
                                outputResponseMap);
        }

        /**
         * This is an API method which helps to send the activation request to API
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean activate(HashMap requestMap, HashMap responseMap)
        {
                // The empty log lines before and after mark the start of each transaction in the
                // log.
                log.info("");
                log.info("Activation transaction");
                log.info("");
                return performTransaction(GCTransactionTags.ACTIVATE, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the reload request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean reload(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("Reload transaction");
                log.info("");
                return performTransaction(GCTransactionTags.LOAD, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the Card Reissue request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean reissue(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("Reissue transaction");
                log.info("");
                return performTransaction(GCTransactionTags.REISSUE, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the redemption request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean redeem(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("Redeem transaction");
                log.info("");
                return performTransaction(GCTransactionTags.REDEEM, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the cancellation of activation request to the
         * server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean cancelActivation(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("CancelActivation transaction");
                log.info("");
                return performTransaction(GCTransactionTags.CANCEL_ACTIVATE, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the cancellation of reload request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean cancelReload(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("CancelReload transaction");
                log.info("");
                return performTransaction(GCTransactionTags.CANCEL_LOAD, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the cancellation of redemption request to the
         * server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean cancelRedeem(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("CancelRedeem transaction");
                log.info("");
                return performTransaction(GCTransactionTags.CANCEL_REDEEM, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the balance enquiry request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean balanceEnquiry(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("BalanceEnquiry transaction");
                log.info("");
                return performTransaction(GCTransactionTags.BALANCEENQUIRY, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the batch close request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean batchClose(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("BatchClose transaction");
                log.info("");
                return performTransaction(GCTransactionTags.BATCH_CLOSE, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to send the deactivate request to the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean deactivate(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("Deactivate transaction");
                log.info("");
                return performTransaction(GCTransactionTags.DEACTIVATE, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to fetch the last successful transaction details stored
         * against the given card number from the server
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details sent from the server
         * @return true or false depending on the status of the transactions
         */
        public boolean viewAndPrintLastTransaction(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("viewAndPrintLastTransaction transaction");
                log.info("");
                return performTransaction(GCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION, requestMap,
                                responseMap);
        }

        /**
         * This is an API method which helps to fetch the last successful transaction details of the
         * current POS
         * 
         * @param requestMap
         *            request details sent from POS
         * @param responseMap
         *            response details of the transaction
         * @return true or false depending on the status of the transactions
         */
        public boolean viewAndPrintLastTransactionOnThePOS(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("viewAndPrintLastTransactionOnThePOS transaction");
                log.info("");
                // This is handled locally by POSManager instead of TransactionManager, so no
                // server request is sent.
                return POSManager.handlePOSTransaction(GCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION_ONPOS,
                                requestMap, responseMap);
        }

        /**
         * Performs a purchase only transaction
         */
        boolean purchaseOnly(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("PurchaseOnly transaction");
                log.info("");
                return performTransaction(GCTransactionTags.PURCHASE_ONLY, requestMap, responseMap);
        }

        /**
         * Performs an activate only transaction
         */
        boolean activateOnly(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("ActivateOnly transaction");
                log.info("");
                return performTransaction(GCTransactionTags.ACTIVATE_ONLY, requestMap, responseMap);
        }

        /**
         * Method to call raw Create and Issue
         * 
         * @param requestMap
         *            the input request parameter
         * @param responseMap
         *            returns the response in the HashMap
         * @return true in case of successful handling
         */
        public boolean createAndIssue(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("CreateAndIssue transaction");
                log.info("");
                return performTransaction(GCTransactionTags.CREATE_AND_ISSUE, requestMap, responseMap);
        }

        /**
         * Method to call raw Get Customer Information
         * 
         * @param requestMap
         *            the input request parameter
         * @param responseMap
         *            returns the response in the HashMap
         * @return true in case of successful handling
         */
        public boolean getCustomerInfo(HashMap requestMap, HashMap responseMap)
        {
                log.info("");
                log.info("getCustomerInfo transaction");
                log.info("");
                return performTransaction(GCTransactionTags.GET_CUSTOMER_INFO, requestMap, responseMap);
        }

        /**
         * Performs a bulk activation, sent as a regular activation transaction
         */
        boolean bulkActivate(HashMap requestMap, HashMap responseMap)
        {
                // Bulk activation sends the ordinary ACTIVATE code rather than BULK_ACTIVATE, so
                // the request is processed as a single activation.
                log.info("");
                log.info("Activation transaction");
                log.info("");
                return performTransaction(GCTransactionTags.ACTIVATE, requestMap, responseMap);
        }

        /**
         * This is an API method which helps to fetch the POS parameters
         * 
         * @return POS Parameters
         */
        public HashMap getPOSParameters()
        {
                return GCPOSUtils.getPOSParameters();
        }

        /**
         * Sets the transaction timeout along with the credentials in the configuration
         * 
         * @return false if any of the parameters is not valid
         */
        public boolean setTransactionTimeOut(long timeOut, String userId, String password)
        {

                // Zero and negative values are rejected, and nothing is stored when any check
                // fails.
                if (timeOut <= 0L)
                {
                        log.error("Timeout not valid");
                        return false;
                }
                if ((userId == null) || ("".equals(userId)))
                {
                        log.error("UserId is not valid");
                        return false;
                }
                if ((password == null) || ("".equals(password)))
                {
                        log.error("Password is not valid");
                        return false;
                }
                // Values are stored as strings because readers such as getTransactionTimeOut parse
                // them back with GCPOSUtils.getLong.
                Configuration.posConfigurationMap.put("TransactionTimeout",
                                String.valueOf(timeOut));
                Configuration.posConfigurationMap.put("UserId",
                                String.valueOf(userId));
                Configuration.posConfigurationMap.put("Password",
                                String.valueOf(password));
                // The live client receives the new value only after initialisation; otherwise it
                // is only stored in the map.
                if (Initialize.initialized)
                        GCWebPos.setTransactionTimeout(
                                        GCPOSUtils.getLong(String.valueOf(Configuration.posConfigurationMap
                                                        .get("TransactionTimeout"))));
                return true;
        }

        /**
         * Sets the connection timeout along with the credentials in the configuration
         * 
         * @return false if any of the parameters is not valid
         */
        public boolean setConnectionTimeOut(long timeOut, String userId, String password)
        {
                // The checks follow the same rules as setTransactionTimeOut: a positive timeout
                // and non-empty credentials.
                if (timeOut <= 0L)
                {
                        log.error("Timeout not valid");
                        return false;
                }
                if ((userId == null) || ("".equals(userId)))
                {
                        log.error("UserId is not valid");
                        return false;
                }
                if ((password == null) || ("".equals(password)))
                {
                        log.error("Password is not valid");
                        return false;
                }
                Configuration.posConfigurationMap.put("ConnectionTimeout",
                                String.valueOf(timeOut));
                Configuration.posConfigurationMap.put("UserId",
                                String.valueOf(userId));
                Configuration.posConfigurationMap.put("Password",
                                String.valueOf(password));
                // Before initialisation the value is only kept in the map.
                if (Initialize.initialized)
                        GCWebPos.setConnectionTimeout(
                                        GCPOSUtils.getLong(String.valueOf(Configuration.posConfigurationMap
                                                        .get("ConnectionTimeout"))));
                return true;
        }

        /**
         * @return the configured transaction timeout, or -1 if not available
         */
        public long getTransactionTimeOut()
        {
                // A value that cannot be parsed is reported as -1, the same result as a missing
                // key.
                try
                {
                        if (!Configuration.posConfigurationMap
                                        .containsKey("TransactionTimeout"))
                        {
                                log.error("Transaction Timeout not available in the Configuration");
                                return -1L;
                        }

                        return GCPOSUtils.getLong(String.valueOf(Configuration.posConfigurationMap
                                        .get("TransactionTimeout")));
                } catch (Exception e)
                {
                        log.error("Error while retrieving Transaction timeout", e);
                }
                return -1L;
        }

        /**
         * Returns the configured connection timeout, or -1 when the key is missing or its value
         * cannot be parsed.
         */
        public long getConnectionTimeOut()
        {
                try
                {
                        if (!Configuration.posConfigurationMap
                                        .containsKey("ConnectionTimeout"))
                        {
                                log.error("Connection Timeout not available in the Configuration");
                                return -1L;
                        }

                        return GCPOSUtils.getLong(String.valueOf(Configuration.posConfigurationMap
                                        .get("ConnectionTimeout")));
                } catch (Exception e)
                {
                        log.error("Error while retrieving Connection timeout", e);
                }
                return -1L;
        }

        /**
         * This is an API method which helps to fetch the current batch number and transaction id of the
         * POS
         * 
         * @return the current batch number and transaction id of the POS
         */
        public HashMap getCurrentBatchNumberAndTransactionId()
        {
                return GCPOSUtils.getCurrentBatchNumberAndTransactionId();
        }

        public String getCurrentBatchNumber()
        {
                // String.valueOf turns the value into text; if it is null, the result is the
                // string "null".
                return String.valueOf(GCPOSUtils.getCurrentBatchNumber());
        }

        public String getCurrentTransactionId()
        {
                return String.valueOf(GCPOSUtils.getCurrentTransactionId());
        }

        /**
         * This is an API method which helps to fetch the batch close details of the current batch
         * 
         * @return the batch closing details
         */
        public HashMap getBatchCloseParameters()
        {
                return GCPOSUtils.getBatchCloseParameters();
        }

        /**
         * This is an API method which helps to send the formatted receipt to the printer
         * 
         * @return true or false depending on the status of the print
         */
        public boolean print(StringBuffer printData)
        {
                return GCPOSUtils.print(printData);
        }

        /**
         * This is an API method which helps to send the formatted receipt to the printer
         * 
         * @return true or false depending on the status of the print
         */
        public boolean print(HashMap requestMap, HashMap responseMap, String printFormat,
                        int columnWidth)
        {
                return GCPOSUtils.print(requestMap, responseMap, printFormat, columnWidth);
        }

        /**
         * This is an API method which returns to the caller the receipt which is formatted and to be
         * printed
         * 
         * @return the formatted receipt
         */
        public StringBuffer getReceipt(HashMap requestMap, HashMap responseMap, String printFormat,
                        int columnWidth)
        {
                return GCPOSUtils.getReceipt(requestMap, responseMap, printFormat, columnWidth);
        }

        /**
         * This is an API method which helps to fetch the transactions in the current batch
         * 
         * @return List of all transactions in the current batch
         */
        public List getAllTransactionsInCurrentBatch()
        {
                return GCPOSUtils.getAllTransactionsInCurrentBatch();
        }

        /**
         * This is an API method which helps to fetch the success transactions in the current batch
         * 
         * @return List of successful transactions in the current batch
         */
        public List getAllSuccessFulTransactionsInCurrentBatch()
        {
                return GCPOSUtils.getAllSuccessFulTransactionsInCurrentBatch();
        }

        /**
         * This is an API method which helps to fetch the failed transactions in the current batch
         * 
         * @return List of all failed transactions in the current batch
         */
        public List getAllFailedTransactionsInCurrentBatch()
        {
                return GCPOSUtils.getAllFailedTransactionsInCurrentBatch();
        }

        /**
         * This is an API method which helps to find the POS initialization related information
         * 
         * @param posHome
         *            home directory of the POS
         * @return true | false based on whether POS is initialized or not
         * @throws Exception
         *             if the configuration cannot be loaded
         */
        public static boolean isPOSInitialized(String posHome) throws Exception
        {

                /* Setting the pos home */
                Configuration.setPosHome(posHome);
                /* Load the POS Configuration */
                if (!Configuration.loadConfiguration())
                {
                        log.error("Error loading configuration");
                        throw new Exception(POSMessages.getMessage(POSMessages.CONFIGURATION_LOAD_FAILURE));
                }
                try
                {
                        // The POS counts as initialised only if the parameter download dump file
                        // exists; its contents are not checked.
                        File file = new File(Configuration.getParamDownloadDumpFile());
                        if (!file.exists())
                                return false;
                        else
                                return true;
                } catch (Exception e)
                {
                        log.error(e);
                        return false;
                }

        }

        /**
         * This is an API method which helps to find whether there is a pending batch close request (from
         * the POS)
         * 
         * @return true if there is a pending batch close request, false otherwise
         */
        public boolean isThereAPendingBatchClose()
        {
                return GCPOSUtils.isThereAPendingBatchClose();
        }
}
