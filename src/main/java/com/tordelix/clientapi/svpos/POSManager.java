/*
 * Handles operations carried out on the device without a server call. It checks the response map,
 * loads persisted state, and then dispatches on the transaction id. Only code 15 does any work: it
 * copies the file written by LCTransactionManager after approved transactions into the response.
 */
package com.tordelix.clientapi.svpos;

import java.util.HashMap;

import org.apache.log4j.Logger;

class POSManager
{
	private static Logger log = Logger.getLogger(POSManager.class);

	static boolean handlePOSTransaction(short transactionId, HashMap requestMap, HashMap responseMap)
	{
		if(responseMap == null)
		{
			log.fatal(POSMessages.getMessage(POSMessages.MEMORY_NOT_ALLOCATED));
			return false;
		}
		// Persisted state must load before any operation runs. If it fails, false is returned.
		if(!Initialize.loadFromPersistence())
			return false;
		return performPOSOperation(transactionId, requestMap, responseMap);
	}

	private static boolean performPOSOperation(short transactionId, HashMap requestMap, HashMap responseMap)
	{
		try
		{
			switch(transactionId)
			{
			case LCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION_ONPOS:
				return getLastSuccessfulTransactionOnPOS(requestMap, responseMap);
			}
			// Any id other than 15 returns true and leaves the response map untouched.
			return true;
		}
		catch(Exception e)
		{
			GCPOSUtils.setResponseCodeInResponseMap(responseMap, POSMessages.UNKNOWN_ERROR);
			log.error("900:" + POSMessages.getMessage(POSMessages.UNKNOWN_ERROR), e);
		}
		return false;
	}

	private static boolean getLastSuccessfulTransactionOnPOS(HashMap requestMap, HashMap responseMap)
	{
		HashMap lastTransMap = GCPOSUtils.readFileAsHashMap(Configuration.getLastSuccessfulTransactionFile());
		// A missing or empty file returns false without setting a response code.
		if(GCPOSUtils.isNullOrEmpty(lastTransMap))
			return false;
		responseMap.putAll(lastTransMap);
		return true;
	}
}
