package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;

/**
 * Asks the server for the last transaction on a gift card; LCViewAndPrintLastTransaction is its
 * loyalty twin. The manager never writes its response to the last-successful file.
 */
class ViewAndPrintLastTransaction extends Transaction {

    ViewAndPrintLastTransaction(HashMap requestMap, HashMap responseMap) {
        super(requestMap, responseMap);
        transactionCode = GCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION;
    }

    boolean setTransaction() {
        // The base setup runs before the request is built. Only a missing mandatory parameter
        // makes this return false, with transactionStatus set for the caller to report.
        super.setTransaction();
        try {
            svRequest = GCWebPos.viewPrintLastTransaction(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error(
                    "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
                    iae);
            return false;
        }
        return true;
    }
}
