/*
 * Runs the batch-close transaction on top of Transaction. setTransaction builds the request only
 * when the open batch has transactions, and merges in the batch management file's data. After the
 * server replies, the post-transaction step records the returned batch number in the param
 * download data, resets the transaction counter to 0 for that batch and starts the new batch. It
 * then copies request Count and Amount fields into the response under a "Client_" prefix, and only
 * after that removes the batch-close-initiated marker file.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;

import java.util.HashMap;
import java.util.Iterator;

class GCBatchClose extends Transaction
{   
    GCBatchClose(HashMap inputRequestMap, HashMap outputResponseMap)
	{
		super(inputRequestMap, outputResponseMap);
        
        transactionCode = GCTransactionTags.BATCH_CLOSE;        
	}

    boolean setTransaction()
    {        
        super.setTransaction();
        try {
            // With no transactions in the open batch there is nothing to close, so the marker file
            // is removed and no request is built.
            if (BatchManagement.isThereAOpenBatchWithTransactions()) {
                requestMap = GCPOSUtils.concatenate(requestMap, BatchManagement.loadBatchManagementFile());
                svRequest = GCWebPos.batchClose(requestMap);
                return true;
            } else {
                transactionStatus = POSMessages.BATCH_CLOSE_NO_TRANSACTIONS;
                GCPOSUtils.removeBatchCloseInitiatedFile();
                return false;
            }
        } catch (IllegalArgumentException iae) {
            transactionStatus = POSMessages.REQUEST_PARAMETERS_MISSING;
            log.error("[IllegalArgumentException] - One or more mandatory parameters are not set in the request", iae);
            return false;
        }
    }
    
    boolean validateInput()
    {       
        // The user id is checked before the password, and the first failure's GCValidation status
        // becomes the transaction status.
        if(!GCValidation.isUserIdValid(requestMap))
        {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }
        if(!GCValidation.isPasswordValid(requestMap))
        {
            transactionStatus = GCValidation.validationStatus;
            return false;
        }      
        return true;
    }

    boolean doPreTransactionOperations()
    {
        if (!super.doPreTransactionOperations()) {
            return false;
        }
        return true;
    }

    /**
     * If any post-close step fails, the marker file is left in place and false is returned.
     */
    boolean doPostTransactionOperations()
    {                
        // once the batch close has been applied, the batch close initiated marker file is removed
        if(doPostBatchCloseOperations())
            return GCPOSUtils.removeBatchCloseInitiatedFile();
        
        return false;
    }
    
    private boolean doPostBatchCloseOperations()
    {
        HashMap updateDataMap = new HashMap();

        String newBatchNumber = String.valueOf(responseMap.get("NewBatchNumber"));
        
        // A negative batch number is reported as BATCH_CLOSE_PENDING before any local state is
        // changed.
        if (GCPOSUtils.getLong(newBatchNumber) < 0) {
            log.error("1019:" + POSMessages.getMessage(POSMessages.BATCH_CLOSE_PENDING));
            transactionStatus = POSMessages.BATCH_CLOSE_PENDING;
            return false;
        }

        updateDataMap.put("CurrentBatchNumber", newBatchNumber);

        if(Configuration.isDebugEnabled)
        {
            log.info("new batch Number: " + newBatchNumber);
        }
        
        // The three updates run in order and stop at the first failure, leaving earlier ones in
        // place: first the param download data, then the counter reset to 0 for the new batch,
        // then the start of the new batch.
        if(!GCPOSUtils.updateParamDownloadData(updateDataMap)){
            log.warn("doPostBatchCloseOperations: Could not update param download data");
            transactionStatus = POSMessages.UPDATION_PARAMDOWNLOAD_FAILED;
            return false;            
        }
        
        if(!GCPOSUtils.updateTransactionCounterFile("0", newBatchNumber))
        {
            transactionStatus = POSMessages.UPDATION_TRANSCOUNTER_FILE_BATCH_FAILED;
            return false;
        }

        if (!BatchManagement.start(GCPOSUtils.getLong(newBatchNumber))) {
            transactionStatus = POSMessages.BATCH_START_FAILED;
            return false;
        }
        
        updateBatchCloseResponseMap();
        
        return true;
    }
    
    /**
     * The response keeps its existing entries and gains the request entries whose keys end in
     * Count or Amount, with a "Client_" prefix. For example, a request key RedeemAmount becomes
     * Client_RedeemAmount, while AmountDue is not copied. Request keys must be Strings, because
     * each key is cast.
     */
    private void updateBatchCloseResponseMap()
    {
        HashMap oldResponseMap = new HashMap();
        oldResponseMap.putAll(responseMap);
        
        responseMap.clear();
        
        if(!GCPOSUtils.isNullOrEmpty(oldResponseMap))
        {
            Iterator iter = oldResponseMap.keySet().iterator();
            String key;
            while(iter.hasNext())
            {
                key = (String) iter.next();
                responseMap.put(key, oldResponseMap.get(key));
            }
        }
        
        if(!GCPOSUtils.isNullOrEmpty(requestMap))
        {
            Iterator iter = requestMap.keySet().iterator();
            String key;
            while(iter.hasNext())
            {
                key = (String) iter.next();
                if(key.endsWith("Count") || key.endsWith("Amount"))
                {
                    // this has to go to response with a prefix of "Client_"
                    responseMap.put("Client_" + key, requestMap.get(key));
                }
            }
        }
        
        if(Configuration.isDebugEnabled)
        {
            log.info("ResponseMap:" + responseMap);
        }
    }
    
    /**
     * The marker path comes from Configuration.getBatchCloseInitiatedFile, which
     * setBatchSpecificConfigurationFilePaths sets.
     */
    boolean createBatchCloseInitiatedFile() {
        log.info("Creating " + Configuration.getBatchCloseInitiatedFile());
        return GCPOSUtils.createFile(Configuration.getBatchCloseInitiatedFile());
    }

    boolean removeBatchCloseInitiatedFile() {
        log.info("Deleting " + Configuration.getBatchCloseInitiatedFile());
        return GCPOSUtils.deleteFile(Configuration.getBatchCloseInitiatedFile());
    }

    String getTransactionTag()
    {
        return "BATCH_CLOSE";
    }   
    
}
