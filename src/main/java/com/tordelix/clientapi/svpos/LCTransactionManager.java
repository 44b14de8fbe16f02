/*
 * Runs one loyalty transaction sent to the server. The constructor first tags the program type as
 * "Loyalty". Then performServerTransaction builds a Transaction subclass from the transaction code
 * and stores it in the inherited transaction field. It drives that object through a fixed chain of
 * steps, where a false from any step stops the chain and returns false. A fully successful run
 * saves the response to the last-successful-transaction file and writes the transaction log.
 */
package com.tordelix.clientapi.svpos;

import java.util.HashMap;

import org.apache.log4j.Logger;

class LCTransactionManager
extends TransactionManager
{
  private static Logger log = Logger.getLogger(LCTransactionManager.class);

  public LCTransactionManager()
  {
    // The program type is set once, when the manager is built, so it is already in place before
    // any transaction runs.
    GCPOSUtils.setProgramType("Loyalty");
  }

  boolean performServerTransaction(short transactionCode, HashMap inputRequestMap, HashMap outputResponseMap)
  {
    // A null response map is refused before anything else, because failures later in the chain
    // report their code by writing into that map.
    if(outputResponseMap == null)
    {
      log.fatal(POSMessages.getMessage(POSMessages.MEMORY_NOT_ALLOCATED));
      return false;
    }
    transaction = null;
    // This stores the transaction in the shared field. Every later step in the chain works on this
    // field and not on a local variable.
    transaction = getRequestObjectForServerTransaction(transactionCode, inputRequestMap, outputResponseMap);
    if(transaction == null)
      return false;
    // The order of this chain matters. Reversals left pending by earlier runs are handled before
    // the new transaction is set, persisted and executed, and pending reversals are cleared only
    // after the post-transaction step succeeds.
    if(!performPreTransactionOperation())
      return false;
    if(!performInputValidation())
      return false;
    if(!performPOSInitialization())
      return false;
    if(!prepareForTransaction())
      return false;
    if(!performReversalsIfAny())
      return false;
    if(!setTransaction())
      return false;
    if(!persistTransaction())
      return false;
    if(!executeTransaction())
      return false;
    if(!performPostTransactionOperation())
      return false;
    if(!performReversalCleanOperation())
      return false;
    // Only the two bulk codes append to the last-successful file. Every other code overwrites it,
    // so the file holds one response, or a run of appended bulk responses.
    boolean append = false; 
    if(transaction.loyaltyTransactionCode == LCTransactionTags.BULK_ACTIVATE
       || transaction.loyaltyTransactionCode == LCTransactionTags.BULK_RELOAD) 
      append = true;
    saveResponseOfSuccesfulTransaction(append);
    saveTransactionIntoTransactionLog();
    return true;
  }

  Transaction getRequestObjectForServerTransaction(short transactionCode, HashMap inputRequestMap, HashMap outputResponseMap)
  {
    Transaction transaction = null;
    try
    {
      // A code with no case here leaves transaction null, so the caller returns false. No response
      // code is written for that case. For example, code 15 (on-device view and print) falls
      // through.
      switch(transactionCode)
      {
      case LCTransactionTags.CREATE_AND_ISSUE:
        transaction = new LCCreateAndIssue(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.PURCHASE_ONLY:
        transaction = new LCPurchaseOnly(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.REISSUE:
        transaction = new LCReIssue(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.ACTIVATE_ONLY:
        transaction = new LCActivateOnly(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.ACTIVATE:
        transaction = new LCActivate(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.LOAD:
        transaction = new LCLoad(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.REDEEM:
        transaction = new LCRedeem(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.CANCEL_ACTIVATE:
        transaction = new LCCancelActivate(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.CANCEL_LOAD:
        transaction = new LCCancelLoad(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.CANCEL_REDEEM:
        transaction = new LCCancelRedeem(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.BALANCEENQUIRY:
        transaction = new LCBalanceEnquiry(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.BATCH_CLOSE:
        transaction = new LCBatchClose(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.DEACTIVATE:
        transaction = new LCDeactivate(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION:
        transaction = new LCViewAndPrintLastTransaction(inputRequestMap, outputResponseMap);
        break;

      case LCTransactionTags.GET_CUSTOMER_INFO:
        transaction = new LCGetCustomerInfo(inputRequestMap, outputResponseMap);
        break;
			}
		}
		catch(Exception e)
		{
			// A constructor that throws is reported as UNKNOWN_ERROR in the response map, and null
			// is returned so that the chain stops.
			GCPOSUtils.setResponseCodeInResponseMap(outputResponseMap, POSMessages.UNKNOWN_ERROR);
			log.error("900:" + POSMessages.getMessage(POSMessages.UNKNOWN_ERROR), e);
			transaction = null;
		}
		return transaction;
  }

  boolean saveResponseOfSuccesfulTransaction(boolean append)
  {
    // The response is written only when ResponseCode parses to 0, ApprovalCode is non-empty, and
    // the transaction is not a balance enquiry, batch close or view-and-print. For example, an
    // approved balance enquiry leaves the file as it was, so it still holds the previous approved
    // sale. Any case that is skipped returns true.
    if(GCPOSUtils.getInt(String.valueOf(transaction.responseMap.get("ResponseCode"))) == 0 && !GCPOSUtils.isNullOrEmpty(transaction.responseMap.get("ApprovalCode")) && transaction.loyaltyTransactionCode != LCTransactionTags.BALANCEENQUIRY && transaction.loyaltyTransactionCode != LCTransactionTags.BATCH_CLOSE && transaction.loyaltyTransactionCode != LCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION)
      return GCPOSUtils.writeHashMapIntoFile(Configuration.getLastSuccessfulTransactionFile(), transaction.responseMap, append);
    return true;
  }
}
