/*
 * Prepares a request that cancels an earlier gift-card redemption. validateInput applies the base
 * checks and then requires the original amount, approval code, transaction id and batch number,
 * stopping at the first failure with transactionStatus set. setTransaction converts requestMap
 * into svRequest through GCWebPos.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCCancelRedeem extends Transaction {

    GCCancelRedeem(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        transactionCode = GCTransactionTags.CANCEL_REDEEM;
    }

    /**
     * After the base setup, an IllegalArgumentException from GCWebPos.cancelRedeem is logged and
     * mapped to REQUEST_PARAMETERS_MISSING, and the method returns false.
     */
    boolean setTransaction() {
        super.setTransaction();
        try {
            svRequest = GCWebPos.cancelRedeem(requestMap);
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

        // Checks run in order and the first failure ends validation. GCValidation.validationStatus
        // is copied at once for the GCValidation checks.
        if (!GCValidation.isOriginalAmountValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }

        if (!(GCValidation.isParameterAvailable(requestMap, "OriginalApprovalCode"))) {
            transactionStatus = POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED;
            return false;
        }

        // Unlike the cancel-activate and cancel-load checks, this one requires no
        // OriginalInvoiceNumber.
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
        return "CAN_REDEEM";
    }
}
