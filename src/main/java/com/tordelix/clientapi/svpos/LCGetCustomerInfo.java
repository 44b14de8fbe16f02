/*
 * Fetches customer information for a card. validateInput accepts every request, and setTransaction
 * builds svRequest from requestMap with GCWebPos.getCustomerInfo. Missing fields can therefore
 * only surface when the request is built, where an IllegalArgumentException becomes
 * REQUEST_PARAMETERS_MISSING and a false return.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class LCGetCustomerInfo extends Transaction {
    LCGetCustomerInfo(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.GET_CUSTOMER_INFO;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            // Uses the GCWebPos builder, not LCWebPos, even though the transaction code comes from
            // LCTransactionTags.
            svRequest = GCWebPos.getCustomerInfo(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae);
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // the result of the base validation is not used; input is always accepted
        super.validateInput();
        return true;
    }

    String getTransactionTag() {
        return "CUST_INFO";
    }
}
