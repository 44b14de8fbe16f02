/*
 * Runs one gift-card server transaction from start to finish. A transaction code picks a
 * Transaction subclass, and that object is stored in the inherited transaction field. The
 * inherited steps then run on it in a fixed order, and the first step that returns false stops the
 * run. When every step passes, the response is written to the last-successful-transaction file and
 * the transaction log. Constructing the manager sets the shared program type to Gift, and
 * Initialize reads that type to choose GCWebPos over LCWebPos.
 */
package com.tordelix.clientapi.svpos;

import java.util.HashMap;

import org.apache.log4j.Logger;

class GCTransactionManager extends TransactionManager {

	private static Logger log = Logger.getLogger(GCTransactionManager.class);

	/**
	 * The program type is shared through GCPOSUtils, so each new manager sets it back to Gift,
	 * whatever it was before.
	 */
	public GCTransactionManager() {
		GCPOSUtils.setProgramType("Gift");// by default it is Gift Card
	}

	boolean performServerTransaction(short transactionCode, HashMap inputRequestMap, HashMap outputResponseMap) {

		// With no response map there is nowhere to put a response code, so the failure is only
		// logged.
		if (outputResponseMap == null) {
			log.fatal(POSMessages.getMessage(POSMessages.MEMORY_NOT_ALLOCATED));
			return false;
		}

		transaction = null;// reset here to ensure clean up at start of every
		// transaction

		// get the request object for the transaction
		transaction = getGiftRequestObjectForServerTransaction(transactionCode, inputRequestMap, outputResponseMap);

		if (transaction == null) {
			return false;
		}

		// Each step returns false to abort, and the order matters. For example, if
		// persistTransaction fails, executeTransaction and both saves never run for that request.
		if (!performPreTransactionOperation()) {
			return false;
		}

		if (!performInputValidation()) {
			return false;
		}

		if (!performPOSInitialization()) {
			return false;
		}

		if (!prepareForTransaction()) {
			return false;
		}

		if (!performReversalsIfAny()) {
			return false;
		}

		if (!setTransaction()) {
			return false;
		}

		if (!persistTransaction()) {
			return false;
		}

		if (!executeTransaction()) {
			return false;
		}

		if (!performPostTransactionOperation()) {
			return false;
		}

		if (!performReversalCleanOperation()) {
			return false;
		}

		// transaction codes 16 and 17 append to the last successful
		// transaction file instead of overwriting it
		boolean append = false;
		if (transaction.transactionCode == GCTransactionTags.BULK_ACTIVATE
				|| transaction.transactionCode == GCTransactionTags.BULK_RELOAD) {

			append = true;

		}
		// Save response map for All Succesful Transaction in file
		saveResponseOfSuccesfulTransaction(append);

		// Save the Successful transaction into the transaction Log
		saveTransactionIntoTransactionLog();

		// The results of the two saves are not checked. Once every step has passed, the method
		// returns true even if a file write fails.
		return true;

	}

	/**
	 * Returns null in two cases: a code with no case label, which takes the default branch and
	 * sets no response code, or an exception from a constructor, which puts UNKNOWN_ERROR into
	 * outputResponseMap. The caller then returns false.
	 */
	Transaction getGiftRequestObjectForServerTransaction(short transactionCode, HashMap inputRequestMap,
			HashMap outputResponseMap) {
		Transaction transaction = null;

		try {

			switch (transactionCode) {

			case GCTransactionTags.CREATE_AND_ISSUE:
				transaction = new GCCreateAndIssue(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.PURCHASE_ONLY:
				transaction = new GCPurchaseOnly(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.ACTIVATE_ONLY:
				transaction = new GCActivateOnly(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.ACTIVATE:
				transaction = new GCActivate(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.LOAD:
				transaction = new GCLoad(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.REDEEM:
				transaction = new GCRedeem(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.CANCEL_ACTIVATE:
				transaction = new GCCancelActivate(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.CANCEL_LOAD:
				transaction = new GCCancelLoad(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.CANCEL_REDEEM:
				transaction = new GCCancelRedeem(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.BALANCEENQUIRY:
				transaction = new GCBalanceEnquiry(inputRequestMap, outputResponseMap);
				break;
			case GCTransactionTags.BATCH_CLOSE:
				transaction = new GCBatchClose(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.DEACTIVATE:
				transaction = new GCDeactivate(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION:
				transaction = new ViewAndPrintLastTransaction(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.GET_CUSTOMER_INFO:
				transaction = new GetCustomerInfo(inputRequestMap, outputResponseMap);
				break;

			case GCTransactionTags.REISSUE:
				transaction = new GCReIssue(inputRequestMap, outputResponseMap);
				break;

			default:
				break;

		}
	} catch (Exception e) {
		GCPOSUtils.setResponseCodeInResponseMap(outputResponseMap,
				POSMessages.UNKNOWN_ERROR);
		log.error(POSMessages.UNKNOWN_ERROR + ":"
				+ POSMessages.getMessage(POSMessages.UNKNOWN_ERROR), e);
		transaction = null;
	}

	return transaction;

}

/**
 * Writes only approved responses: ResponseCode must read as 0 and ApprovalCode must be non-empty.
 * Balance enquiry, batch close and view-last-transaction are left out so they do not replace the
 * stored last transaction. For example, a redeem with ResponseCode 0 and an approval code is
 * written, while a balance enquiry with code 0 is skipped. Skipped cases return true.
 */
boolean saveResponseOfSuccesfulTransaction(boolean append) {
	if (GCPOSUtils.getInt(String.valueOf(transaction.responseMap.get("ResponseCode"))) == 0
			&& !GCPOSUtils.isNullOrEmpty(transaction.responseMap.get("ApprovalCode"))
			&& transaction.transactionCode != GCTransactionTags.BALANCEENQUIRY
			&& transaction.transactionCode != GCTransactionTags.BATCH_CLOSE
			&& transaction.transactionCode != GCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION) {

		return GCPOSUtils.writeHashMapIntoFile(Configuration.getLastSuccessfulTransactionFile(),
				transaction.responseMap, append);
	}
	return true;
}
}
