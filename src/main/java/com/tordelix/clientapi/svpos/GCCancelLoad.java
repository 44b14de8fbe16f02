/*
 * Prepares a request that reverses an earlier gift-card load. validateInput runs the base checks,
 * then requires the original amount, approval code, invoice number, transaction id and batch
 * number, and returns false at the first one that fails, with transactionStatus explaining why.
 * setTransaction turns requestMap into svRequest through GCWebPos.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCCancelLoad extends Transaction {

    GCCancelLoad(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        transactionCode = GCTransactionTags.CANCEL_LOAD;
    }

    /**
     * Base setup comes first. A missing mandatory parameter surfaces as IllegalArgumentException
     * from GCWebPos.cancelLoad and is turned into REQUEST_PARAMETERS_MISSING with a false result.
     */
    boolean setTransaction() {
        super.setTransaction();
        try {
            svRequest = GCWebPos.cancelLoad(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error(
                    "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
                    iae);
            return false;
        }
        return true;
    }

    boolean validateInput() {
        if (!(super.validateInput()))
            return false;

        // The order of the checks decides which status is reported when several fields are bad.
        // Reasons from GCValidation are read from its validationStatus field immediately after the
        // failing check.
        if (!GCValidation.isOriginalAmountValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }

        if (!(GCValidation.isParameterAvailable(requestMap, "OriginalApprovalCode"))) {
            transactionStatus = POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED;
            return false;
        }

        if (!(GCValidation.isParameterAvailable(requestMap, "OriginalInvoiceNumber"))) {
            transactionStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
            return false;
        }

        if (!GCValidation.isOrigTransactionIdValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }

        if (!GCValidation.isOrigBatchNumberValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }

        return true;
    }

    String getTransactionTag() {
        return "CAN_RELOAD";
    }
}
