/*
 * Builds a gift-card deactivation request. setTransaction runs the base setup and converts
 * requestMap into svRequest through GCWebPos, and validateInput adds no checks of its own.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCDeactivate extends Transaction {

    GCDeactivate(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        transactionCode = GCTransactionTags.DEACTIVATE;
    }

    /**
     * On a false return, this call has not assigned svRequest, and transactionStatus holds
     * REQUEST_PARAMETERS_MISSING after the IllegalArgumentException is logged.
     */
    boolean setTransaction() {
        super.setTransaction();
        try {
            svRequest = GCWebPos.deactivate(requestMap);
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
        super.validateInput();
        return true;
    }

    String getTransactionTag() {
        return "DEACT";
    }
}
