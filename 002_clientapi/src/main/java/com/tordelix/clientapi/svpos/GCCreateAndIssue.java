package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * Create-and-issue transaction; code 1, tag CR_ISSUE.
 */
class GCCreateAndIssue extends Transaction {

    GCCreateAndIssue(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        transactionCode = 1;
    }

    boolean setTransaction() {
        super.setTransaction();
        try {
            svRequest = GCWebPos.createAndIssue(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = 925;
            log.error(
                    "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
                    iae);
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // The base result is ignored, so this always passes validation even if the base checks
        // fail.
        super.validateInput();
        return true;
    }

    String getTransactionTag() {
        return "CR_ISSUE";
    }
}
