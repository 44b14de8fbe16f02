/*
 * Undoes a loyalty card issue. validateInput runs the base checks, then requires the original
 * amount, approval code, invoice number, transaction id and batch number of the issue being
 * reversed. setTransaction builds svRequest with LCWebPos.cancelIssue. The first failing check
 * sets transactionStatus and returns false, and an IllegalArgumentException while building the
 * request becomes REQUEST_PARAMETERS_MISSING.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

/**
 * this class supports the loyalty card undo Activate by POS
 * Before doing the undo , the POS has to obtain the invoice number along with the
 * transaction id and batch number associated to the same.
 */
class LCCancelActivate extends Transaction {
    LCCancelActivate( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.CANCEL_ACTIVATE;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            svRequest = LCWebPos.cancelIssue(requestMap);
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error( "[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae );
            return false;
        }

        return true;
    }

    boolean validateInput() {
        if (!super.validateInput())
            return false;

        // Checks run in order and stop at the first failure. For example, a request with a bad
        // original amount and a missing approval code reports only the amount failure.
        if ( ! LCValidation.isOriginalAmountValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if( ! LCValidation.isParameterAvailable(requestMap, "OriginalApprovalCode") ){
            transactionStatus = POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED;
            return false;
        } else if( ! LCValidation.isParameterAvailable(requestMap, "OriginalInvoiceNumber") ){
            transactionStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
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
        return "CAN_ACTIVATE";
    }
}
