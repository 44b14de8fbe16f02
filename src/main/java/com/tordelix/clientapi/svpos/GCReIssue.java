/*
 * Builds and checks a card reissue request. The constructor tags the instance with REISSUE, and
 * validateInput adds a check of the original card number to the base checks. setTransaction turns
 * the request map into svRequest, or records REQUEST_PARAMETERS_MISSING when a mandatory parameter
 * is absent.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

class GCReIssue extends Transaction
{

        GCReIssue(HashMap inputRequestMap, HashMap outputResponseMap)
        {
                super(inputRequestMap, outputResponseMap);
                // Set after the super call, so this code is the one the instance keeps.
                transactionCode = GCTransactionTags.REISSUE;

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
                        // Reached only after the base setTransaction has run on the same
                        // requestMap.
                        svRequest = GCWebPos.reissue(requestMap);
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
                // Original Card Number validation
                if (!GCValidation.isOrigCardNumberValid(requestMap))
                {
                        // Base checks run first, so this status is set only when the request
                        // passes them but its original card number does not.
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
                return GCTransactionTags.REISSUE_STR;
        }
}
