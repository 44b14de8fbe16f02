package com.tordelix.clientapi.svpos;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Holds process-wide static state: paths are derived from posHome, so setPosHome must run before
 * loadConfiguration, and batch paths only exist after setBatchSpecificConfigurationFilePaths
 * succeeds.
 */
public class Configuration {
    private static Logger log = Logger.getLogger(Configuration.class);

    // Paths
    private static String              posHome                        = null;
    /**
     * Stays -1 until setPosType is called, so a negative value means no type was given.
     */
    private static short               posType                        = -1;
    private static boolean             forceInit                      = false;
    private static String              appConfigDirectory;
    private static String              transactionDirectory;
    public static boolean              isDebugEnabled                 = false;

    // Application Config File and Application Config Directory Name
    private static String              configDirectoryName            = "config";
    private static String              transactionDirectoryName       = "transaction";
    private static String              appConfigFileName              = "app-config-params.txt";

    // Config File Names
    private static String              posConfigFileName              = "pos-config-params.txt";
    private static String              paramDownloadDumpFileName      = "pos-download-params.txt";
    private static String              customMacIdFileName            = "custom-macid.txt";

    // Transaction Sequence Number File
    private static String              transactionCounterFileName     = "transactionCounterFile.txt";
    private static String              transactionReversalFileName    = "transactionReversal.txt";
    private static String              receiptPrintFileName           = "receiptPrintFile.txt";
    private static String              lastSuccessfulTransactionFileName = "lastSuccessfulTransactionFile.txt";

    // Batch Close File
    private static String              batchCloseInitiatedFileName    = "batchCloseInitiated.txt";

    // Batch specific File
    private static String              batchManagementFileName        = "batch-close-params.txt";
    private static String              transactionLogFileName         = "transactionLog.txt";

    /**
     * Defaults are kept as strings because they are stored in the same map as values read from the
     * text config files.
     */
    private static String              portNumberDefault              = "80";
    private static String              secureConnectionDefault        = "false";
    /**
     * Timeouts in the same unit as configured values; both defaults are "21000".
     */
    private static String              connectionTimeOutDefault       = "21000";
    private static String              transactionTimeOutDefault      = "21000";

    private static String              useProxyDefault                = "false";
    private static String              proxyHostDefault               = "";
    private static String              proxyPortNumberDefault         = "";
    private static String              proxyAuthRequiredDefault       = "false";
    private static String              proxyUsernameDefault           = "";
    private static String              proxyPasswordDefault           = "";

    /**
     * The terminal id is taken from the IP address unless a setting overrides it.
     */
    private static String              terminalIdSettingDefault       = ConfigurationTags.IP_ADDRESS;
    private static String              terminalIdCmdDefault           = "";

    private static String              printerNameDefault             = "";
    private static String              termAppDefault                 = "";
    private static String              forwardingEntityIdDefault      = "";
    private static String              forwardingEntityPasswdDefault  = "";
    
    // App Configuration File Full Path
    private static String              appconfigurationFile;
    // Loaded if app-config file is loaded successfully
    public static HashMap              posConfigurationMap            = null;
    public static HashMap              appConfigurationMap            = null;

    // POS Configuration File Full Path
    private static String              posConfigurationFile;
    private static String              paramDownloadDumpFile;
    private static String              customMacIdFile;

    // Transaction sequence number File
    private static String              transactionCounterFile;

    // Some Internal Batch Specific file Path
    private static String              batchManagementFile;
    private static String              transactionReversalFile;
    private static String              receiptPrintFile;
    private static String              lastSuccessfulTransactionFile;
    private static String              batchCloseInitiatedFile;
    private static String              batchDirectory;

    private static String              transactionLogFile;
    
    /**
     * Used when BatchTransactionLimit is absent or empty in the POS configuration.
     */
    private static long 			   batchTransactionLimitDefault   = 1000L;

    // Setter methods

    static void setPosHome(String dir) {
        // The trailing separator matters because setRequiredPaths appends directory names
        // directly, e.g. "/pos" becomes "/pos/" and then "/pos/config/".
        posHome = GCPOSUtils.checkAndAddTrailingFileSeparator(dir);
    }

    static void setPosType(short posType) {
        Configuration.posType = posType;
    }

    static void setForceInit(boolean forceInit) {
        Configuration.forceInit = forceInit;
    }

    // Getter methods

    public static String getPosHome() {
        return posHome;
    }
    
    public static short getPosType() {
        return posType;
    }

    public static boolean isForceInit() {
        return forceInit;
    }

    public static String getAppConfigDir() {
        return appConfigDirectory;
    }

    public static String getTransactionDir() {
        return transactionDirectory;
    }
    
    public static void setBatchManagementFile(String file) {
        batchManagementFile = file;
    }

    public static void setTransactionLogFile(String file) {
        transactionLogFile = file;
    }

    public static String getTransactionLogFile() {
        return transactionLogFile;
    }

    public static String getBatchManagementFile() {
        return batchManagementFile;
    }
    
    public static String getAppConfigurationFile() {
        return appconfigurationFile;
    }

    public static String getPosConfigurationFile() {
        return posConfigurationFile;
    }
    
    public static String getParamDownloadDumpFile() {
        return paramDownloadDumpFile;
    }
    
    public static String getCustomMacIdFile() {
        return customMacIdFile;
    }
    
    public static String getTransactionCounterFile() {
        return transactionCounterFile;
    }
    public static void setTransactionReversalFile(String file) {
        transactionReversalFile = file;
    }

    public static String getTransactionReversalFile() {
        return transactionReversalFile;
    }

    public static void setReceiptPrintFile(String file) {
        receiptPrintFile = file;
    }

    public static String getReceiptPrintFile() {
        return receiptPrintFile;
    }

    public static void setLastSuccessfulTransactionFile(String file) {
        lastSuccessfulTransactionFile = file;
    }
    
    public static String getLastSuccessfulTransactionFile() {
        return lastSuccessfulTransactionFile;
    }

    public static void setBatchCloseInitiatedFile(String file) {
        batchCloseInitiatedFile = file;
    }

    public static String getBatchCloseInitiatedFile() {
        return batchCloseInitiatedFile;
    }

    public static String getConfigDirectoryName() {
        return configDirectoryName;
    }

    public static String getTransactionDirectoryName() {
        return transactionDirectoryName;
    }

    public static String getAppConfigFileName() {
        return appConfigFileName;
    }

    public static String getPosConfigFileName() {
        return posConfigFileName;
    }

    public static String getParamDownloadDumpFileName() {
        return paramDownloadDumpFileName;
    }

    public static String getCustomMacIdFileName() {
        return customMacIdFileName;
    }

    public static String getTransactionCounterFileName() {
        return transactionCounterFileName;
    }

    public static String getTransactionReversalFileName() {
        return transactionReversalFileName;
    }

    public static String getReceiptPrintFileName() {
        return receiptPrintFileName;
    }

    public static String getLastSuccessfulTransactionFileName() {
        return lastSuccessfulTransactionFileName;
    }

    public static String getBatchCloseInitiatedFileName() {
        return batchCloseInitiatedFileName;
    }

    public static String getBatchManagementFileName() {
        return batchManagementFileName;
    }

    public static String getTransactionLogFileName() {
        return transactionLogFileName;
    }

    static void setBatchDirectory(String dir) {
        batchDirectory = dir;
    }

    public static String getBatchDirectory() {
        return batchDirectory;
    }

    /**
     * This is the entry point for loading the Application Configuration Files
     * and POS Configuration Files
     * 
     * @return true if both configurations were loaded
     */
    static boolean loadConfiguration() {

        // Order matters: paths first, then the app map, then the POS map; any failure stops at
        // once and leaves later maps unchanged.
        log.info("setRequiredPaths() called");
        // Setting the Paths needed to load the Application and POS
        // Configurations
        if (!setRequiredPaths()) {
            return false;
        }
        // Loading Application Configuration into a HashMap
        appConfigurationMap = loadAppConfiguration();

        // An empty app configuration counts as a failure, the same as an unreadable one.
        if (GCPOSUtils.isNullOrEmpty(appConfigurationMap)) {
            log.error("Loading of Application Configuration file Failed");
            return false;
        }
        // Setting required Application Configuration Items
        setAppConfigurationItems();
        log.info("isDebugEnabled:" + isDebugEnabled);
        if (isDebugEnabled) {
            // Only dumped under debug logging, since the maps may hold credentials such as the
            // decrypted password.
            log.info("appConfigurationMap:" + appConfigurationMap.toString());
        }
        // Load POS Configuration
        posConfigurationMap = loadPOSConfiguration();

        // An empty POS configuration fails initialization even though the file exists.
        if (GCPOSUtils.isNullOrEmpty(posConfigurationMap)) {
            log.error("Loading of POS Configuration file Failed");
            return false;
        }

        if (isDebugEnabled) {
            log.info("posConfigurationMap:" + posConfigurationMap.toString());
        }
        return true;
    }

    private static void setAppConfigurationItems() {
        // Mirrors the log4j debug level once; later changes to the logger level do not update the
        // flag.
        if (log.isDebugEnabled()) {
            isDebugEnabled = true;
        }
    }

    /**
     * Sets paths for all required directories and files
     * 
     * @return boolean
     */
    private static boolean setRequiredPaths() {

        // Both directories sit directly under posHome; if posHome is still null they start with
        // "null".
        appConfigDirectory = posHome + configDirectoryName + File.separator;
        // Transaction directory will be directly under POS Home
        transactionDirectory = posHome + transactionDirectoryName
                + File.separator;

        try {
            File file = null;

            // Check whether Application Configuration Directory exists
            file = new File(appConfigDirectory);

            // The config directory is never created here, because the config files inside it must
            // already be present.
            if (!file.exists()) {
                // If this doesnt exist. We better exit. App Config File has to
                // exist
                // The POS should not initialize.
                log.error(appConfigDirectory + " does not exist");
                return false;
            }

            // Check whether transaction directory exists, if not we can try
            // creating it
            file = new File(transactionDirectory);
            // Unlike the config directory, the transaction directory may be created on demand;
            // mkdirs also creates missing parents.
            if (!file.exists()) {
                log.warn(transactionDirectory
                        + " does not exist, will try creating");
                if (!file.mkdirs()) {
                    log.error(transactionDirectory + " could not be created");
                    return false;
                }
            }
            // Initializing all the Configuration File Full Paths
            appconfigurationFile = appConfigDirectory + appConfigFileName;
            posConfigurationFile = appConfigDirectory + posConfigFileName;
            paramDownloadDumpFile = appConfigDirectory + paramDownloadDumpFileName; 
            customMacIdFile = appConfigDirectory + customMacIdFileName;
            transactionCounterFile = appConfigDirectory + transactionCounterFileName;
            
            // Check whether app configuration file exists.
            file = new File(appconfigurationFile);
            // Existence is checked only after the paths are stored, so the getters return paths
            // even when this returns false.
            if (!file.exists()) {
                // We can do nothing without app configuration file.
                log.warn(appconfigurationFile + " does not exist");
                return false;
            }

            // Check whether pos configuration file exists.
            file = new File(posConfigurationFile);
            if (!file.exists()) {
                // We can do nothing without pos configuration file.
                log.warn(posConfigurationFile + " does not exist");
                return false;
            }
        } catch (Exception e) {
            log.error("Exception - ", e);
            return false;
        }
        return true;
    }

    /**
     * Only adds missing keys; a key present with an empty value is kept as is.
     */
    static void fillInDefaultValues(HashMap initializationMap) {
        if (!initializationMap.containsKey(ConfigurationTags.PORTNUMBER)) {
            initializationMap.put(ConfigurationTags.PORTNUMBER,
                    portNumberDefault);
        }

        if (!initializationMap.containsKey(ConfigurationTags.SECURE_CONNECTION)) {
            initializationMap.put(ConfigurationTags.SECURE_CONNECTION,
                    secureConnectionDefault);
        }

        if (!initializationMap.containsKey(ConfigurationTags.CONNECTION_TIMEOUT)) {
            initializationMap.put(ConfigurationTags.CONNECTION_TIMEOUT,
                    connectionTimeOutDefault);
        }

        if (!initializationMap.containsKey(ConfigurationTags.TRANSACTION_TIMEOUT)) {
            initializationMap.put(ConfigurationTags.TRANSACTION_TIMEOUT,
                    transactionTimeOutDefault);
        }

        if (!initializationMap.containsKey(ConfigurationTags.PROXY_USE)) {
            initializationMap.put(ConfigurationTags.PROXY_USE, useProxyDefault);
        }
        if (!initializationMap.containsKey(ConfigurationTags.PROXY_HOST)) {
            initializationMap.put(ConfigurationTags.PROXY_HOST, proxyHostDefault);
        }
        if (!initializationMap.containsKey(ConfigurationTags.PROXY_PORTNUMBER)) {
            initializationMap.put(ConfigurationTags.PROXY_PORTNUMBER,
                    proxyPortNumberDefault);
        }
        if (!initializationMap.containsKey(ConfigurationTags.PROXY_AUTH_REQUIRED)) {
            initializationMap.put(ConfigurationTags.PROXY_AUTH_REQUIRED,
                    proxyAuthRequiredDefault);
        }

        if (!initializationMap.containsKey(ConfigurationTags.PROXY_USERNAME)) {
            initializationMap.put(ConfigurationTags.PROXY_USERNAME,
                    proxyUsernameDefault);
        }
        if (!initializationMap.containsKey(ConfigurationTags.PROXY_PASSWORD)) {
            initializationMap.put(ConfigurationTags.PROXY_PASSWORD,
                    proxyPasswordDefault);
        }


        // The default implementation class comes from GCPOSUtils rather than from
        // terminalIdSettingDefault.
        if (!initializationMap
                .containsKey(ConfigurationTags.TERMINAL_ID_IMPL_CLASS)) {
            initializationMap.put(ConfigurationTags.TERMINAL_ID_IMPL_CLASS,
                    GCPOSUtils.getIPAddressImplClassName());
        }

        if (!initializationMap.containsKey(ConfigurationTags.PRINTER_NAME)) {
            initializationMap.put(ConfigurationTags.PRINTER_NAME,
                    printerNameDefault);
        }
        if (!initializationMap.containsKey(ConfigurationTags.TERM_APP_VERSION)) {
            initializationMap.put(ConfigurationTags.TERM_APP_VERSION, termAppDefault);
        }

        if (!initializationMap.containsKey(ConfigurationTags.FORWARDING_ENTITY_ID)) {
            initializationMap.put(ConfigurationTags.FORWARDING_ENTITY_ID,
                    forwardingEntityIdDefault);
        }
        if (!initializationMap
                .containsKey(ConfigurationTags.FORWARDING_ENTITY_PASSWD)) {
            initializationMap.put(ConfigurationTags.FORWARDING_ENTITY_PASSWD,
                    forwardingEntityPasswdDefault);
        }
    }

    /**
     * Returns true when BatchCloseCheck is absent; any value other than "true", ignoring case,
     * turns the check off.
     */
    public static boolean isBatchCloseCheckSet() {
        boolean checkBatchClose = true;
        if (posConfigurationMap
                .containsKey(ConfigurationTags.BATCHCLOSE_CHECK)) {
            checkBatchClose = "true"
                    .equalsIgnoreCase(String.valueOf(posConfigurationMap
                            .get(ConfigurationTags.BATCHCLOSE_CHECK)));
        }
        return checkBatchClose;
    }
    
    static boolean setBatchSpecificConfigurationFilePaths() {
        // String.valueOf turns a null batch number into "null", which the validity check must
        // reject.
        String batchNumber = String.valueOf(GCPOSUtils.getCurrentBatchNumber());
        if (GCPOSUtils.isInvalidBatchNumber(batchNumber)) {
            log.fatal("Batch number is null, POS might not be Initialized");
            return false;
        }

        // transactionDirectory already ends with a separator, so this path contains a doubled
        // separator.
        String batchDirectory = getTransactionDir() + File.separator
                + batchNumber;
        // If Batch directory does not exist try creating it
        File file = new File(batchDirectory);
        if (!file.exists()) {
            log.warn(batchDirectory + " does not exist, will try creating");
            if (!file.mkdirs()) {
                log.error(batchDirectory + " could not be created");
                return false;
            }
        }
        // All batch file paths are rebuilt from the current batch number each call, so a new batch
        // gets fresh files.
        setBatchDirectory(batchDirectory);

        setTransactionReversalFile(batchDirectory + File.separator
                + getTransactionReversalFileName());
        setReceiptPrintFile(batchDirectory + File.separator
                + getReceiptPrintFileName());
        setLastSuccessfulTransactionFile(batchDirectory + File.separator
                + getLastSuccessfulTransactionFileName());
        setBatchCloseInitiatedFile(batchDirectory + File.separator
                + getBatchCloseInitiatedFileName());
        setBatchManagementFile(batchDirectory + File.separator
                + getBatchManagementFileName());
        setTransactionLogFile(batchDirectory + File.separator
                + getTransactionLogFileName());
        return true;
    }   

    /**
     * Throws NumberFormatException if the configured value is not a whole number; no fallback to
     * the default is made.
     */
    static long getBatchTransactionLimit() {
        long batchTransactionLimit = batchTransactionLimitDefault;
        if (posConfigurationMap
                .containsKey(ConfigurationTags.BATCH_TRANS_LIMIT)) {
            if (!GCPOSUtils.isNullOrEmpty(posConfigurationMap
                    .get(ConfigurationTags.BATCH_TRANS_LIMIT))) {
                batchTransactionLimit = Long.parseLong(posConfigurationMap
                        .get(ConfigurationTags.BATCH_TRANS_LIMIT).toString());
            }
        }
        return batchTransactionLimit;
    }

    /**
     * @return HashMap
     */
    static HashMap loadAppConfiguration() {
        return GCPOSUtils.readFileAsHashMap(appconfigurationFile);
    }

    /**
     * @return HashMap
     */
    static HashMap loadPOSConfiguration() {
        HashMap posConfigMap = GCPOSUtils.readFileAsHashMap(posConfigurationFile);

        // The stored password is decrypted on load, so the map holds the plain value afterwards.
        if(posConfigMap.containsKey(ConfigurationTags.PASSWORD)){
            // decrypt password
            String configPassword = (String)posConfigMap.get(ConfigurationTags.PASSWORD);
            String decryptedConfigPassword = TripleDESUtility.decrypt(configPassword);
            posConfigMap.put(ConfigurationTags.PASSWORD, decryptedConfigPassword);
        }

        return posConfigMap;

    }
}
