/*
 * Deactivates a card. validateInput accepts every request, and setTransaction builds svRequest
 * from requestMap with LCWebPos.deactivate. Missing fields can therefore only surface when the
 * request is built, where an IllegalArgumentException becomes REQUEST_PARAMETERS_MISSING and a
 * false return.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

class LCDeactivate extends Transaction {
    LCDeactivate(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.DEACTIVATE;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            // This is the only place this transaction reports a problem with the request.
            svRequest = LCWebPos.deactivate(requestMap);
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
        return "DEACT";
    }
}
