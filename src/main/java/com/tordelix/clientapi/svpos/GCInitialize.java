package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;
import com.tordelix.clientapi.svclient.SVResponse;
import com.tordelix.clientapi.svclient.SVServerConnectionProperties;
import com.tordelix.clientapi.svclient.SVWebPosProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * GCInitialize is used POS Initialilzation related activities
 * 
 * @see	GCPOSUtils
 * @see	BatchManagement
*/

class GCInitialize {
	/*
	 * Flag for specifying whether POS is initialized or not
	 */
	static boolean initialized = false;
	/*
	 * HashMap for holding paramDownload  related information.
	 */
	static HashMap paramDownloadMap = null;
	/*
	 * logger related macros and variables.
	 */
	private static Logger log = Logger.getLogger(GCInitialize.class);
	/*
	 * Variable for holding the initialization Status information
	 */
	static int initializationStatus = -1;
	
	/*
	 * This method is used for Initializing Primitive Layer
	 * @param svProps-SV Web pos Properties
	 * @param isForceInit-Flag for specifying whether we are force Initializing the POS
	 * @return returns true if the primitive layer initialization is successful else false
	 */
	static boolean initializePrimitiveLayer(SVWebPosProperties svProps,boolean isForceInit) {
		// Without force, an already initialised primitive layer is reused and initLibrary is not
		// called again.
		if(initialized && !isForceInit) {
			if (Configuration.isDebugEnabled )log.info("Primitive layer is already Initialized");
			return true;
		}
		
		// Missing properties map to 927, the same code used when initLibrary rejects its
		// arguments.
		if (GCPOSUtils.isNullOrEmpty(svProps)){
			log.error("One or More Mandatory parameters are not set in the POS configuration file");
			initializationStatus = POSMessages.INITIALIZATION_PARAMETERS_MISSING;
			return false;
		}
		
		int paramDownloadStatus = 0;
		try {
			// initLibrary returns 0 on success; any other value maps to status 910.
			paramDownloadStatus = GCWebPos.initLibrary(svProps,2,isForceInit);
			if( paramDownloadStatus == 0 ) {
				if (Configuration.isDebugEnabled )log.info("Primitive layer Initialization SUCCESS");
				return true;
			} else {
				initializationStatus = POSMessages.INITIALIZE_PRIMITIVE_FAILED;
				log.error("Primitive layer Initialization FAILED");
				return false;
			}
		} catch( IllegalArgumentException iae) {
			initializationStatus = POSMessages.INITIALIZATION_PARAMETERS_MISSING;
			log.error("IllegalArgumentException - ",iae);
			log.error(POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
		}
		return false;
	}
	
	/*
	 * This method is used for Clean Initializatoin. Downloading all the necessary information from SV host.
	 * @return returns true if the Initialization is successful else false.
	 */
	static boolean cleanInitialize() {
		if (Configuration.isDebugEnabled )log.info("Clean Initialize started");
		// Set again only when the whole download has passed
		initialized = false;
		try {
			SVResponse svResponse = GCWebPos.getParamDownload();
			if( svResponse.getErrorCode() != 0 ) {
				initializationStatus = POSMessages.INITIALIZE_PRIMITIVE_FAILED;
				log.fatal(svResponse.getErrorCode()+":"+svResponse.getErrorMessage());
				log.fatal(POSMessages.getMessage(POSMessages.INITIALIZE_PRIMITIVE_FAILED));
				return false;
			}
			HashMap paramDownload = GCPOSUtils.convertParamDownloadResponseToHashMap(svResponse);
			// Parameters are written first and then read back through
			// loadAndValidateParamDownloadMap, so the in-memory map always matches the persisted
			// file rather than the raw response.
			if (!persistParamDownloadParameters( paramDownload )) {
				initializationStatus = POSMessages.PARAMETER_PERSISTENCE_FAILED;
				log.error(POSMessages.getMessage(POSMessages.PARAMETER_PERSISTENCE_FAILED));
				return false;
			}
			if(!loadAndValidateParamDownloadMap()) {
				initializationStatus = POSMessages.LOAD_FROMPERSISTENCE_FAILED;
				log.error(POSMessages.getMessage(POSMessages.LOAD_FROMPERSISTENCE_FAILED));
				return false;
			}
			// The transaction counter restarts at "0" for the batch number just downloaded. This
			// needs paramDownloadMap, so it must run after loadAndValidateParamDownloadMap has
			// filled it.
			if(!GCPOSUtils.updateTransactionCounterFile("0", String.valueOf(paramDownloadMap.get("CurrentBatchNumber")))) {
				initializationStatus = POSMessages.UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED;
				log.error(POSMessages.getMessage(POSMessages.UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED));
				return false;
			}
			if(!initiateBatchManagement()) return false;
			// initialized is set only after every step has succeeded; any earlier failure leaves
			// it false with initializationStatus holding the cause.
			initialized = true;
			if (Configuration.isDebugEnabled )log.info("POS is Initialized and Successful");
			return true;
		} catch(Exception e) {
			initializationStatus = POSMessages.UNKNOWN_ERROR;
			log.error(POSMessages.getMessage(POSMessages.UNKNOWN_ERROR));
			log.error("Exception - "+e);
		}
		return false;
	}
	
	/*
	 * This method is used for Initializing the POS from Persistence
	 * @return returns true if the Initialization is successful else false.
	 */
	static boolean initializeFromPersistence() {
		// Returns true early without reloading, so a second call never re-reads the persisted
		// file.
		if(initialized) {
			if (Configuration.isDebugEnabled )log.info("POS already Initialized");
			return true;
		}
	
		// On failure 921 overwrites any more specific status set inside loadFromPersistence.
		if(loadFromPersistence()) {
			initialized = true;
			if (Configuration.isDebugEnabled )log.info("POS is initialized");
			return true;
		}else {
			initializationStatus = POSMessages.POS_INITIALIZATION_FAILURE;
			return false;
		}
	}
	
	
	/*
	 * This method is used for Loading the Persisted data into memory.
	 * @return returns true if the persisted data reading is successful else false.
	 */
	static boolean loadFromPersistence() {
		// Also guarded by initialized, so a call after a successful init does not re-run batch
		// management.
		if(initialized) {
			if (Configuration.isDebugEnabled )log.info("Persistence data is already loaded into memory");
			return true;
		}
		try {
			// Order matters: initiateBatchManagement reads CurrentBatchNumber from
			// paramDownloadMap, which this call loads.
			if(!loadAndValidateParamDownloadMap()) return false;
			if(!initiateBatchManagement()) return false;
			return true;
		} catch(Exception e) {
			initializationStatus = POSMessages.PERSISTENCE_LOAD_FAILURE;
			log.error("Exception - "+e);
		}
		return false;
	}
	
	/*
	 * This method is used for initializing Batch Management activities
	 * @return returns true if the Batch Management is successful else false.
	 */
	static boolean initiateBatchManagement() {
		log.info("inside initiateBatchManagement");
		// Relies on paramDownloadMap already being loaded and validated; a null map throws
		// NullPointerException, which callers catch as a generic exception.
		if(!BatchManagement.start( GCPOSUtils.getLong(String.valueOf(paramDownloadMap.get("CurrentBatchNumber"))) )) {
			initializationStatus = POSMessages.BATCH_START_FAILED;
			log.error(POSMessages.getMessage(POSMessages.BATCH_START_FAILED));
			return false;
		}
		return true;
	}
	
	/*
	 * This method is used for Initializing the WPOS and is the starting point of POS initializatoin.
	 * @param svProps-Primitive layer properties structure.
	 * @return returns true if the WPOS initialization is successful else false.
	 */
	static boolean init_WPOS(SVWebPosProperties svProps) {
		// Two paths. The forced path reinitialises the primitive layer with force on. The normal
		// path returns early when the POS is already initialised and otherwise tries persistence
		// before a clean download.
		if( Configuration.isForceInit()) {
			if( !initializePrimitiveLayer(svProps,true) ) return false;
			// With force-init, a clean download is refused only when persisted data loads and an
			// open batch still holds transactions, so those transactions are not lost when the
			// batch number is reset.
			if( initializeFromPersistence() && BatchManagement.isThereAOpenBatchWithTransactions()){
				initializationStatus = POSMessages.BATCH_OPEN;
				log.error(POSMessages.getMessage(POSMessages.BATCH_OPEN));
				return false;
			}
			// A forced run always ends in a clean download, even when persisted data loaded
			// without problems.
			return cleanInitialize();
		} else{
			if(initialized) {
				if (Configuration.isDebugEnabled )log.info("POS already Initialized");
				return true;
			}
			if(!initializePrimitiveLayer(svProps,false) ) return false;
			// Persisted data wins when it is present; the host download is used only as a
			// fallback.
			if(!initializeFromPersistence()) return cleanInitialize();
		}
		return true;
	}
	
	
	/*
	 * This method is used for creating Primitive layer properties structure using the configuration Settings.
	 * @param initializationMap-Hashmap containing the initialization parameters.
	 * @return SVWebPosProperties-Returns the SV Web pos properties information.
	 */
	static SVWebPosProperties getPropertiesForInitialization(HashMap initializationMap) {
		
		// String.valueOf turns a missing key into the four-letter text "null", not a Java null, so
		// every field below is non-null.
		String defaultConnection = String.valueOf(initializationMap.get("DefaultConnection"));
		String serverName = String.valueOf(initializationMap.get("ServerName"));
		String serverURL = String.valueOf(initializationMap.get("ServerURL"));
		String portNumber = String.valueOf(initializationMap.get("PortNumber"));
		String secureConnection = String.valueOf(initializationMap.get("SecureConnection"));
		String connectionTimeOut = String.valueOf(initializationMap.get("ConnectionTimeout"));
		String transactionTimeOut = String.valueOf(initializationMap.get("TransactionTimeout"));
		String useProxy = String.valueOf(initializationMap.get("UseProxy"));
		String proxyHost = String.valueOf(initializationMap.get("ProxyHost"));
		String proxyPortNumber = String.valueOf(initializationMap.get("ProxyPortNumber"));
		String proxyAuthRequired = String.valueOf(initializationMap.get("ProxyAuthRequired"));
		String proxyUsername = String.valueOf(initializationMap.get("ProxyUsername"));
		String proxyPassword = String.valueOf(initializationMap.get("ProxyPassword"));
		
		String secondaryServerName = String.valueOf(initializationMap.get("SecondaryServerName"));
		String secondaryServerURL = String.valueOf(initializationMap.get("SecondaryServerURL"));
		String secondaryPortNumber = String.valueOf(initializationMap.get("SecondaryPortNumber"));
		String secondarySecureConnection = String.valueOf(initializationMap.get("SecondarySecureConnection"));
		String secondaryConnectionTimeOut = String.valueOf(initializationMap.get("SecondaryConnectionTimeout"));
		String secondaryTransactionTimeOut = String.valueOf(initializationMap.get("SecondaryTransactionTimeout"));
		
		String secondaryUseProxy = String.valueOf(initializationMap.get("SecondaryUseProxy"));
		String secondaryProxyHost = String.valueOf(initializationMap.get("SecondaryProxyHost"));
		String secondaryProxyPortNumber = String.valueOf(initializationMap.get("SecondaryProxyPortNumber"));
		String secondaryProxyAuthRequired = String.valueOf(initializationMap.get("SecondaryProxyAuthRequired"));
		String secondaryProxyUsername = String.valueOf(initializationMap.get("SecondaryProxyUsername"));
		String secondaryProxyPassword = String.valueOf(initializationMap.get("SecondaryProxyPassword"));
		
		
		String userId = String.valueOf(initializationMap.get("UserId"));
		String password = String.valueOf(initializationMap.get("Password"));
		String terminalId = String.valueOf(initializationMap.get("TerminalId"));
		// The TerminalId read from the map is always replaced by GCPOSUtils.getTerminalId(), so
		// the value supplied in the map never reaches svProps.
		terminalId = GCPOSUtils.getTerminalId();
		// Proxy host and port are checked only for the primary connection; on failure null is
		// returned and no properties object is built.
		if( "true".equalsIgnoreCase(useProxy)) {
			if(Configuration.isDebugEnabled )log.info("proxy is set in the configuration file");
			if( GCPOSUtils.isNullOrEmpty(proxyHost) || !proxyPortNumber.matches("\\d+")) {
				log.error("1015:"+POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
				return null;
			}
			if("true".equalsIgnoreCase(proxyAuthRequired)) {
				if( GCPOSUtils.isNullOrEmpty(proxyUsername) || GCPOSUtils.isNullOrEmpty(proxyPassword)) {
					log.error("1015:"+POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
					return null;
				}
			}
			if(Configuration.isDebugEnabled )log.info("ProxyHost:"+proxyHost+",ProxyPort:"+proxyPortNumber);
		}
		
		SVWebPosProperties svProps = new SVWebPosProperties();
		SVServerConnectionProperties svServerConnProps = null;
		// An empty default connection falls back to "Primary".
		if(GCPOSUtils.isNullOrEmpty(defaultConnection)) defaultConnection = "Primary";
		svProps.setDefaultConnection(defaultConnection);
		
		
		//primary server attributes
		svServerConnProps = new SVServerConnectionProperties();
		svServerConnProps.setServerName(serverName);
		svServerConnProps.setServerURL(serverURL);
		svServerConnProps.setPortNumber(portNumber);
		svServerConnProps.setConnectionTimeout(connectionTimeOut);
		svServerConnProps.setTransactionTimeout(transactionTimeOut);
		svServerConnProps.setSecureConnection(secureConnection);
		if("true".equalsIgnoreCase(useProxy)) {
			svServerConnProps.setUseProxy(true);
			svServerConnProps.setProxyHost(proxyHost);
			svServerConnProps.setProxyPort(Integer.parseInt(proxyPortNumber));
			if("true".equalsIgnoreCase(proxyAuthRequired)) {
				svServerConnProps.setProxyAuthRequired(true);
				svServerConnProps.setProxyUsername(proxyUsername);
				svServerConnProps.setProxyPassword(proxyPassword);
			}
		}
		svProps.setPrimaryConnection(svServerConnProps);
		
		//secondary server attributes
		svServerConnProps = new SVServerConnectionProperties();
		svServerConnProps.setServerName(secondaryServerName);
		svServerConnProps.setServerURL(secondaryServerURL);
		svServerConnProps.setPortNumber(secondaryPortNumber);
		svServerConnProps.setConnectionTimeout(secondaryConnectionTimeOut);
		svServerConnProps.setTransactionTimeout(secondaryTransactionTimeOut);
		svServerConnProps.setSecureConnection(secondarySecureConnection);
		if("true".equalsIgnoreCase(secondaryUseProxy)) {
			svServerConnProps.setUseProxy(true);
			svServerConnProps.setProxyHost(secondaryProxyHost);
			if(!secondaryProxyPortNumber.matches("\\d+")) {
				log.error("1015:"+POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
				return null;
			}
			svServerConnProps.setProxyPort(Integer.parseInt(secondaryProxyPortNumber));
			if("true".equalsIgnoreCase(secondaryProxyAuthRequired)) {
				svServerConnProps.setProxyAuthRequired(true);
				svServerConnProps.setProxyUsername(secondaryProxyUsername);
				svServerConnProps.setProxyPassword(secondaryProxyPassword);
			}
		}
		svProps.setSecondaryConnection(svServerConnProps);
		
		svProps.setUsername(userId);
		svProps.setPassword(password);
		svProps.setTerminalId(terminalId);
		return svProps;
	}
	
	/*
	 * This method is used for creating Primitive layer properties structure from Hashmap.
	 * @param initializationMap-Hashmap containing the initialization parameters.
	 * @return SVWebPosProperties-Returns the SV Web pos properties information.
	 */
	
	static SVWebPosProperties getPropertiesForInitializationUsingMap(HashMap initializationMap) {
	
		if (GCPOSUtils.isNullOrEmpty(initializationMap)) return null;
		return getPropertiesForInitialization(initializationMap);
	}
	
	
	/*
	 * This method reads the standard input and creates hash map for initialization
	 * @return returns the hashmap containing the standard input.
	 */
	
	static HashMap getHashMapForInitializationUsingStdInInput() {
		HashMap initializationMap = null;
		String serverName = null,serverURL = null,userId = null;
		String password = null, terminalId = null, portNumber = null, secureConnection = null,connectionTimeOut = null, transactionTimeOut = null;
		String useProxy = null,proxyHost = null,proxyPortNumber = null, proxyAuthRequired = null,proxyUsername = null,proxyPassword = null;
		BufferedReader in;
		boolean getParams = true;
		try {
			in = new BufferedReader(new InputStreamReader(System.in));
			System.out.println("Enter values for Initialization");
			// Loops until server name, URL, user id and password are all non-empty; every prompt
			// is repeated on each retry.
			while(getParams) {
				System.out.println("Enter Server Name");
				serverName = in.readLine();
				// End of input: stop asking
				if(serverName == null) break;
				System.out.println("Enter Server URL");
				serverURL = in.readLine();
				System.out.println("Enter User Id");
				userId = in.readLine();
				System.out.println("Enter Password");
				password = in.readLine();
				System.out.println("Enter Terminal Id (default is taken from the configuration setting");
				terminalId = in.readLine();
				System.out.println("Enter Port Number (default is 80");
				portNumber = in.readLine();
				System.out.println("Is it Secure Connection (default is false)");
				secureConnection = in.readLine();
				System.out.println("Enter Connection timeout (in ms, default is 17000 ms)");
				connectionTimeOut = in.readLine();
				System.out.println("Enter Transaction timeout (in ms, default is 17000 ms)");
				transactionTimeOut = in.readLine();
				System.out.println("Use Proxy server (default is false)");
				useProxy = in.readLine();
				
				if( !GCPOSUtils.isNullOrEmpty(useProxy) && "true".equalsIgnoreCase(useProxy)) {
					System.out.println("Enter Proxy Host");
					proxyHost = in.readLine();
					System.out.println("Enter Proxy Portnumber)");
					proxyPortNumber = in.readLine();
					System.out.println("Is Proxy Authentication required (default is false)");
					proxyAuthRequired = in.readLine();
					if( !GCPOSUtils.isNullOrEmpty(proxyAuthRequired) && "true".equalsIgnoreCase(proxyAuthRequired)) {
						System.out.println("Enter Proxy Username");
						proxyUsername = in.readLine();
						System.out.println("Enter Proxy Password");
						proxyPassword = in.readLine();
					}
				}
				
				if( GCPOSUtils.isNullOrEmpty(serverName) || GCPOSUtils.isNullOrEmpty(serverURL) || GCPOSUtils.isNullOrEmpty(userId) || GCPOSUtils.isNullOrEmpty(password)) {
					System.out.println("927:"+POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
					System.out.println("Enter proper values");
					// Proxy answers from a failed pass stay in the local variables and can carry
					// into the next map when the proxy prompts are skipped.
					continue;
				}
				initializationMap = new HashMap();
				initializationMap.put( "ServerName", serverName);
				initializationMap.put( "ServerURL", serverURL);
				initializationMap.put( "UserId", userId);
				initializationMap.put( "Password", password);
				initializationMap.put( "TerminalId", terminalId);
				initializationMap.put( "PortNumber", portNumber);
				initializationMap.put( "SecureConnection", secureConnection);
				initializationMap.put( "ConnectionTimeout", connectionTimeOut);
				initializationMap.put( "TransactionTimeout", transactionTimeOut);
				initializationMap.put( "UseProxy", useProxy);
				initializationMap.put( "ProxyHost", proxyHost);
				initializationMap.put( "ProxyPortNumber", proxyPortNumber);
				initializationMap.put( "ProxyAuthRequired", proxyAuthRequired);
				initializationMap.put( "ProxyUsername", proxyUsername);
				initializationMap.put( "ProxyPassword", proxyPassword);
				// Returning from inside the loop skips in.close(), so standard input stays open
				// after a successful read.
				return initializationMap;
			}
			in.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
		// null is returned when reading throws or the input ends.
		return null;
	}
	
	
	
	/*
	 * This method is used for Initializing the POS.
	 * @param svProps-SV web pos properties structure
	 * @param responseMap-Response map that is used for setting the response parameters.
	 * @return returns true if the POS initialization is successful, else false
	 */
	static boolean initializePOS( SVWebPosProperties svProps, HashMap responseMap) {
		boolean initStatus = false;
		// Only POS type 2 is supported; any other type records 1018.
		switch (Configuration.getPosType()) {
		case 2:
			initStatus = init_WPOS(svProps);
			break;
		default:
			initializationStatus = POSMessages.UNSUPPORTED_POS_TYPE;
			GCPOSUtils.setResponseCodeInResponseMap(responseMap,POSMessages.UNSUPPORTED_POS_TYPE);
			log.fatal(POSMessages.getMessage(POSMessages.UNSUPPORTED_POS_TYPE));
			break;
		}
		if( !initStatus )GCPOSUtils.setResponseCodeInResponseMap(responseMap, initializationStatus);
		return initStatus;
	}
	
	/*
	 * This method is used for Initializing the POS.
	 * @param initializationMap-hashmap containing the initialization parameters.
	 * @param responseMap-Response map that is used for setting the response parameters.
	 * @return returns true if the POS initialization is successful else false.
	 */
	static boolean initializePOS( HashMap initializationMap,HashMap responseMap) {
		// A null or empty map gives null properties, which initializePrimitiveLayer reports as 927
		// on the type-2 path.
		return initializePOS(getPropertiesForInitializationUsingMap(initializationMap), responseMap);
	}
	
	/*
	 * This method is used for Persisting the param Download parameters.
	 * @param paramDownloadMap-hashmap containing the param Download parameters.
	 * @returns true if the persistence is successful else false.
	 */
	// param download handling
	private static boolean persistParamDownloadParameters( HashMap paramDownloadMap ) {
		return (GCPOSUtils.writeParamDownloadMap( paramDownloadMap ));
	}
	
	
	/*
	 * This method is used for reading and validation the param Download parameters.
	 * @returns true if the param download map is loaded and validation is successful.
	 */
	static private boolean loadAndValidateParamDownloadMap() {
		// The static field is replaced even when the load fails, leaving it null for later
		// readers.
		paramDownloadMap = loadParamDownloadMap();
		if( GCPOSUtils.isNullOrEmpty(paramDownloadMap)) return false;
		return(validateParamDownloadMap());
	}
	
	/*
	 * This method is used for loading the param Download parameters.
	 * @returns the param download hashmap
	 */
	static HashMap loadParamDownloadMap() {
		HashMap dataMap = GCPOSUtils.readFileAsHashMap( Configuration.getParamDownloadDumpFile() );
		// An empty file is reported as null, so callers need to check only one case.
		if( GCPOSUtils.isNullOrEmpty(dataMap)) return null;
		return dataMap;
	}
	
	/*
	 * This method is used for validating  the param Download parameters.
	 * @returns true if the param download validation is successful else false.
	 */
	private static boolean validateParamDownloadMap() {
		// check whether the file contains valid set of data
		if(GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("CurrentBatchNumber")) ||
				GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("OrgName")) || 
				GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("MerchantOutletName")) || 
				GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("POSTypeId")) || 
				GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("POSEntryMode")) || 
				GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("POSName")) ) {
				// Any one of these six keys being empty rejects the whole file, and the caller
				// then asks for a fresh download.
				log.warn("Data in param download file is Corrupt, please Initialize again");
				return false;
		}
		return true;
	}
}
