/*
 * Validates and builds an activate-only card request. validateInput applies the base checks, then
 * requires a valid amount and invoice number. setTransaction builds svRequest from requestMap
 * through GCWebPos.activateOnly rather than LCWebPos. Each failing step records its status in
 * transactionStatus and returns false.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * this class supports the card activate only transaction.
 */
class LCActivateOnly extends Transaction {
    LCActivateOnly( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.ACTIVATE_ONLY;
    }

    boolean validateInput() {
        // Base checks run first, so if the base check and the amount both fail, the base failure's
        // status is the one reported.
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

    boolean setTransaction() {
        super.setTransaction();

        try {
            // An IllegalArgumentException from building the request becomes
            // REQUEST_PARAMETERS_MISSING with a false return instead of escaping the method.
            svRequest = GCWebPos.activateOnly( requestMap );
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error( "[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae );
            return false;
        }
        return true;
    }

    String getTransactionTag() {
        return "ACTIVATE_ONLY";
    }
}
