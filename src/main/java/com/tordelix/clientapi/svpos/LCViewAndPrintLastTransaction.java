/*
 * Transaction for code 13, which asks the server for the last transaction. It builds the request
 * through GCWebPos.viewPrintLastTransaction and accepts any input at validation.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class LCViewAndPrintLastTransaction
extends Transaction
{

	LCViewAndPrintLastTransaction(HashMap inputRequestMap, HashMap outputResponseMap)
	{
		super(inputRequestMap, outputResponseMap);
		loyaltyTransactionCode = LCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION;
	}

	boolean setTransaction()
	{
		super.setTransaction();
		try
		{
			// An IllegalArgumentException from the request builder becomes
			// REQUEST_PARAMETERS_MISSING and false, which stops the manager's chain.
			svRequest = GCWebPos.viewPrintLastTransaction(requestMap);
		}
		catch(IllegalArgumentException iae)
		{
			transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
			log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae);
			return false;
		}
		return true;
	}

	boolean validateInput()
	{
		// Returns true whatever the superclass check returned.
		super.validateInput();
		return true;
	}

}
