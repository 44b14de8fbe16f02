/*
 * Brings the POS to a ready state by building connection properties, starting the client library,
 * and loading or downloading the parameter set. Configuration enters through initializePOS, either
 * as prepared properties or as a map turned into SVWebPosProperties, and only POS type 2 continues
 * to init_WPOS. init_WPOS starts the library, then either reuses the parameters stored on disk or
 * runs cleanInitialize. cleanInitialize fetches fresh parameters from the server, writes them to
 * disk, reads them back and validates them, resets the transaction counter and starts batch
 * management. The static fields initialized, paramDownloadMap and initializationStatus hold the
 * shared state, and each failure leaves a POSMessages code in initializationStatus for the
 * caller's response map.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;
import com.tordelix.clientapi.svclient.LCWebPos;
import com.tordelix.clientapi.svclient.SVResponse;
import com.tordelix.clientapi.svclient.SVServerConnectionProperties;
import com.tordelix.clientapi.svclient.SVWebPosProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Reusable initialization logic for the POS.
 */
class Initialize
{

	/**
	 * Becomes true only at the end of a successful clean download or persistence load.
	 * cleanInitialize clears it first, so a failed download leaves it false.
	 */
	static boolean initialized = false;

	/**
	 * Filled only by loadAndValidateParamDownloadMap. cleanInitialize and initiateBatchManagement
	 * read CurrentBatchNumber from it, so one of the load paths must run before either of them.
	 */
	static HashMap paramDownloadMap = null;
	private static Logger log = Logger.getLogger(Initialize.class);
	/**
	 * Stays -1 until a failure path stores a POSMessages code. initializePOS copies it into the
	 * response map whenever initialization fails.
	 */
	static int initializationStatus = -1;

	/**
	 * Initializes the primitives Calling Primitive layer Init
	 */
	static boolean initializePrimitiveLayer(SVWebPosProperties svProps, boolean isForceInit)
	{ // If initialization is not forced then don't run

		// Without the force flag the library is not called at all. Both calls in init_WPOS pass
		// true.
		if (!isForceInit) {
			if (Configuration.isDebugEnabled) 
				log.info("Primitive layer is already Initialized");
			return true;

		}

		// Properties rejected here are reported as missing parameters before the client library is
		// touched.
		if (GCPOSUtils.isNullOrEmpty(svProps)) {
			log.error("One or More Mandatory parameters are not set in the POS configuration file");
			initializationStatus = POSMessages.INITIALIZATION_PARAMETERS_MISSING;
			return false;
		}

		try {
			int initSuccess = 1;
			// Any program type other than Gift, compared without regard to case, uses LCWebPos.
			String prgType = GCPOSUtils.getProgramType().toUpperCase();


			if (prgType.equalsIgnoreCase("GIFT")) {
				initSuccess = GCWebPos.initLibrary(svProps, 2, isForceInit);
			} else {
				initSuccess = LCWebPos.initLibrary(svProps, 2, isForceInit);
			}

			// A return of 0 means success. Any other value is recorded as
			// INITIALIZE_PRIMITIVE_FAILED.
			if (initSuccess == 0) {
				if (Configuration.isDebugEnabled) 
					log.info("Primitive layer Initialization SUCCESS");
				return true;
			}

			initializationStatus = POSMessages.INITIALIZE_PRIMITIVE_FAILED;
			log.error("Primitive layer Initialization FAILED");
			return false;

		} catch (IllegalArgumentException e) {
			initializationStatus = POSMessages.INITIALIZATION_PARAMETERS_MISSING;
			log.error("IllegalArgumentException - " , e);
			log.error(POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
			return false;

		}
	}

	/**
	 * Only Tries to Initialize from the Server
	 */
	static boolean cleanInitialize()
	{
		if (Configuration.isDebugEnabled) 
			log.info("Clean Initialize started");
		// Set again only when the whole download has passed
		initialized = false;


		try {

			SVResponse svResponse = null;
			String prgType = GCPOSUtils.getProgramType().toUpperCase();

			if (prgType.equalsIgnoreCase("GIFT")) {
				svResponse = GCWebPos.getParamDownload();
			} else {
				svResponse = LCWebPos.getParamDownload();
			}

			// A non-zero error code from the server ends the download, and the server's code and
			// message are logged.
			if (svResponse.getErrorCode() != 0) {
				initializationStatus = POSMessages.INITIALIZE_PRIMITIVE_FAILED;
				log.fatal(svResponse.getErrorCode() + ":" + svResponse.getErrorMessage());
				log.fatal(POSMessages.getMessage(POSMessages.INITIALIZE_PRIMITIVE_FAILED));
				return false;
			} else {
				// The downloaded map is written to disk and then read back rather than used
				// directly. Memory therefore always matches the stored file, and a write that
				// drops a mandatory entry fails validation.
				HashMap paramDownload = GCPOSUtils.convertParamDownloadResponseToHashMap(svResponse);
				if (!persistParamDownloadParameters(paramDownload)) {
					initializationStatus = POSMessages.PARAMETER_PERSISTENCE_FAILED;
					log.error(POSMessages.getMessage(POSMessages.PARAMETER_PERSISTENCE_FAILED));
					return false;
				} else {
					if (!loadAndValidateParamDownloadMap()) {
						initializationStatus = POSMessages.LOAD_FROMPERSISTENCE_FAILED;
						log.error(POSMessages.getMessage(POSMessages.LOAD_FROMPERSISTENCE_FAILED));
						return false;
					}
					else{						
						// Writes "0" and the new CurrentBatchNumber to the transaction counter
						// file, so counting starts over with the downloaded batch.
						if (!GCPOSUtils.updateTransactionCounterFile("0",String.valueOf(paramDownloadMap.get("CurrentBatchNumber")))){
							initializationStatus = POSMessages.UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED;
							log.error(POSMessages.getMessage(POSMessages.UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED));
							return false;							
						}
						
					}
					// initiateBatchManagement sets its own BATCH_START_FAILED status, so no status
					// is set here.
					if (!initiateBatchManagement()) {
						return false;
					}

				}
			}

			initialized = true;
			if (Configuration.isDebugEnabled) 
				log.info("POS is Initialized and Successful");

		} catch (Exception e) {
			// Any other exception from the library calls or the file steps is reported as
			// UNKNOWN_ERROR.
			initializationStatus = POSMessages.UNKNOWN_ERROR;
			log.error(POSMessages.getMessage(POSMessages.UNKNOWN_ERROR));
			log.error("Exception - " + e);
			return false;
		} // END Catch

		return true;

	}

	/**
	 * Initialized only from the persistence and not from the server
	 * Checks for Batch Manager status
	 */
	static boolean initializeFromPersistence()
	{
		// Never contacts the server. A failure replaces any more specific status set inside
		// loadFromPersistence, such as BATCH_START_FAILED, with POS_INITIALIZATION_FAILURE.
		if (loadFromPersistence()) {

			initialized = true;
			if (Configuration.isDebugEnabled) 
				log.info("POS is initialized");
			return true;
		} else {

			initializationStatus = POSMessages.POS_INITIALIZATION_FAILURE;
			return false;

		}

	}


	/**
	 * Loads parameters (stored after CleanInitialize) into memory Stored files will be checked Returns false if files
	 * are not found
	 */
	static boolean loadFromPersistence()
	{
		try {

			// A missing or invalid parameter file sets no status here, so the caller's status is
			// the one that stands.
			if(!loadAndValidateParamDownloadMap()) {
				return false;
			}

			if (!initiateBatchManagement()) {
				return false;
			}

		} catch (Exception e) {
			initializationStatus = POSMessages.PERSISTENCE_LOAD_FAILURE;
			log.error("Exception - " + e);
			return false;
		} // END Catch

		return true;

	}

	static boolean initiateBatchManagement()
	// starts Batch Management with the Current Batch Number from the param download map
	{
		log.info("inside initiateBatchManagement");
		// CurrentBatchNumber is stored as text and converted with getLong. paramDownloadMap must
		// already be loaded.
		if (!BatchManagement.start(GCPOSUtils.getLong(String.valueOf(paramDownloadMap.get("CurrentBatchNumber"))))) {
			initializationStatus = POSMessages.BATCH_START_FAILED;
			log.error(POSMessages.getMessage(POSMessages.BATCH_START_FAILED));
			return false;
		} else {
			return true;
		}
	}

	static boolean init_WPOS(SVWebPosProperties svProps)
	{

		// The forced path loads the stored parameters only to check for an open batch that holds
		// transactions. If there is one, the forced download is refused with BATCH_OPEN. If the
		// stored load fails, for example because there is no file yet, cleanInitialize runs.
		if (Configuration.isForceInit()) 
		{			
			if (!initializePrimitiveLayer(svProps, true)) {
				return false;
			}

			// this means request came for force init
						if (initializeFromPersistence() && BatchManagement.isThereAOpenBatchWithTransactions()) {
							initializationStatus = POSMessages.BATCH_OPEN;
							log.error(POSMessages.getMessage(POSMessages.BATCH_OPEN));
							return false;
						}
			
			return cleanInitialize();

		}

		// The normal path prefers the stored parameters. For example, on a first run with no
		// parameter file, loadParamDownloadMap returns null and cleanInitialize downloads from the
		// server.
		if (!initializePrimitiveLayer(svProps, true)){
			return false;
		}

		else {
			if (!initializeFromPersistence()) {
				return cleanInitialize();
			}else
				return true;

		}

	}

	static SVWebPosProperties getPropertiesForInitialization(HashMap initializationMap)
	{

		// String.valueOf turns an absent key into the text "null". A missing ProxyPortNumber
		// therefore reaches the digit check as "null" and fails it.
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


		// terminal id is taken from the configuration setting
		terminalId = GCPOSUtils.getTerminalId();

		// check for proxy
		if ("true".equalsIgnoreCase(useProxy)) {
			if (Configuration.isDebugEnabled) 
				log.info("proxy is set in the configuration file");
			// The port must be all digits. For example, "8080" passes, while "", "null" or "80a"
			// make the method return null. The check comes before Integer.parseInt uses the same
			// value below.
			if (GCPOSUtils.isNullOrEmpty(proxyHost) || !proxyPortNumber.matches("\\d+")) {
				log.error("1015:"
						+ POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
				return null;
			} else if ("true".equalsIgnoreCase(proxyAuthRequired)) {
				if (GCPOSUtils.isNullOrEmpty(proxyUsername) || GCPOSUtils.isNullOrEmpty(proxyPassword)) {
					log.error("1015:"
							+ POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
					return null;
				}
			}
			if (Configuration.isDebugEnabled) {
				log.info("ProxyHost:" + proxyHost + ",ProxyPort:" + proxyPortNumber);
			}
		}

		SVWebPosProperties svProps = new SVWebPosProperties();

		// add connection as primary connection
		SVServerConnectionProperties svServerConnProps = null;

		// An empty DefaultConnection falls back to Primary.
		if (GCPOSUtils.isNullOrEmpty(defaultConnection)) {
			defaultConnection = "Primary";
		}

		svProps.setDefaultConnection(defaultConnection);
		svServerConnProps = new SVServerConnectionProperties();
		svServerConnProps.setServerName(serverName);
		svServerConnProps.setServerURL(serverURL);
		svServerConnProps.setPortNumber(portNumber);
		svServerConnProps.setConnectionTimeout(connectionTimeOut);
		svServerConnProps.setTransactionTimeout(transactionTimeOut);
		svServerConnProps.setSecureConnection(secureConnection);

		// if proxy need to be set
		if ("true".equalsIgnoreCase(useProxy)) {
			svServerConnProps.setUseProxy(true);
			svServerConnProps.setProxyHost(proxyHost);
			svServerConnProps.setProxyPort(Integer.parseInt(proxyPortNumber));

			if ("true".equalsIgnoreCase(proxyAuthRequired)) {
				svServerConnProps.setProxyAuthRequired(true);
				svServerConnProps.setProxyUsername(proxyUsername);
				svServerConnProps.setProxyPassword(proxyPassword);
			}
		}

		svProps.setPrimaryConnection(svServerConnProps);

		// add connection as secondary connection
		svServerConnProps = new SVServerConnectionProperties();
		// A secondary server left out of the configuration stays unset, not the text "null", so it
		// is never taken for an alternate connection.
		svServerConnProps.setServerName((String) initializationMap.get("SecondaryServerName"));
		svServerConnProps.setServerURL((String) initializationMap.get("SecondaryServerURL"));
		svServerConnProps.setPortNumber(secondaryPortNumber);
		svServerConnProps.setConnectionTimeout(secondaryConnectionTimeOut);
		svServerConnProps.setTransactionTimeout(secondaryTransactionTimeOut);
		svServerConnProps.setSecureConnection(secondarySecureConnection);
		// For the secondary proxy only the port is checked, and only when the secondary proxy is
		// in use. The host and credentials are not checked as they are for the primary.
		if ("true".equalsIgnoreCase(secondaryUseProxy)) {
			svServerConnProps.setUseProxy(true);
			svServerConnProps.setProxyHost(secondaryProxyHost);
			if (!secondaryProxyPortNumber.matches("\\d+")) {
				log.error("1015:" + POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
				return null;
			}
			svServerConnProps.setProxyPort(Integer.parseInt(secondaryProxyPortNumber));

			if ("true".equalsIgnoreCase(secondaryProxyAuthRequired)) {
				svServerConnProps.setProxyAuthRequired(true);
				svServerConnProps.setProxyUsername(secondaryProxyUsername);
				svServerConnProps.setProxyPassword(secondaryProxyPassword);
			}
		}

		svProps.setSecondaryConnection(svServerConnProps);


		// Credentials pass through as text, so absent ones arrive as "null".
		svProps.setUsername(userId);
		svProps.setPassword(password);
		svProps.setTerminalId(terminalId);


		return svProps;
	}

	static SVWebPosProperties getPropertiesForInitializationUsingMap(HashMap initializationMap)
	{
		// An empty map yields null, which initializePrimitiveLayer later rejects as missing
		// parameters.
		if (GCPOSUtils.isNullOrEmpty(initializationMap)) {
			return null;
		}

		return getPropertiesForInitialization(initializationMap);

	}
	/**
	 * Asks all questions again each round until server name, URL, user id and password are all
	 * non-empty. End of input or an exception returns null. Values from an earlier round are kept:
	 * if round one set proxy true with a host and round two answers false, ProxyHost stays in the
	 * map but is ignored because UseProxy is false.
	 */
	static HashMap getHashMapForInitializationUsingStdInInput()
	{

		HashMap initializationMap = null;
		String serverName = null;
		String serverURL = null;
		String userId = null;
		String password = null;
		String terminalId = null;
		String portNumber = null;
		String secureConnection = null;
		String connectionTimeOut = null;
		String transactionTimeOut = null;
		String useProxy = null;
		String proxyHost = null;
		String proxyPortNumber = null;
		String proxyAuthRequired = null;
		String proxyUsername = null;
		String proxyPassword = null;

		boolean getParams = true;

		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.println("Enter values for Initialization");

			while (getParams) {

				System.out.println("Enter Server Name");
				serverName = in.readLine();
				// End of input: stop asking
				if (serverName == null)
					break;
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
				if (!GCPOSUtils.isNullOrEmpty(useProxy) && "true".equalsIgnoreCase(useProxy)) {
					System.out.println("Enter Proxy Host");
					proxyHost = in.readLine();
					System.out.println("Enter Proxy Portnumber)");
					proxyPortNumber = in.readLine();
					System.out.println("Is Proxy Authentication required (default is false)");
					proxyAuthRequired = in.readLine();
					if (!GCPOSUtils.isNullOrEmpty(proxyAuthRequired) && "true".equalsIgnoreCase(proxyAuthRequired)) {
						System.out.println("Enter Proxy Username");
						proxyUsername = in.readLine();
						System.out.println("Enter Proxy Password");
						proxyPassword = in.readLine();
					}
				}

				if (GCPOSUtils.isNullOrEmpty(serverName) || GCPOSUtils.isNullOrEmpty(serverURL)
						|| GCPOSUtils.isNullOrEmpty(userId) || GCPOSUtils.isNullOrEmpty(password)) {
					System.out
							.println(POSMessages.INITIALIZATION_PARAMETERS_MISSING + ":"
									+ POSMessages.getMessage(POSMessages.INITIALIZATION_PARAMETERS_MISSING));
					System.out.println("Enter proper values");
				}

				else {
					// Only primary-connection keys are stored. The secondary values later read as
					// "null" or null, and the secondary proxy stays off.
					initializationMap = new HashMap<String, String>();
					initializationMap.put("ServerName", serverName);
					initializationMap.put("ServerURL", serverURL);
					initializationMap.put("UserId", userId);
					initializationMap.put("Password", password);
					
					initializationMap.put("TerminalId", terminalId);

					initializationMap.put("PortNumber", portNumber);
					initializationMap.put("SecureConnection", secureConnection);
					initializationMap.put("ConnectionTimeout", connectionTimeOut);
					initializationMap.put("TransactionTimeout", transactionTimeOut);
					initializationMap.put("UseProxy", useProxy);
					initializationMap.put("ProxyHost", proxyHost);
					initializationMap.put("ProxyPortNumber", proxyPortNumber);
					initializationMap.put("ProxyAuthRequired", proxyAuthRequired);
					initializationMap.put("ProxyUsername", proxyUsername);
					initializationMap.put("ProxyPassword", proxyPassword);
					
					return initializationMap;
				}

			}
			
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	static boolean initializePOS(SVWebPosProperties svProps, HashMap responseMap)
	{
		boolean initStatus = false;

		// Only POS type 2 is supported. Any other type sets 1018.
		switch (Configuration.getPosType()) {

			case 2:
				initStatus = init_WPOS(svProps);
				break;

			default:
				// unsupported POS type
				initializationStatus = POSMessages.UNSUPPORTED_POS_TYPE;
				GCPOSUtils.setResponseCodeInResponseMap(responseMap,POSMessages.UNSUPPORTED_POS_TYPE);
				log.fatal(POSMessages.getMessage(POSMessages.UNSUPPORTED_POS_TYPE));
				break;
		}

		// A successful initialization leaves responseMap unchanged. On failure the stored code is
		// written, and for an unsupported type that is the same code again.
		if (!initStatus) {
			GCPOSUtils.setResponseCodeInResponseMap(responseMap,initializationStatus);
		}
		return initStatus;

	}

	static boolean initializePOS(HashMap initializationMap, HashMap responseMap)
	{

		// A null or empty map still goes through the POS type check first. For type 2 it then
		// fails in initializePrimitiveLayer with INITIALIZATION_PARAMETERS_MISSING.
		return initializePOS(getPropertiesForInitializationUsingMap(initializationMap), responseMap);

	}

	private static boolean persistParamDownloadParameters(HashMap paramDownloadMap)
	{
		// The parameter hides the static field of the same name, so this writes the freshly
		// converted map and leaves the static field unchanged until the reload.
		return GCPOSUtils.writeParamDownloadMap(paramDownloadMap);
	}

	/**
	 * Loads the param download map from its file and validates its mandatory entries
	 */
	private static boolean loadAndValidateParamDownloadMap()
	{
		// The static field is replaced even when the load fails, so a failed reload leaves
		// paramDownloadMap null.
		paramDownloadMap = loadParamDownloadMap();

		if (GCPOSUtils.isNullOrEmpty(paramDownloadMap)){
			return false;
		}

		return validateParamDownloadMap();
	}

	static HashMap loadParamDownloadMap()
	{
		HashMap dataMap = null;

		dataMap = GCPOSUtils.readFileAsHashMap(Configuration.getParamDownloadDumpFile());

		if (GCPOSUtils.isNullOrEmpty(dataMap))
		{
			log.error("load of Param Download Map failed");
			return null;
		}
		return dataMap;
	}


	private static boolean validateParamDownloadMap()
	{
		// All six entries must be non-empty. Any one that is missing marks the whole stored file
		// as invalid.
		if (GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("CurrentBatchNumber"))
				|| GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("OrgName"))
				|| GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("MerchantOutletName"))
				|| GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("POSTypeId"))
				|| GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("POSEntryMode"))
				|| GCPOSUtils.isNullOrEmpty(paramDownloadMap.get("POSName")))

		{
			log.warn("Data in param download file is Corrupt, please Initialize again");
			return false;
		}

		return true;
	}
	
	private static boolean isSecondaryConnectionAvailable()
	{
		// Both the secondary server name and URL must be present and non-empty in the POS
		// configuration map.
		if (Configuration.posConfigurationMap.containsKey("SecondaryServerName")
				&& !GCPOSUtils.isNullOrEmpty((String)Configuration.posConfigurationMap.get("SecondaryServerName"))
				&& Configuration.posConfigurationMap.containsKey("SecondaryServerURL")
				&& !GCPOSUtils.isNullOrEmpty((String)Configuration.posConfigurationMap.get("SecondaryServerURL"))) {
			return true;
		}
		return false;
	}

}
