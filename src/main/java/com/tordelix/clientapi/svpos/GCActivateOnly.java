/*
 * Activate-only transaction with the same flow as activation: the constructor sets the
 * ACTIVATE_ONLY code, validateInput runs the base checks and then the amount and invoice-number
 * checks, and setTransaction builds the request with GCWebPos.activateOnly. Each failure stores
 * its reason in transactionStatus and returns false.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCActivateOnly extends Transaction {
    GCActivateOnly(HashMap requestMap, HashMap responseMap) {
        super(requestMap, responseMap);
        transactionCode = GCTransactionTags.ACTIVATE_ONLY;
    }

    boolean validateInput() {
        // Check for mandatory parameters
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

    boolean setTransaction() {
        // Base setup runs before the request is built; a builder IllegalArgumentException is
        // reported as missing request parameters.
        super.setTransaction();
        try {
        svRequest = GCWebPos.activateOnly(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error(
                    "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
                    iae);
            return false;
        }
        return true;
    }

    String getTransactionTag() {
        return ("ACTIVATE_ONLY");
    }
}
