/*
 * Validates and builds a loyalty card issue request in which a value can also be loaded.
 * validateInput runs the loyalty variant of the base checks, then checks amount, invoice number,
 * first name, last name and phone, and copies the failing status into transactionStatus.
 * setTransaction turns requestMap into svRequest through LCWebPos.issue. Both methods use fields
 * inherited from Transaction and report failure by returning false.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;

/**
 * this class supports the loyalty card activate (issue) for a customer,
 * where values can be loaded simultaneously.
 */
class LCActivate extends Transaction {
    LCActivate( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap);
        loyaltyTransactionCode = LCTransactionTags.ACTIVATE;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            // An IllegalArgumentException while building the request becomes
            // REQUEST_PARAMETERS_MISSING and a false return instead of propagating, and svRequest
            // keeps whatever value it had before.
            svRequest = LCWebPos.issue( requestMap );
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error( "[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae );
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // Uses validateInputForLoyalty rather than the plain validateInput that the load, redeem
        // and cancel transactions call.
        if (!super.validateInputForLoyalty())
            return false;

        if ( ! LCValidation.isAmountValid(requestMap) ) {
            // LCValidation reports why its last check failed through the static validationStatus,
            // so the value is copied right after the check that failed.
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if (! LCValidation.isInvoiceNumberValid(requestMap)) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }

        // The || chain short-circuits, so only the first failing one of first name, last name and
        // phone sets validationStatus. For example, a bad last name means phone is never checked.
        if (! LCValidation.isFirstNameValid(requestMap)
                || ! LCValidation.isLastNameValid(requestMap)
                || ! LCValidation.isPhoneValid(requestMap)
                ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }

        return true;
    }

    String getTransactionTag() {
        return "ACTIVATE";
    }
}
