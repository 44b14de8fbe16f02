/*
 * Validates and builds a loyalty card load request. validateInput runs the base checks, then
 * requires a valid amount and invoice number. setTransaction builds svRequest from requestMap with
 * LCWebPos.load. The first failing step sets transactionStatus and returns false, and an
 * IllegalArgumentException while building the request becomes REQUEST_PARAMETERS_MISSING.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

/**
 * this class supports the loyalty card Load (reload) by POS
 */
class LCLoad extends Transaction {
    LCLoad( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.LOAD;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            svRequest = LCWebPos.load( requestMap );
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error( "[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae );
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // Base checks run first, so their status takes precedence over the amount and invoice
        // failures below.
        if (!super.validateInput())
            return false;

        if ( ! LCValidation.isAmountValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if (! LCValidation.isInvoiceNumberValid(requestMap)) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }

        return true;
    }

    String getTransactionTag() {
        // The tag text is RELOAD while the code set in the constructor is LOAD.
        return "RELOAD";
    }
}
