/*
 * Turns a request map into a gift card reload. The constructor tags it with the LOAD code,
 * validateInput adds amount and invoice number checks to the base checks, and setTransaction
 * builds the server request with GCWebPos.load. Each step reports failure by setting
 * transactionStatus and returning false.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * A reload transaction on a gift card; LCLoad is its loyalty twin.
 */
class GCLoad extends Transaction {

    GCLoad(HashMap requestMap, HashMap responseMap) {
        super(requestMap, responseMap);
        transactionCode = GCTransactionTags.LOAD;
    }

    boolean setTransaction() {
        super.setTransaction();
        try {
            // A missing mandatory key makes load throw; the catch maps it to
            // REQUEST_PARAMETERS_MISSING and leaves svRequest unassigned.
            svRequest = GCWebPos.load(requestMap);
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
        if (!super.validateInput()) {
            return false;
        }

        if (!GCValidation.isAmountValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }

        if (!GCValidation.isInvoiceNumberValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }

        return true;
    }

    String getTransactionTag() {
        return GCTransactionTags.RELOAD_STR;
    }
}
