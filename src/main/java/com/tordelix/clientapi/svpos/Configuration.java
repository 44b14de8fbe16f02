/*
 * Holds the client's configuration as shared static state: file locations under a POS home
 * directory, the application and POS key/value maps read from two text files, and per-batch file
 * paths. setPosHome configures log4j and derives the paths. loadConfiguration rechecks those paths
 * and fills the two maps, reusing maps cached for the active profile in configurationMap.
 * setBatchSpecificConfigurationFilePaths then points six per-batch files into a directory named by
 * the current batch number. Every field is static, so all callers see one configuration at a time.
 */
package com.tordelix.clientapi.svpos;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Configuration
{      
    private static Logger log = Logger.getLogger("qcsvinterface");
   
    // File variables and set functions
    public static HashMap configurationMap = new HashMap();
    /**
     * Used as the key into configurationMap. HashMap accepts a null key, so loading with no
     * profile set caches the maps under null.
     */
    public static String activeProfile = null;
    private static String posHome = null;
    private static String originalPOSHome = null;
    /**
     * Stays -1 until setPosType is called.
     */
    private static short posType = -1;
    private static boolean forceInit = false;
    
    private static String appConfigDirectory;    
    private static String transactionDirectory;
    
    /**
     * When true, loadConfiguration logs both configuration maps, with POS secrets masked, and
     * GCBatchClose logs its batch details.
     */
    public static boolean isDebugEnabled = true;
    
    /**
     * The directory and file names below are joined to the POS home, the config directory or the
     * batch directory by setRequiredPaths and setBatchSpecificConfigurationFilePaths.
     */
    private  static String configDirectoryName="config";   
    private static String transactionDirectoryName = "transaction";
    private static String appConfigFileName="app-config-params.txt";
    private static String posConfigFileName="pos-config-params.txt";    
    private static String customMacIdFileName="custom-macid.txt";
    private static String transactionCounterFileName="transactionCounterFile.txt";
    private static String transactionReversalFileName = "transactionReversal.txt";
    private static String paramDownloadDumpFileName="pos-download-params.txt";
    private static String receiptPrintFileName="receiptPrintFile.txt";    
    private static String lastSuccessfulTransactionFileName = "lastSuccessfulTransactionFile.txt";
    private static String batchCloseInitiatedFileName = "batchCloseInitiated.txt";
    private static String batchManagementFileName = "batch-close-params.txt";
    private static String transactionLogFileName = "transactionLog.txt";
    
    /*Default values of Parameters*/
    private static String portNumberDefault = "80";
    private static String secureConnectionDefault = "false";
    private static String connectionTimeOutDefault = "21000";
    private static String transactionTimeOutDefault = "21000";
    private static String useProxyDefault = "false";
    private static String proxyHostDefault = "";
    private static String proxyPortNumberDefault = "";
    private static String proxyAuthRequiredDefault = "false";
    private static String proxyUsernameDefault = "";
    private static String proxyPasswordDefault = "";
    
    private static String terminalIdSettingDefault = "IP";
    private static String terminalIdCmdDefault = "";
    private static String printerNameDefault = "";
	private static String termAppDefault = "";
    private static String forwardingEntityIdDefault = "";
    private static String forwardingEntityPasswdDefault = "";
    
    
    /**
     * The absolute paths below are null until setRequiredPaths,
     * setBatchSpecificConfigurationFilePaths or the matching setters assign them.
     */
    private static String appconfigurationFile;
    
    /**
     * loadConfiguration replaces this map with another object rather than clearing it, so a
     * reference held elsewhere to the previous map keeps the old contents.
     */
    public static HashMap posConfigurationMap = new HashMap();
    
    public static HashMap appConfigurationMap  = new HashMap();
    private static String posConfigurationFile;
    private static String paramDownloadDumpFile;
    private static String customMacIdFile;
    private static String transactionCounterFile;
    
    private static String batchManagementFile;
    private static String transactionReversalFile;
    private static String receiptPrintFile;
    private static String lastSuccessfulTransactionFile;
    private static String batchCloseInitiatedFile;
    private static String batchDirectory;
    private static String transactionLogFile;

    /*Used when BatchTransactionLimit is absent from the POS configuration*/
    private static long batchTransactionLimitDefault = 1000;

   
    // Set functions for POS Init

    static void setPosHome(String value)
    {
        String existingFile;
        String log4JConfigFile;
        StringBuffer buffer;
        // setRequiredPaths appends directory names directly to posHome, so it relies on posHome
        // ending in a separator: for example "/opt/pos/" gives a config directory of
        // "/opt/pos/config/".
        posHome = GCPOSUtils.checkAndAddTrailingFileSeparator(value);
        // initialization or re-initialization of logging
        try {
            existingFile = "qc_svpos.log";
            buffer = new StringBuffer(posHome);
            buffer.append(File.separatorChar);
            buffer.append("Config");
            buffer.append(File.separatorChar);
            buffer.append("log4j.props");        
            log4JConfigFile = buffer.toString();
            // JPOS_HOME is set before log4j reads its properties file, so the file can refer to it
            // through ${JPOS_HOME}.
            System.setProperty("JPOS_HOME", posHome);
            PropertyConfigurator.configure(log4JConfigFile);           
        } catch (Exception e) {
             // A logging setup failure is only logged; the paths are still derived below.
             log.error(e.getMessage() +  e.getStackTrace());   
        }
        // The boolean result is ignored here; loadConfiguration calls setRequiredPaths again and
        // fails if the paths are still missing.
        setRequiredPaths();
    }
    
    static void setPosType(short value)
    {
        posType = value;
    }
    
    static void setForceInit(boolean value)
    {
        forceInit = value;
    }
    
    // Set functions end
    
    // Set get Functions
    public static String getPosHome() {
        return posHome;
    }

    public static String getOriginalPOSHome() {
        return originalPOSHome;
    }

    public static void setOriginalPOSHome(String origPosHome) {
        originalPOSHome = origPosHome;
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
    
    public static String getTransactionDir(){
        return transactionDirectory;
    }
    
    public static void setBatchManagementFile(String filePath) {
        batchManagementFile = filePath;
    }
    
    public static void setTransactionLogFile(String filePath) {
        transactionLogFile = filePath;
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
    
    public static void setTransactionReversalFile(String filePath) {
        transactionReversalFile = filePath;
    }

    public static String getTransactionReversalFile() {
        return transactionReversalFile;
    }
    
    public static void setReceiptPrintFile(String filePath) {
        receiptPrintFile = filePath;
    }

    public static String getReceiptPrintFile() {
        return receiptPrintFile;
    }
    
    public static void setLastSuccessfulTransactionFile(String filePath) {
        lastSuccessfulTransactionFile = filePath;
    }

    public static String getLastSuccessfulTransactionFile() {
        return lastSuccessfulTransactionFile;
    }

    public static void setBatchCloseInitiatedFile(String filePath) {
        batchCloseInitiatedFile = filePath;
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
        //assuming that dir variable will have a correct path
        batchDirectory = dir;
    }

    public static String getBatchDirectory() {
        return batchDirectory;
    }

    // Set get FunctionsEnd
    
    //This is used to check the config Files exist on Folder and read info into system memory
    static boolean loadConfiguration()
    { 
        log.info("setRequiredPaths() called");
        // Paths are rebuilt from posHome on every load, so setPosHome must run first. With posHome
        // null, the config directory becomes the relative path "nullconfig/".
        if(!setRequiredPaths()){
            return false;
        }
        
        log.info("Current active profile:" + activeProfile);        
                
        // On a cache hit the maps loaded earlier for this profile are reused and the files are not
        // reread, so edits on disk are not picked up while the entry stays in configurationMap.
        if(configurationMap.containsKey(activeProfile)){
            log.info("Active profile Configuration available in Memory, loading the same");
            HashMap activeConfigMap = ((HashMap)configurationMap.get(activeProfile));
            appConfigurationMap = (HashMap) activeConfigMap.get("APP_CONFIG");
            posConfigurationMap = (HashMap) activeConfigMap.get("POS_CONFIG");
        }
        else{
            log.info("Loading profile configuration freshly into memory");
            // Both maps are read through GCPOSUtils.readFileAsHashMap, and the POS map's Password
            // is decrypted during loading.
            appConfigurationMap = loadAppConfiguration();            
            posConfigurationMap = loadPOSConfiguration();
            
            
            HashMap activeConfigMap = new HashMap();            
            activeConfigMap.put("APP_CONFIG", appConfigurationMap);
            activeConfigMap.put("POS_CONFIG", posConfigurationMap);            
            
		    configurationMap.put(activeProfile, activeConfigMap);
        }
        
        // The application map is checked before the POS map, so an empty application map fails the
        // load before the POS map is checked or logged.
        if(GCPOSUtils.isNullOrEmpty(appConfigurationMap))
        {
            // unable to load application configuration file.
            log.error("Loading of Application Configuration file Failed");
            return false;
        }
        
        setAppConfigurationItems();
        
        log.info("isDebugEnabled:" + isDebugEnabled);
        if(isDebugEnabled)
        {
           log.info("appConfigurationMap:" + appConfigurationMap.toString());
        }
        
        if(GCPOSUtils.isNullOrEmpty(posConfigurationMap))
        {
            // unable to load POS configuration file.
            log.error("Loading of POS Configuration file Failed");
            return false;
        }
        
        if(isDebugEnabled)
        {
           // mask secrets before logging the POS configuration
           HashMap loggedPosConfigurationMap = new HashMap(posConfigurationMap);
           String[] secretKeys = {ConfigurationTags.PASSWORD, ConfigurationTags.PROXY_PASSWORD, ConfigurationTags.FORWARDING_ENTITY_PASSWD};
           for (int i = 0; i < secretKeys.length; i++) {
               if (loggedPosConfigurationMap.containsKey(secretKeys[i])) {
                   loggedPosConfigurationMap.put(secretKeys[i], "****");
               }
           }
           log.info("posConfigurationMap:" + loggedPosConfigurationMap.toString());
        }
        
        return true;
    }

    /**
     * Sets isDebugEnabled to true when the log4j logger has debug enabled; it never sets it to
     * false.
     */
    private static void setAppConfigurationItems()
    {
        if(log.isDebugEnabled()){
            isDebugEnabled = true;
        }    
    }
    /**
     * Derives the config and transaction directory paths from posHome, and the app and POS file
     * paths from the config directory. Returns false when the config directory, the application
     * file or the POS file is missing, or when the transaction directory cannot be created. Paths
     * are assigned before the file checks, so they stay set even when it returns false. The param
     * download, custom MAC id and transaction counter files are not checked for existence.
     */
    static boolean setRequiredPaths()
    {
        try
        {
            appConfigDirectory = posHome + configDirectoryName + File.separator;

            transactionDirectory = posHome + transactionDirectoryName + File.separator;
            
            File file = new File(appConfigDirectory);
            if(!file.exists()){
                log.error(appConfigDirectory + " does not exist");
                return false;
            }
            
            // Unlike the config directory, a missing transaction directory is created, including
            // any missing parent directories.
            file = new File(transactionDirectory);
            if(!file.exists()){
                log.warn(transactionDirectory + " does not exist, will try creating");
                if(!file.mkdirs()){
                    log.error(transactionDirectory + " could not be created");
                    return false;
                }
            }
            
            appconfigurationFile = appConfigDirectory + appConfigFileName;
            posConfigurationFile = appConfigDirectory + posConfigFileName;
            paramDownloadDumpFile = appConfigDirectory + paramDownloadDumpFileName;
            customMacIdFile = appConfigDirectory + customMacIdFileName;
            transactionCounterFile = appConfigDirectory + transactionCounterFileName;
            
            log.info("POS Configuration file:" + posConfigurationFile);

            log.info("POS Configuration file:" + appconfigurationFile);

            log.info("POS Configuration file:" + paramDownloadDumpFile);

            log.info("POS Configuration file:" + transactionCounterFile);
            
            file = new File(appconfigurationFile);
            if(!file.exists()){
                log.warn(appconfigurationFile + " does not exist");
                return false;
            }

            file = new File(posConfigurationFile);
            if(!file.exists()){
                log.warn(posConfigurationFile + " does not exist");
                return false;
            }        
        }
        catch(Exception e)
        {
            log.error("Exception - ", e);
            return false;
        }
        
        return true;
    }

    /**
     * Adds a default only for keys absent from the map, and changes the map in place; a key that
     * is present with an empty value is left as is. For example, a map holding only PortNumber=443
     * keeps 443 and gains SecureConnection=false, ConnectionTimeout=21000 and
     * TransactionTimeout=21000, among others. The terminal-id implementation class default comes
     * from GCPOSUtils.getIPAddressImplClassName().
     */
    static void fillInDefaultValues(HashMap initializationMap)
    {
        if(!initializationMap.containsKey(ConfigurationTags.PORTNUMBER))
            initializationMap.put(ConfigurationTags.PORTNUMBER, portNumberDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.SECURE_CONNECTION))
            initializationMap.put(ConfigurationTags.SECURE_CONNECTION, secureConnectionDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.CONNECTION_TIMEOUT))
            initializationMap.put(ConfigurationTags.CONNECTION_TIMEOUT, connectionTimeOutDefault);

        if(!initializationMap.containsKey(ConfigurationTags.TRANSACTION_TIMEOUT))
            initializationMap.put(ConfigurationTags.TRANSACTION_TIMEOUT, transactionTimeOutDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.PROXY_USE))
            initializationMap.put(ConfigurationTags.PROXY_USE, useProxyDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.PROXY_HOST))
            initializationMap.put(ConfigurationTags.PROXY_HOST, proxyHostDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.PROXY_PORTNUMBER))
            initializationMap.put(ConfigurationTags.PROXY_PORTNUMBER, proxyPortNumberDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.PROXY_AUTH_REQUIRED))
            initializationMap.put(ConfigurationTags.PROXY_AUTH_REQUIRED, proxyAuthRequiredDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.PROXY_USERNAME))
            initializationMap.put(ConfigurationTags.PROXY_USERNAME, proxyUsernameDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.PROXY_PASSWORD))
            initializationMap.put(ConfigurationTags.PROXY_PASSWORD, proxyPasswordDefault);

        if(!initializationMap.containsKey(ConfigurationTags.TERMINAL_ID_IMPL_CLASS))
            initializationMap.put(ConfigurationTags.TERMINAL_ID_IMPL_CLASS, GCPOSUtils.getIPAddressImplClassName());
                
        if(!initializationMap.containsKey(ConfigurationTags.PRINTER_NAME))
            initializationMap.put(ConfigurationTags.PRINTER_NAME, printerNameDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.TERM_APP_VERSION))
            initializationMap.put(ConfigurationTags.TERM_APP_VERSION, termAppDefault);

        if(!initializationMap.containsKey(ConfigurationTags.FORWARDING_ENTITY_ID))
            initializationMap.put(ConfigurationTags.FORWARDING_ENTITY_ID, forwardingEntityIdDefault);
        
        if(!initializationMap.containsKey(ConfigurationTags.FORWARDING_ENTITY_PASSWD))
            initializationMap.put(ConfigurationTags.FORWARDING_ENTITY_PASSWD, forwardingEntityPasswdDefault);
    }

    /**
     * Returns true when no POS map is loaded or BatchCloseCheck is absent. When the key is
     * present, only a value equal to "true", ignoring case, gives true, so "yes" or a null value
     * gives false.
     */
    public static boolean isBatchCloseCheckSet() {
        boolean checkBatchClose = true;
        if (posConfigurationMap != null
                && posConfigurationMap.containsKey(ConfigurationTags.BATCHCLOSE_CHECK)) {
            checkBatchClose = "true".equalsIgnoreCase(String.valueOf(posConfigurationMap.get(ConfigurationTags.BATCHCLOSE_CHECK)));
        }
        return checkBatchClose;
    }

    /**
     * Needs a valid current batch number from GCPOSUtils, and creates the batch directory under
     * the transaction directory if it is missing. Every check runs before any setter, so on false
     * the previous batch paths are kept. For batch 42, each per-batch file, such as
     * transactionLog.txt, is placed in the directory named 42.
     */
    static boolean setBatchSpecificConfigurationFilePaths() {

        String batchNumber = String.valueOf(GCPOSUtils.getCurrentBatchNumber());
        if (GCPOSUtils.isInvalidBatchNumber(batchNumber)) {
            log.fatal("Batch number is null, POS might not be Initialized");
            return false;
        }
        String batchDirectory = getTransactionDir() + File.separator + batchNumber;
        File file = new File(batchDirectory);
        if (!file.exists()) {
            log.warn(batchDirectory + " does not exist, will try creating");
            if (!file.mkdirs()) {
                log.error(batchDirectory + " could not be created");
                return false;
            }
        }
        log.info("Setting Batch Specific Settings for batch:" + batchNumber);
        setBatchDirectory(batchDirectory);
        setTransactionReversalFile(batchDirectory + File.separator + getTransactionReversalFileName());
        setReceiptPrintFile(batchDirectory + File.separator + getReceiptPrintFileName());
        setLastSuccessfulTransactionFile(batchDirectory + File.separator + getLastSuccessfulTransactionFileName());
        setBatchCloseInitiatedFile(batchDirectory + File.separator + getBatchCloseInitiatedFileName());
        setBatchManagementFile(batchDirectory + File.separator + getBatchManagementFileName());
        setTransactionLogFile(batchDirectory + File.separator + getTransactionLogFileName());
        return true;
    }

    /**
     * Returns 1000 when the POS map is null or the key is absent or empty; otherwise returns the
     * parsed value, so "500" gives 500. A non-numeric value makes Long.parseLong throw
     * NumberFormatException, which this method does not catch.
     */
    static long getBatchTransactionLimit() {
        long batchTransactionLimit = batchTransactionLimitDefault;
        if (posConfigurationMap != null
                && posConfigurationMap.containsKey(ConfigurationTags.BATCH_TRANS_LIMIT)
                && !GCPOSUtils.isNullOrEmpty(posConfigurationMap.get(ConfigurationTags.BATCH_TRANS_LIMIT))) {
            batchTransactionLimit = Long.parseLong(posConfigurationMap.get(ConfigurationTags.BATCH_TRANS_LIMIT).toString());
        }
        return batchTransactionLimit;
    }

    /**
     * Reads the file at appconfigurationFile, so setRequiredPaths must have set that path first.
     */
    static HashMap loadAppConfiguration()
    {
        return GCPOSUtils.readFileAsHashMap(appconfigurationFile);
    }

    static HashMap loadPOSConfiguration()
    {
        // Read the params, check if there is a password, if there is something there, then this must be encrypted
        HashMap posConfigMap =  GCPOSUtils.readFileAsHashMap(posConfigurationFile);
        // Only Password is passed through TripleDESUtility.decrypt before the map is cached;
        // ProxyPassword and ForwardingEntityPwd stay as read from the file.
        if (posConfigMap.containsKey(ConfigurationTags.PASSWORD))
        {
            String configPassword = (String) posConfigMap.get(ConfigurationTags.PASSWORD);
            String decryptedConfigPassword = TripleDESUtility.decrypt(configPassword);
            posConfigMap.put(ConfigurationTags.PASSWORD, decryptedConfigPassword);

        }                
        return posConfigMap;
    }
    
    public static String getActiveProfile() {
        return activeProfile;
    }

    /**
     * The new profile takes effect on the next loadConfiguration, which then uses or builds that
     * profile's cached maps.
     */
    public static void setActiveProfile(String activeProfile) {
        Configuration.activeProfile = activeProfile;
    }        
}
