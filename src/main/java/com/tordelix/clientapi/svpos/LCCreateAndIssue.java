/*
 * Validates and builds a request that creates a loyalty card and issues it with an optional value
 * load. validateInput runs the loyalty variant of the base checks, then customer name and phone,
 * then amount and invoice number. setTransaction builds svRequest through LCWebPos.createAndIssue.
 * Each failure records its status in transactionStatus and returns false.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

/**
 * this class supports creating a loyalty card and issuing it to a customer,
 * where values can be loaded simultaneously.
 */
class LCCreateAndIssue extends Transaction {
    LCCreateAndIssue( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.CREATE_AND_ISSUE;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            // An IllegalArgumentException while building the request is mapped to
            // REQUEST_PARAMETERS_MISSING and a false return.
            svRequest = LCWebPos.createAndIssue( requestMap );
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error( "[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae );
            return false;
        }
        return true;
    }

    boolean validateInput() {
        if (!super.validateInputForLoyalty())
            return false;

        // Customer details are checked before amount and invoice here, the reverse of LCActivate.
        // A request that fails both therefore reports the customer failure, and the short-circuit
        // reports only the first bad field among first name, last name and phone.
        if (! LCValidation.isFirstNameValid(requestMap)
                || ! LCValidation.isLastNameValid(requestMap)
                || ! LCValidation.isPhoneValid(requestMap)
                ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }

        if ( ! LCValidation.isAmountValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if (! LCValidation.isInvoiceNumberValid(requestMap)) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }

        return true;
    }

    String getTransactionTag() {
        return "CR_ISSUE";
    }
}
