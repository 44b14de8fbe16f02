/*
 * Closes the current batch and opens the next one. doPreTransactionOperations creates a
 * batch-close-initiated marker file once the inherited pre-operations succeed. setTransaction
 * builds the LCWebPos.batchClose request only when BatchManagement reports an open batch with
 * transactions, after merging the stored batch data into requestMap. doPostTransactionOperations
 * reads NewBatchNumber from the response, stores it as CurrentBatchNumber, resets the transaction
 * counter, starts the new batch and adds client totals to responseMap, and only then deletes the
 * marker. Once the marker exists, a failure sets transactionStatus and returns false without
 * deleting it, except when there are no transactions to close.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.LCWebPos;

import java.util.HashMap;
import java.util.Iterator;

/**
 * this class supports batch close
 */
class LCBatchClose extends Transaction {
    LCBatchClose( HashMap inputRequestMap, HashMap outputResponseMap ) {
        super( inputRequestMap, outputResponseMap );
        loyaltyTransactionCode = LCTransactionTags.BATCH_CLOSE;
    }

    boolean setTransaction() {
        super.setTransaction();

        try {
            if ( BatchManagement.isThereAOpenBatchWithTransactions() ) {
                // The stored batch data is merged into requestMap before the request is built.
                // This lets batchClose send it, and lets updateBatchCloseResponseMap later find
                // its Count and Amount keys.
                requestMap = GCPOSUtils.concatenate( requestMap, BatchManagement.loadBatchManagementFile() );
                svRequest = LCWebPos.batchClose( requestMap );
            } else {
                // With no open batch holding transactions there is nothing to close. The marker
                // created in doPreTransactionOperations is deleted here and false is returned; the
                // result of the delete does not change the outcome.
                transactionStatus = POSMessages.BATCH_CLOSE_NO_TRANSACTIONS;
                removeBatchCloseInitiatedFile();
                return false;
            }
        } catch ( IllegalArgumentException iae ) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae);
            return false;
        }
        return true;
    }

    boolean validateInput() {
        // Batch close skips the base validation and needs only a user id and a password; the
        // status of the first failing check is the one kept.
        if ( ! LCValidation.isUserIdValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        } else if( ! LCValidation.isPasswordValid(requestMap) ) {
            transactionStatus = LCValidation.validationStatus;
            return false;
        }
        return true;
    }

    boolean doPreTransactionOperations() {
        // The marker file is created only if the inherited pre-operations succeed, and the result
        // of creating it becomes this method's result.
        if (!super.doPreTransactionOperations())
            return false;

        return createBatchCloseInitiatedFile();
    }

    boolean doPostTransactionOperations() {
        // The marker is deleted only when every post-close step succeeded. On failure it stays,
        // and transactionStatus names the step that failed.
        if( doPostBatchCloseOperations() ){
            return removeBatchCloseInitiatedFile();
        } else {
            return false;
        }
    }

    /**
     * Applies the new batch number in a fixed order: parameter data, then transaction counter,
     * then the new batch, then the response totals. Each step runs only if the previous one
     * succeeded, so a failure part way through leaves the earlier updates in place.
     */
    private boolean doPostBatchCloseOperations() {

        HashMap updateDataMap = new HashMap();

        /* Update the current batch number */
        String newBatchNumber = String.valueOf(responseMap.get( "NewBatchNumber" ));
        // A negative batch number is treated as a close that has not completed and is reported as
        // BATCH_CLOSE_PENDING; nothing is updated in that case.
        if (GCPOSUtils.getLong(newBatchNumber) < 0) {
            log.error("1019:" + POSMessages.getMessage( POSMessages.BATCH_CLOSE_PENDING ));
            transactionStatus = POSMessages.BATCH_CLOSE_PENDING;
            return false;
        } else {
            updateDataMap.put( "CurrentBatchNumber", newBatchNumber );
            if( Configuration.isDebugEnabled ) {
                log.info("new batch Number: " + newBatchNumber);
            }

            if ( !GCPOSUtils.updateParamDownloadData( updateDataMap ) ) {
                log.warn("doPostBatchCloseOperations: Could not update param download data");
                transactionStatus = POSMessages.UPDATION_PARAMDOWNLOAD_FAILED;
                return false;
            }

            // The counter restarts at "0" under the new batch number, so counting begins fresh for
            // the new batch.
            if ( !GCPOSUtils.updateTransactionCounterFile( "0", newBatchNumber ) ) {
                transactionStatus = POSMessages.UPDATION_TRANSCOUNTER_FILE_BATCH_FAILED;
                return false;
            }

            // The same string is parsed again into the long that BatchManagement.start takes. For
            // example, NewBatchNumber "42" stores "42", resets the counter under "42" and starts
            // batch 42.
            if( !BatchManagement.start( GCPOSUtils.getLong(newBatchNumber) )){
                transactionStatus = POSMessages.BATCH_START_FAILED;
                return false;
            }
            updateBatchCloseResponseMap();
        }
        return true;
    }

    /**
     * Rebuilds responseMap as the server's entries plus a Client_ copy of every request entry
     * whose key ends in Count or Amount. For example, a request entry SaleCount=3 appears in the
     * response as Client_SaleCount=3 beside the server's figures. Keys in both maps must be
     * Strings, or the casts below throw ClassCastException.
     */
    private void updateBatchCloseResponseMap() {
        Iterator iter;
        HashMap oldResponseMap = new HashMap();

        // A snapshot is needed because responseMap is cleared next; the loop then puts every entry
        // back, so server values are kept and only Client_ entries are added.
        oldResponseMap.putAll( responseMap );
        responseMap.clear();

        if( !GCPOSUtils.isNullOrEmpty(oldResponseMap) ){

            for ( iter = oldResponseMap.keySet().iterator(); iter.hasNext(); ) {
                String key = (String) iter.next();
                responseMap.put( key, oldResponseMap.get( key ) );
            }
        }

        //Iterating through the request map to add Client Amount & Counts
        if( !GCPOSUtils.isNullOrEmpty(requestMap) ){

            for ( iter = requestMap.keySet().iterator(); iter.hasNext(); ) {
                String key = (String) iter.next();
                if( key.endsWith( "Count" ) || key.endsWith( "Amount" )){
                    // The Client_ prefix keeps client totals from overwriting server keys of the
                    // same name.
                    responseMap.put( "Client_" + key, requestMap.get( key ) );
                }
            }
        }

        if( Configuration.isDebugEnabled ) {
            log.info("ResponseMap:" + responseMap);
        }
    }

    boolean createBatchCloseInitiatedFile(){
        log.info("Creating " + Configuration.getBatchCloseInitiatedFile());
        return GCPOSUtils.createFile( Configuration.getBatchCloseInitiatedFile() );
    }

    boolean removeBatchCloseInitiatedFile() {
        log.info("Deleting " + Configuration.getBatchCloseInitiatedFile());
        return GCPOSUtils.deleteFile( Configuration.getBatchCloseInitiatedFile() );
    }

    String getTransactionTag() {
        return "BATCH_CLOSE";
    }
}
