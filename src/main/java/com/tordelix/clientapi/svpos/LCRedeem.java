/*
 * Validates and builds a loyalty card redeem request. validateInput runs the base checks, then
 * requires a valid amount and bill amount. setTransaction builds svRequest with LCWebPos.redeem.
 * The first failing check sets transactionStatus and returns false, and an
 * IllegalArgumentException while building the request becomes REQUEST_PARAMETERS_MISSING.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

/**
 * this class supports the loyalty card Redeem by POS
 */
class LCRedeem extends Transaction {
    LCRedeem( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.REDEEM;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            svRequest = LCWebPos.redeem( requestMap );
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

        if ( ! LCValidation.isAmountValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if( ! LCValidation.isBillAmountValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }
        return true;
    }

    String getTransactionTag() {
        return "REDEEM";
    }
}
