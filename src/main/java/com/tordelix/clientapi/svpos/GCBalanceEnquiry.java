/*
 * Builds a gift-card balance-enquiry request. The constructor tags the transaction with its code,
 * setTransaction turns requestMap into svRequest through GCWebPos, and validateInput adds no
 * checks beyond those of the base class.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCBalanceEnquiry extends Transaction {

    GCBalanceEnquiry(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        transactionCode = GCTransactionTags.BALANCEENQUIRY;
    }

    /**
     * The base setup runs first. If GCWebPos reports a missing mandatory parameter with
     * IllegalArgumentException, the error is logged, transactionStatus becomes
     * REQUEST_PARAMETERS_MISSING, and the method returns false.
     */
    boolean setTransaction() {
        super.setTransaction();
        try {
            svRequest = GCWebPos.balanceEnquiry(requestMap);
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
        if (!(super.validateInput()))
            return false;
        return true;
    }

    String getTransactionTag() {
        return "BAL_ENQ";
    }
}
