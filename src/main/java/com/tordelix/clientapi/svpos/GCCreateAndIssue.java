package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * This class is used for CreateAndIssue transaction( used for creating a GC and issuing in one call)
 * 
 * @see	Transaction
 */

class GCCreateAndIssue extends Transaction {
	
	GCCreateAndIssue( HashMap inputRequestMap, HashMap outputResponseMap) {
		super(inputRequestMap,outputResponseMap);
		transactionCode = GCTransactionTags.CREATE_AND_ISSUE;
	}
	
	/*
	 * Sets the transaction using the request map, calls the appropriate SVWebpos api, sets the transaction variables.
	 */
	boolean setTransaction(){
		// The base setup runs first so shared state is ready before the request is built from
		// requestMap.
		super.setTransaction();
		try {
			svRequest = GCWebPos.createAndIssue(requestMap);
			return true;
		} catch( IllegalArgumentException iae) {
			// 925 marks a request that GCWebPos rejected for missing mandatory parameters; false
			// tells the caller that no request exists.
			transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
			log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request",iae);
		}
		return false;
	}
	
	
	/*
	 * This method validates the transaction
	 */
	boolean validateInput() {
		if(!super.validateInput())return false;
		// Amount is checked before the invoice number, so when both are bad the status reports the
		// amount error.
		if(!GCValidation.isAmountValid( requestMap )) {
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		if(!GCValidation.isInvoiceNumberValid( requestMap )) {
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		return true;
	}
	/*
	 * gets transaction related log string which is used to log the transaction information in the log file.
	 */
	String getTransactionTag() {
		String ttag = "CR_ISSUE";
		return ttag;
	}
}
