/*
 * Activation transaction: the constructor fixes the transaction code, validateInput adds amount
 * and invoice-number checks after the base checks, and setTransaction builds the request through
 * GCWebPos.activate. Every failure path stores a status in transactionStatus and returns false.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCActivate extends Transaction {

    GCActivate(HashMap requestMap, HashMap responseMap) {
        super(requestMap, responseMap);
        transactionCode = GCTransactionTags.ACTIVATE;
    }

    boolean setTransaction() {
        super.setTransaction();
        try {
        // An IllegalArgumentException from the request builder is reported as missing mandatory
        // request parameters.
        svRequest = GCWebPos.activate(requestMap);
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
        // validate parameters
        // Check for mandatory parameters
        if (!super.validateInput()) {
            return false;
        }

        if (!GCValidation.isAmountValid(requestMap)) {
            // GCValidation gives its failure reason through the shared static validationStatus, so
            // it is copied right after the failing check.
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
        return ("ACTIVATE");
    }
}
