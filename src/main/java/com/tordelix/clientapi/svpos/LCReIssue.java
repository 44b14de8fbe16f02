/*
 * Validates and builds a request that reissues a card in place of an original card number.
 * validateInput runs the base checks, then validates the original card number. setTransaction
 * builds svRequest with GCWebPos.reissue. A failure sets transactionStatus and returns false, and
 * an IllegalArgumentException while building the request becomes REQUEST_PARAMETERS_MISSING.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * this class supports reissuing a card in place of an original card number
 */
class LCReIssue extends Transaction {
    LCReIssue( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.REISSUE;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            svRequest = GCWebPos.reissue( requestMap );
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
        // No amount or invoice number is checked for a reissue; the only extra requirement is a
        // valid original card number.
        if ( ! LCValidation.isOrigCardNumberValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }
        return true;
    }
    String getTransactionTag() {
        return "REISSUE";
    }
}
