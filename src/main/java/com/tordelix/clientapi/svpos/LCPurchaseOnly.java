/*
 * Validates and builds a purchase-only request. validateInput runs the base checks, then requires
 * a valid amount and the presence of an invoice number. setTransaction builds svRequest with
 * GCWebPos.purchaseOnly. Each failure records its status in transactionStatus and returns false,
 * and an IllegalArgumentException while building the request becomes REQUEST_PARAMETERS_MISSING.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/*
 * Purchase Only transaction; requires an amount and an invoice number.
 */
class LCPurchaseOnly extends Transaction {
    LCPurchaseOnly( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.PURCHASE_ONLY;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            // Uses the GCWebPos builder, not LCWebPos, even though the transaction code comes from
            // LCTransactionTags.
            svRequest = GCWebPos.purchaseOnly( requestMap );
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
        } else if( ! LCValidation.isParameterAvailable(requestMap, "InvoiceNumber") ) {
            transactionStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
            return false;
        }
        return true;
    }

    String getTransactionTag() {
        return "PURCHASE_ONLY";
    }
}
