/*
 * Builds and checks a purchase-only request. The constructor tags the instance with PURCHASE_ONLY,
 * validateInput rejects requests that lack a valid amount or an InvoiceNumber, and setTransaction
 * turns the request map into the server request held in svRequest. Each failure leaves its reason
 * in transactionStatus.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCPurchaseOnly extends Transaction
{

        GCPurchaseOnly(HashMap inputRequestMap, HashMap outputResponseMap)
        {
                super(inputRequestMap, outputResponseMap);
                // Set after the super call, so this code is the one the instance keeps.
                transactionCode = GCTransactionTags.PURCHASE_ONLY;

        }

        /**
         * @see com.tordelix.clientapi.svpos.Transaction#setTransaction()
         */
        @Override
        boolean setTransaction()
        {
                super.setTransaction();
                try
                {
                        // GCWebPos.purchaseOnly signals a missing mandatory parameter with
                        // IllegalArgumentException. The catch below reports that as
                        // REQUEST_PARAMETERS_MISSING and returns false instead of letting it
                        // propagate.
                        svRequest = GCWebPos.purchaseOnly(requestMap);
                        return true;
                } catch (IllegalArgumentException iae)
                {
                        transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
                        log.error(
                                        "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
                                        iae);
                }
                return false;
        }

        /**
         * @see com.tordelix.clientapi.svpos.Transaction#validateInput()
         */
        boolean validateInput()
        {
                // Basic validations
                if (!super.validateInput())
                        return false;
                // Amount validation
                if (!GCValidation.isAmountValid(requestMap))
                {
                        // Copies the reason the shared validator recorded, so the status tells the
                        // caller which amount check failed.
                        transactionStatus = GCValidation.validationStatus;
                        return false;
                }
                // InvoiceNumber
                if (!GCValidation.isParameterAvailable(requestMap,
                                "InvoiceNumber"))
                {
                        // The amount is checked first, so a request with both a bad amount and no
                        // InvoiceNumber reports the amount failure, not this one.
                        transactionStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
                        return false;
                }

                return true;
        }

        /**
         * Returns the tag of the transaction
         */
        String getTransactionTag()
        {
                return GCTransactionTags.PURCHASE_ONLY_STR;
        }
}
