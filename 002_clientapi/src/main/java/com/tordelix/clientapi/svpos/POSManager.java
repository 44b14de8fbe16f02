package com.tordelix.clientapi.svpos;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Entry point that checks the response map and reloads persisted state before dispatching on the
 * transaction type.
 */
class POSManager {

	/** Logger object to log data to log file */
	private static Logger log = Logger.getLogger(POSManager.class);

	/** This method redirects the call to respective methods based on transaction type *
	 * @param transactionType 
	 * @param inputRequestMap 
	 * @param outputResponseMap 
	 */
	static boolean handlePOSTransaction(short transactionType, final HashMap inputRequestMap, final HashMap outputResponseMap) {
		// logging memory is not allocated for the response map
		if ( outputResponseMap == null ) {
			log.fatal( POSMessages.getMessage( POSMessages.MEMORY_NOT_ALLOCATED ) );
			return false;
		}
		
		// Persisted state is reloaded before every transaction. If that load fails, the call fails
		// without any response code being set.
		if ( GCInitialize.loadFromPersistence() == false ) 
			return false;
		
		return performPOSOperation( transactionType, inputRequestMap, outputResponseMap );
	}

	/** This method redirects the call to respective methods based on transaction type *
	 * @param transactionType 
	 * @param inputRequestMap 
	 * @param outputResponseMap 
	 */
	private static boolean performPOSOperation( short transactionType, final HashMap inputRequestMap, final HashMap outputResponseMap ) {
			
		// A transaction type with no case falls through and returns true with nothing written to
		// the response map.
		boolean enTransactionType = true;
		try {
		switch( transactionType ) {
			// last successful transaction on POS
			case 15 	:	enTransactionType = getLastSuccessfulTransactionOnPOS( inputRequestMap, outputResponseMap );
																		break;
		}
		} catch ( Exception e ) {
			// Any exception from a handler is turned into UNKNOWN_ERROR in the response map and a
			// false return.
			GCPOSUtils.setResponseCodeInResponseMap( outputResponseMap, POSMessages.UNKNOWN_ERROR );
			log.error(POSMessages.UNKNOWN_ERROR + ":" + POSMessages.getMessage( POSMessages.UNKNOWN_ERROR ), e);
			return false;
		}
		
		return enTransactionType;
	}

	/**
	 * Copies every entry from the last-successful-transaction file into the response. A missing or
	 * empty file gives false and leaves the response map unchanged.
	 */
	private static boolean getLastSuccessfulTransactionOnPOS( HashMap inputRequestMap, HashMap outputResponseMap ) {
		HashMap lastTransMap = GCPOSUtils.readFileAsHashMap(Configuration.getLastSuccessfulTransactionFile());
		
		if(GCPOSUtils.isNullOrEmpty(lastTransMap)) {
			return false;
		}

		outputResponseMap.putAll(lastTransMap);
		return true;
	}
}
