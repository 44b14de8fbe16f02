package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Batch close transaction; code 11, guarded by a marker file that exists only while a close is in
 * progress.
 */
class GCBatchClose extends Transaction {

    GCBatchClose(HashMap inputRequestMap, HashMap outputResponseMap) {
        super(inputRequestMap, outputResponseMap);
        transactionCode = 11;
    }

    boolean setTransaction() {
        super.setTransaction();
        try {
            // Closing needs an open batch holding transactions; otherwise status 1014 and the
            // marker made in pre-operations is removed.
            if (!BatchManagement.isThereAOpenBatchWithTransactions()) {
                transactionStatus = 1014;
                // No open batch to close: drop the batch close marker file again
                removeBatchCloseInitiatedFile();
                return false;
            }
            // The stored batch management data is merged into the request so the close carries the
            // batch aggregates.
            requestMap = GCPOSUtils.concatenate(requestMap, BatchManagement.loadBatchManagementFile());
            svRequest = GCWebPos.batchClose(requestMap);
        } catch (IllegalArgumentException iae) {
            transactionStatus = 925;
            log.error(
                    "[IllegalArgumentException] - One or more mandatory parameters are not set in the request",
                    iae);
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // Only user id and password are checked here; the base validation is deliberately not
        // called.
        if (!GCValidation.isUserIdValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }
        if (!GCValidation.isPasswordValid(requestMap)) {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }
        return true;
    }

    boolean doPreTransactionOperations() {
        if (!super.doPreTransactionOperations())
            return false;
        // The marker file is created only after base pre-operations succeed; failing to create it
        // aborts the close.
        return createBatchCloseInitiatedFile();
    }

    boolean doPostTransactionOperations() {
        // The marker stays in place unless every post-close step succeeds, leaving a trace of an
        // unfinished close.
        if (doPostBatchCloseOperations())
            return removeBatchCloseInitiatedFile();
        return false;
    }

    private boolean doPostBatchCloseOperations() {
        HashMap updateDataMap = new HashMap();
        String newBatchNumber = String.valueOf(responseMap.get("NewBatchNumber"));

        // A negative parsed NewBatchNumber is rejected with 1019 before anything local is updated.
        if (GCPOSUtils.getLong(newBatchNumber) < 0) {
            log.error("1019:" + POSMessages.getMessage(1019));
            transactionStatus = 1019;
            return false;
        }

        updateDataMap.put("CurrentBatchNumber", newBatchNumber);

        if (Configuration.isDebugEnabled)
            log.info("new batch Number: " + newBatchNumber);

        // Order matters: parameter data, then the counter reset to 0 for the new batch, then the
        // new batch is started; each failure stops with its own status.
        if (!GCPOSUtils.updateParamDownloadData(updateDataMap)) {
            log.warn("doPostBatchCloseOperations: Could not update param download data");
            transactionStatus = 937;
            return false;
        }

        if (!GCPOSUtils.updateTransactionCounterFile("0", newBatchNumber)) {
            transactionStatus = 935;
            return false;
        }

        if (!BatchManagement.start(GCPOSUtils.getLong(newBatchNumber))) {
            transactionStatus = 906;
            return false;
        }

        updateBatchCloseResponseMap();

        return true;
    }

    // The response map for a Batch close txn always contains aggregated values
    // sent by the user in the request for the old batch
    private void updateBatchCloseResponseMap() {
        // The response is rebuilt from a copy so it can be cleared and refilled in place, keeping
        // the caller's map reference.
        HashMap oldResponseMap = new HashMap();
        oldResponseMap.putAll(responseMap);
        responseMap.clear();

        if (!GCPOSUtils.isNullOrEmpty(oldResponseMap)) {
            for (Iterator iter = oldResponseMap.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                responseMap.put(key, oldResponseMap.get(key));
            }
        }

        if (!GCPOSUtils.isNullOrEmpty(requestMap)) {
            for (Iterator iter = requestMap.keySet().iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                // Only request keys ending in Count or Amount are echoed back, prefixed Client_,
                // e.g. RedeemAmount becomes Client_RedeemAmount.
                if (!key.endsWith("Count") && !key.endsWith("Amount"))
                    continue;
                responseMap.put("Client_" + key, requestMap.get(key));
            }
        }

        if (Configuration.isDebugEnabled)
            log.info("ResponseMap:" + responseMap);
    }


    boolean createBatchCloseInitiatedFile() {
        log.info("Creating " + Configuration.getBatchCloseInitiatedFile());
        return GCPOSUtils.createFile(Configuration.getBatchCloseInitiatedFile());
    }

    boolean removeBatchCloseInitiatedFile() {
        log.info("Deleting " + Configuration.getBatchCloseInitiatedFile());
        return GCPOSUtils.deleteFile(Configuration.getBatchCloseInitiatedFile());
    }

    String getTransactionTag() {
        return "BATCH_CLOSE";
    }
}
