/*
 * Keeps client state in static fields: one shared SVProperties, the POS type and an initialized
 * flag. initLibrary first merges the caller's properties into the shared object. It then builds
 * the primary and secondary request URLs through SVHttpUtils. For any POS type other than WPOS it
 * then runs a param download, whose response data is merged back into the same properties. The
 * initLibrary overloads, getParamDownload and setParamDownload are synchronized on the class,
 * while isInitialized and the getters read the fields without locking.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

import org.apache.log4j.Logger;

class SVClient {

	/**
	 * No shown code reassigns this object. initLibrary, getParamDownload and setParamDownload all
	 * update it in place, so a reference returned by getProperties sees later merges.
	 */
	private static SVProperties svClientProps = new SVProperties();
	private static int typeOfPos;
	private static boolean isLibraryInitialized = false;
	private static SVResponse paramDownloadResponse;

	private static Logger log =  Logger.getLogger(SVClient.class);

	public static synchronized int initLibrary(SVProperties svProps, int posType)
	{
		return initLibrary(svProps, posType, false);
	}
	
	// To be called before other client functions.
	// If the force init flag is off and client is already initialized return success.
	// If the force init flag is on always reinitialize.
	public static synchronized int initLibrary(SVProperties svProps, int posType, boolean isForceInit)
	{
		int retVal = 0;
		// The POS type is stored before the early return. A repeated call without force therefore
		// still changes what isWPOS and isWebPOS report, even though nothing else is redone.
		typeOfPos = posType;
		log.info("*** Initializing SVClient Library as " + SVPOSType.getPosTypeName(posType)  + " ***");

		if (!isForceInit && isInitialized() == true)
			return 0;

		//check svProps passed are null
		if (svProps == null)
		{
			return SVStatus.INVALID_PARAM;
		}
		
		// The merge must come before URL creation, because createRequestURL reads the connections
		// from the merged properties.
		svClientProps.update(svProps);
		
		svClientProps.setRequestURL(SVHttpUtils.createRequestURL(svClientProps));
		// With usePrimary false this URL comes only from the secondary connection. It is null when
		// no secondary connection is specified.
		svClientProps.getSecondaryConnection().setRequestURL(SVHttpUtils.createRequestURL(svClientProps, false));
		
		// WPOS skips the server download, so retVal stays 0 and the library is marked initialized
		// from the supplied properties alone.
		if(isWPOS() == false)
		{
			retVal = getParamsFromServer();
		} 

		// The flag is set only on a 0 result, but the return below runs in both cases and passes
		// back the download status.
		if (retVal == 0)
			isLibraryInitialized = true;
			return retVal;
	}
	
	public static synchronized int initLibrary(SVProperties svProps)	{
		// Defaults to WEBPOS without force. After one success, a later call returns 0 without
		// merging the new svProps.
		return initLibrary(svProps, SVPOSType.WEBPOS);
	}
	
	public static boolean isWebPOS(){
		return typeOfPos == SVPOSType.WEBPOS;
	}

	public static boolean isWPOS(){
		return typeOfPos == SVPOSType.WPOS;
	}


	// Do the param download and update the properties.
	static synchronized SVResponse getParamDownload()
	{
		SVParamDownload svRequest;
		// Sv type 1 sends the forwarding entity and acquirer id. Types 2 and 3 send the forwarding
		// entity, terminal id, username and password. Any other type logs and returns null, which
		// getParamsFromServer turns into UNSUPPORTED_TYPE_ERROR.
		switch(svClientProps.getSvType()) {
			case 1:
				svRequest = getSwitchLoyaltyParamDownload(svClientProps);
			break;
			case 2:
			case 3:
				svRequest = getWebposGiftLoyaltycardParamDownload(svClientProps);
			break;
			default:	
				log.error("Requested Type Not Supported");
				return null;
		}

		SVResponse svResponse = svRequest.execute(false);
		
		int retVal = svResponse.getErrorCode();
		if (retVal != 0)
		{
			log.error(svResponse.getErrorMessage());
			
			return svResponse;			
		}
		
		// Only a successful response is merged, so a failed download leaves the properties exactly
		// as initLibrary set them.
		svClientProps.update(svResponse.getDataAsHashMap());
		
		log.debug("ParamDownload - " + svResponse.getDataAsString());

		return svResponse;
	}


	private static SVParamDownload getSwitchLoyaltyParamDownload(SVProperties svProps) {
		
		SVParamDownload svRequest = new SVParamDownload(svProps.getSvType());

		svRequest.setForwardingEntityId(svProps.getForwardingEntityId());
		svRequest.setForwardingEntityPassword(svProps.getForwardingEntityPassword());
		svRequest.setAcquirerId(svProps.getAcquirerId());

		return svRequest;	
	}


	private static SVParamDownload getWebposGiftLoyaltycardParamDownload(SVProperties svProps) {
		
		SVParamDownload svRequest = new SVParamDownload(svProps.getSvType());

		svRequest.setForwardingEntityId(svProps.getForwardingEntityId());
		svRequest.setForwardingEntityPassword(svProps.getForwardingEntityPassword());
		svRequest.setTerminalId(svProps.getTerminalId());
		svRequest.setUsername(svProps.getUsername());
		svRequest.setPassword(svProps.getPassword());

		return svRequest;	
	}
	

	public static boolean isInitialized() {
		return isLibraryInitialized;
	}

	static SVProperties getProperties() {
		return svClientProps;
	}

	private SVClient() {		
	}
	
	static int getPosType(){
		return typeOfPos;
	}

	static int getParamsFromServer()
	{
		// getParamDownload returns null for an unsupported sv type.
		SVResponse svResponse = getParamDownload();
		if (svResponse == null)
			return SVStatus.UNSUPPORTED_TYPE_ERROR;
		// Reduces the response to a status: 0 on success, otherwise the server's nonzero error
		// code after logging its message.
		int retVal = svResponse.getErrorCode();
		if (retVal != 0)
		{
			log.error(svResponse.getErrorMessage());
			
			return retVal;			
		}

		return 0;
	}
	
	// Updates the client properties with param download data supplied by the caller.
	static synchronized int setParamDownload(HashMap paramDownloadData)
	{
		// Performs the same merge a successful download does, but with no server call. It always
		// returns 0 and leaves the initialized flag unchanged.
		svClientProps.update(paramDownloadData);
		
		return 0;
	}
}
