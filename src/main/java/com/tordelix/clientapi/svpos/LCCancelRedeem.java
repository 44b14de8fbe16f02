package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

/**
 * this class supports the loyalty card undo Redeem by POS
 * Before doing the undo , the POS has to obtain the approval code along with the
 * transaction id and batch number associated to the same.
 */
class LCCancelRedeem extends Transaction {
    /**
     * Loyalty transaction code 9 identifies cancelling a redeem.
     */
    LCCancelRedeem(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.CANCEL_REDEEM;
    }

    /**
     * An IllegalArgumentException while building the cancel-redeem request becomes status 925.
     */
    boolean setTransaction() {
        super.setTransaction();

        try {
            svRequest = LCWebPos.cancelRedeem(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae);
            return false;
        }
        return true;
    }

    /**
     * Unlike the other cancels, no original invoice number is required. The checks are original
     * amount, approval code (1011), transaction id and batch number.
     */
    boolean validateInput() {
        if (!super.validateInput())
            return false;

        if (! LCValidation.isOriginalAmountValid(requestMap)) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if(! LCValidation.isParameterAvailable(requestMap, "OriginalApprovalCode")) {
            transactionStatus = POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED;
            return false;
        } else if( ! LCValidation.isOrigTransactionIdValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if( ! LCValidation.isOrigBatchNumberValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }

        return true;
    }

    String getTransactionTag() {
        return "CAN_REDEEM";
    }
}
