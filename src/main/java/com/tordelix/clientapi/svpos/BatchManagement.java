/*
 * Keeps running transaction counts and amounts for one batch in a key/value file whose path is
 * held by Configuration. start sets up the batch paths through Configuration and then creates the
 * file with every counter at "0", unless the file already exists. updateBatchDetails turns a
 * transaction tag into a key prefix and rewrites the file with that prefix's Count and Amount
 * entries increased. isBatchHavingTransactions reads the file back and reports whether any Count
 * entry is above zero. Every file operation uses whatever path
 * Configuration.getBatchManagementFile currently returns, and setBatchSpecificConfigurationFiles
 * is one way that path gets set.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.SVRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

class BatchManagement {

	private static Logger log = Logger.getLogger(BatchManagement.class);
	
	/**
	 * Start the batch management functions
	 * 
	 * @param batchNumber
	 * @return
	 */
	static boolean start(long batchNumber) {
		boolean success;

		// If the batch paths cannot be set, no file is created and start reports failure.
		if (!Configuration.setBatchSpecificConfigurationFilePaths()) {
			return false;
		}

		success = createBatchManagementFile();

		return success;
	}
	
	/**
	 * Creates Batch Management file
	 * 
	 * @return
	 */
	private static boolean createBatchManagementFile() {

		File basemanagementFile = new File(Configuration.getBatchManagementFile());

		// An existing file is left alone, so counters from an earlier run of the same batch are
		// not reset to zero.
		if (basemanagementFile.exists()) {
			return true;
		}

		HashMap batchManagementMap = getBatchFileFormat();

		boolean success = writeBatchManagementFile(batchManagementMap);

		return success;
	}
	
	/**
	 * Gets the batch file format
	 * @return
	 */
	private static HashMap getBatchFileFormat() {
		HashMap batchManagementMap = new HashMap();
		
		// Each key is a prefix used by updateBatchDetails followed by "Count" or "Amount". Values
		// are kept as strings because the whole map is written out as text.
		batchManagementMap.put("ActivationCount", "0");
		batchManagementMap.put("ActivationAmount", "0");
		batchManagementMap.put("ReloadCount", "0");
		batchManagementMap.put("ReloadAmount", "0");
		batchManagementMap.put("RedemptionCount", "0");
		batchManagementMap.put("RedemptionAmount", "0");

		batchManagementMap.put("CancelActivationCount", "0");
		batchManagementMap.put("CancelActivationAmount", "0");
		batchManagementMap.put("CancelLoadCount", "0");
		batchManagementMap.put("CancelLoadAmount", "0");
		batchManagementMap.put("CancelRedeemCount", "0");
		batchManagementMap.put("CancelRedeemAmount", "0");

		batchManagementMap.put("DeactivationCount", "0");
		batchManagementMap.put("DeactivationAmount", "0");

		return batchManagementMap;
	}
	
	/**
	 * Narrowing down the file setting acc to BATCH NO
	 * @param batchNumber
	 * @return
	 */
	static boolean setBatchSpecificConfigurationFiles(long batchNumber) {

		// For example, a transaction directory "tx" and batch 42 give "tx" + File.separator +
		// "42".
		String batchDirName = Configuration.getTransactionDir() + File.separator + batchNumber;

		File dir = new File(batchDirName);
		if (!dir.exists()) {
			log.warn(batchDirName + " does not exist, will try creating");
			// mkdirs also creates any missing parent directories. On failure the method returns
			// before changing any Configuration path.
			if (!dir.mkdirs()) {
				log.error(batchDirName + " could not be created");
				return false;
			}
		}

		// The per-batch file paths are set only after the directory is known to exist, and each
		// one is the directory plus a configured file name.
		Configuration.setBatchDirectory(batchDirName);
		Configuration.setTransactionReversalFile(batchDirName + File.separator + Configuration.getTransactionReversalFileName());
		Configuration.setReceiptPrintFile(batchDirName + File.separator + Configuration.getReceiptPrintFileName());
		Configuration.setLastSuccessfulTransactionFile(batchDirName + File.separator + Configuration.getLastSuccessfulTransactionFileName());
		Configuration.setBatchCloseInitiatedFile(batchDirName + File.separator + Configuration.getBatchCloseInitiatedFileName());
		Configuration.setBatchManagementFile(batchDirName + File.separator + Configuration.getBatchManagementFileName());

		return true;
	}
	
	/**
	 * Updating the batch Details
	 * 
	 * @param transaction
	 * @param svRequest
	 * @param responseMap
	 * @return
	 */
	static boolean updateBatchDetails(int transaction, SVRequest svRequest, HashMap responseMap) {
		
		String variableToUpdate = "";
		// The amount comes from the request for every transaction type except deactivation, which
		// replaces it with the "Amount" value from the response.
		double amount = svRequest.getAmount();

		switch (transaction) {

		case GCTransactionTags.CREATE_AND_ISSUE:
			variableToUpdate = "CreateAndIssue";
			break;

		case GCTransactionTags.PURCHASE_ONLY:
			variableToUpdate = "PurchaseOnly";
			break;
			
		case GCTransactionTags.ACTIVATE_ONLY:
			variableToUpdate = "ActivateOnly";
			break;

		case GCTransactionTags.ACTIVATE:
			variableToUpdate = "Activation";
			break;

		case GCTransactionTags.LOAD:
			variableToUpdate = "Reload";
			break;

		case GCTransactionTags.REDEEM:
			variableToUpdate = "Redemption";

			break;

		case GCTransactionTags.CANCEL_ACTIVATE:

			variableToUpdate = "CancelActivation";

			break;

		case GCTransactionTags.CANCEL_LOAD:

			variableToUpdate = "CancelLoad";

			break;

		case GCTransactionTags.CANCEL_REDEEM:

			variableToUpdate = "CancelRedeem";

			break;

		case GCTransactionTags.DEACTIVATE:

			variableToUpdate = "Deactivation";
			amount = GCPOSUtils.getDouble(String.valueOf(responseMap.get("Amount")));

			break;
		}

		if (Configuration.isDebugEnabled)  log.info("UpdateBatchDetails: variable=" + variableToUpdate + " value=" + amount);

		// Transaction tags with no case leave the prefix empty. The method then reports success
		// without reading or writing the file.
		if ("".equals(variableToUpdate)) {
			if (Configuration.isDebugEnabled)  log.info("No Batch information to Update");
			return true;
		}

		boolean success = updateBatchManagementFile(variableToUpdate, amount);

		return success;
	}
	
	/**
	 * Update the Batch DEtails Category-wise
	 * 
	 * @param keyToUpdate
	 * @param amount
	 * @return
	 */
	private static boolean updateBatchManagementFile(String keyToUpdate, double amount) {

		// The whole file is read on every update. A null or empty map returns false and nothing is
		// written.
		HashMap batchCloseMap = loadBatchManagementFile();

		if (GCPOSUtils.isNullOrEmpty(batchCloseMap)) 
			return false;

		// Entries are copied one by one into a new map, changing only the prefix's Count and
		// Amount keys. A prefix with no matching keys leaves every value as it was. For example,
		// with prefix "Reload", amount 25.5, ReloadCount "2" and ReloadAmount "100", the result is
		// "3" and "125.5", assuming GCPOSUtils.getDouble parses plain decimal text.
		HashMap newBatchCloseMap = new HashMap();
		Set keys = batchCloseMap.keySet();

		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			String value = (String) batchCloseMap.get(key);

			if (key.equals(keyToUpdate + "Count")) {
				
				value = String.valueOf(GCPOSUtils.getLong(value) + 1);
			} 
			else if (key.equals(keyToUpdate + "Amount")) {
				
				// The sum is turned into text, parsed again with getDouble, and turned into text
				// once more before it is stored.
				value = String.valueOf(GCPOSUtils.getDouble(String.valueOf(GCPOSUtils.getDouble(value) + amount)));
			}
			
			newBatchCloseMap.put(key, value);
		}

		return writeBatchManagementFile(newBatchCloseMap);
	}
	
	/**
	 * Loading the batch management file
	 */
	static HashMap loadBatchManagementFile() {

		return GCPOSUtils.readFileAsHashMap(Configuration.getBatchManagementFile());
	}
	
	/**
	 * Writing to Batchmanagement file
	 * 
	 * @param batchCloseMap
	 * @return
	 */
	private static boolean writeBatchManagementFile(HashMap batchCloseMap) {

		boolean success = GCPOSUtils.writeHashMapIntoFile(Configuration.getBatchManagementFile(), batchCloseMap);

		return success;
	}
	
	/**
	 * Determines whether the batch has transactions
	 * 
	 * @return
	 */
	static boolean isBatchHavingTransactions() {

        log.info("Batch Management file:" + Configuration.getBatchManagementFile());
		// The path is empty until batch paths have been configured, so the method returns false
		// rather than reading the file.
		if (GCPOSUtils.isNullOrEmpty(Configuration.getBatchManagementFile())) {
			log.error("Batch file is not initialized");
			return false;
		}

		// Load batch params
		HashMap batchMap = loadBatchManagementFile();

		if (Configuration.isDebugEnabled)  log.info("Batch data loaded:" + batchMap);

		if (GCPOSUtils.isNullOrEmpty(batchMap)) {
			log.error("Could not load batch params file");
			return false;
		}

		Iterator iter = batchMap.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String) iter.next();
			// Only keys ending in "Count" are checked, and Amount keys are ignored. The loop
			// returns on the first count greater than zero.
			if (key.endsWith("Count") && GCPOSUtils.getLong(String.valueOf(batchMap.get(key))) > 0) {
				log.info("Batch has Transactions");
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Determines whether there are open batches with transactions
	 * 
	 * @return
	 */
	static boolean isThereAOpenBatchWithTransactions() {

		log.info("Check if there is a open batch with transactions");
		
		// Only the batch whose file Configuration currently points to is checked.
		return isBatchHavingTransactions();
	}
}
