/*
 * Builds and checks a redemption request. The constructor tags the instance with REDEEM,
 * validateInput requires a valid amount and then a valid bill amount on top of the base checks,
 * and setTransaction turns the request map into svRequest. Each failure leaves its reason in
 * transactionStatus.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCRedeem extends Transaction
{

        GCRedeem(HashMap inputRequestMap, HashMap outputResponseMap)
        {
                super(inputRequestMap, outputResponseMap);
                // Set after the super call, so this code is the one the instance keeps.
                transactionCode = GCTransactionTags.REDEEM;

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
                        // A missing mandatory parameter surfaces here as IllegalArgumentException;
                        // it is caught and returned as false with REQUEST_PARAMETERS_MISSING.
                        svRequest = GCWebPos.redeem(requestMap);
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
                        transactionStatus = GCValidation.validationStatus;
                        return false;
                }
                // The bill amount is checked only once the amount has passed, so a request failing
                // both reports the amount's status.
                if (!GCValidation.isBillAmountValid(requestMap))
                {
                        transactionStatus = GCValidation.validationStatus;
                        return false;
                }

                return true;
        }

        /**
         * Returns the tag of the transaction
         */
        String getTransactionTag()
        {
                return GCTransactionTags.REDEEM_STR;
        }
}
