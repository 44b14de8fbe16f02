/*
 * Balance enquiry transaction that adds no checks beyond the base validation. It builds svRequest
 * from requestMap with LCWebPos.balanceEnquiry and turns an IllegalArgumentException into
 * REQUEST_PARAMETERS_MISSING and a false return.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

class LCBalanceEnquiry extends Transaction {
    LCBalanceEnquiry( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.BALANCEENQUIRY;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            svRequest = LCWebPos.balanceEnquiry( requestMap );
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error( "[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae );
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // Only the inherited checks apply here; no amount or invoice number is checked for an
        // enquiry.
        if (!super.validateInput())
            return false;
        return true;
    }

    String getTransactionTag() {
        return "BAL_ENQ";
    }
}
