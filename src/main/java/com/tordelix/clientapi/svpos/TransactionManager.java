/*
 * Routes each server transaction to a gift or loyalty transaction manager and provides the
 * pipeline steps that a manager runs against the Transaction held in the protected field.
 * handleServerTransaction works out the POS home. When a profile file exists, it switches the
 * environment to the profile's home through changeEnvironmentForUpdatedJPOSHome and may then pick
 * the loyalty manager. Each step checks the transaction's gift and loyalty codes and calls one
 * operation on the transaction or on GCPOSUtils. On failure it usually writes an error response
 * through setResponseOnError and returns false, so a caller can stop at the first false. Static
 * Configuration state (POS home, active profile, posConfigurationMap) set here is read by later
 * steps, and the transaction field must be set before any step runs, since every step but
 * executeTransaction's caller path dereferences it.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.utils.Profile;
import com.tordelix.clientapi.utils.ProfileConfigParamsParser;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

abstract class TransactionManager {
	private static Logger log = Logger.getLogger(TransactionManager.class);
	/**
	 * Each step method dereferences this, reading or updating its codes, transactionStatus,
	 * svRequest and responseMap.
	 */
	protected Transaction transaction = null;

	/**
	 * GCPOS hands every server transaction here. When the POS home holds profile-config-params.xml
	 * the request first moves to its profile's home, and a profile of Type Loyalty runs it through
	 * the loyalty transaction manager; everything else runs as a gift transaction.
	 */
	static boolean handleServerTransaction(short transactionCode, HashMap inputRequestMap, HashMap outputResponseMap) {
		// The original home is preferred because changeEnvironmentForUpdatedJPOSHome replaces
		// PosHome with the profile's home and records the incoming one as original. A later call
		// therefore starts again from the base home instead of the previous profile's home.
		String jposHome = Configuration.getOriginalPOSHome() != null ? Configuration.getOriginalPOSHome() : Configuration.getPosHome();
		String profileFile = GCPOSUtils.getProfileConfigParamsFile(jposHome);
		// The gift manager stays unless the profile file exists and the applicable profile's type
		// matches Loyalty ignoring case.
		TransactionManager manager = new GCTransactionManager();
		if (new File(profileFile).exists()) {
			HashMap getInstanceParams = new HashMap();
			getInstanceParams.put("JPOS_HOME", jposHome);
			getInstanceParams.put("INIT_MAP", Configuration.posConfigurationMap);
			// On failure the response map already holds the mismatch or load-failure code, so the
			// transaction is not run.
			if (!manager.changeEnvironmentForUpdatedJPOSHome(getInstanceParams, inputRequestMap, outputResponseMap))
				return false;
			// With no active profile, profile stays null and the gift manager is kept.
			Profile profile = Configuration.activeProfile == null ? null : GCPOSUtils.getApplicableProfile(jposHome,
					ProfileConfigParamsParser.deSerializeProgramConfigs(profileFile), Configuration.activeProfile);
			if (profile != null && "Loyalty".equalsIgnoreCase(profile.getType()))
				manager = new LCTransactionManager();
		}
		return manager.performServerTransaction(transactionCode, inputRequestMap, outputResponseMap);
	}

	/**
	 * Runs one server transaction through the pipeline of this program's transactions.
	 */
	abstract boolean performServerTransaction(short transactionCode, HashMap inputRequestMap, HashMap outputResponseMap);

	/**
	 * Returns true only when a home matching the request is found and configuration reloads into a
	 * non-empty posConfigurationMap. A null home answers PROFILE_NAME_MISMATCH. An exception, a
	 * failed load or an empty map answers CONFIGURATION_LOAD_FAILURE.
	 */
	public boolean changeEnvironmentForUpdatedJPOSHome(HashMap getInstanceParams, HashMap requestMap, HashMap outputResponseMap) {
		try {
			String jposHome = "";
			HashMap initializationMap = null;

			jposHome = 
					(String) getInstanceParams.get("JPOS_HOME");
			initializationMap = (HashMap) getInstanceParams.get("INIT_MAP");
			
			// The original is recorded before PosHome changes below, which lets
			// handleServerTransaction find the base home on the next call.
			Configuration.setOriginalPOSHome(jposHome);
			
			String updatedJPOSHome = GCPOSUtils.getUpdatedJPOSHome(jposHome, requestMap);
			
			if(updatedJPOSHome == null){
				outputResponseMap.put("ResponseCode", String.valueOf(POSMessages.PROFILE_NAME_MISMATCH));
				outputResponseMap.put("ResponseMessage", POSMessages.getMessage(POSMessages.PROFILE_NAME_MISMATCH));
				return false;
			}
			
			//set the updated jposhome
			Configuration.setPosHome(updatedJPOSHome);
			
			System.out.println("JPOS HOME set to " + updatedJPOSHome + ",Profile set to" + Configuration.activeProfile);
			log.info("JPOS HOME set to " + updatedJPOSHome + ",Profile set to" + Configuration.activeProfile);
			
			log.info("Loading Configuration");

			// The reload runs only after setPosHome, so it happens with the updated home in place.
			if (Configuration.loadConfiguration()) {
				//use the initialiseMap we just read
				initializationMap = Configuration.posConfigurationMap;
				if (initializationMap != null && initializationMap.size() > 0) {
					//SuccesFully done, return true
					return true;
				}
			}
		} catch (Exception e) {
			// Exceptions are not rethrown; control falls through to the configuration-failure
			// response below.
			log.error(e.getMessage() + ":" + e.getStackTrace());
		}

		//If successfully done, wont come to this place.
		outputResponseMap.put("ResponseCode", String.valueOf(POSMessages.CONFIGURATION_LOAD_FAILURE));
		outputResponseMap.put("ResponseMessage", POSMessages.getMessage(POSMessages.CONFIGURATION_LOAD_FAILURE));
		return false;
	}

	
	boolean performPreTransactionOperation() {
		if (Configuration.isDebugEnabled)
			log.info("doPreTransactionOperations() initiated");

		// Reversals, identified by either the gift or the loyalty code, skip this step through
		// short-circuit, so doPreTransactionOperations is never called for them. Other
		// transactions fail with whatever status that call left in transactionStatus.
		if (!(transaction.transactionCode == GCTransactionTags.REVERSE_TRANSACTION || transaction.loyaltyTransactionCode == LCTransactionTags.REVERSE_TRANSACTION)
				&& !transaction.doPreTransactionOperations()) { 		
			transaction.setResponseOnError(transaction.transactionStatus);
			log.error(POSMessages.getMessage(transaction.transactionStatus));
			log.error("doPreTransactionOperations() failed");
			return false;
		}
		return true;
	}
	
	boolean performInputValidation() {
		if (Configuration.isDebugEnabled)
			log.info("validateInput() initiated");

		// As in the pre-transaction step, reversals bypass validation entirely and always pass.
		if (!(transaction.transactionCode == GCTransactionTags.REVERSE_TRANSACTION || transaction.loyaltyTransactionCode == LCTransactionTags.REVERSE_TRANSACTION)
				&& !transaction.validateInput()) {
			transaction.setResponseOnError(transaction.transactionStatus);
			log.error(POSMessages.getMessage(transaction.transactionStatus));
			return false;
		}
		return true;
	}
	
	/**
	 * This step sets no status or response of its own; it hands responseMap to
	 * Initialize.initializePOS and just relays the result.
	 */
	boolean performPOSInitialization() {
		if (Configuration.isDebugEnabled)
			log.info("initializePOS() initiated");

		if (!initializePOS()) {
			return false;
		}
		return true;
	}
	
	boolean prepareForTransaction() {
		if (Configuration.isDebugEnabled)
			log.info("setPreRequisiteParametersForTransaction() initiated");
		// Irrespective of Type of transaction
		if (!transaction.setPreRequisiteParametersForTransaction()) {
			transaction.setResponseOnError(transaction.transactionStatus);
			log.error(POSMessages.getMessage(transaction.transactionStatus));
			return false;
		}

		// Create BatchCloseInitiatedFile
		if (transaction.transactionCode == GCTransactionTags.BATCH_CLOSE
				|| transaction.loyaltyTransactionCode == LCTransactionTags.BATCH_CLOSE) {
			// The marker file is created only after prerequisites succeed. If creating it fails,
			// the step returns false without writing any error response.
			if (!GCPOSUtils.createBatchCloseInitiatedFile()) {
				return false;
			}
		}
		return true;
	}
	
	boolean performReversalsIfAny() {
		if (Configuration.isDebugEnabled)
			log.info(" ImplicitReversalHandler.checkAndPerformAnyPendingReversals() initiated");
		
		// A false result from the pending-reversal check blocks any non-reversal transaction with
		// REVERSAL_IS_PENDING. Reversals skip the check.
		if(!(transaction.transactionCode == GCTransactionTags.REVERSE_TRANSACTION
				|| transaction.loyaltyTransactionCode == LCTransactionTags.REVERSE_TRANSACTION)
				&& !ImplicitReversalHandler.checkAndPerformAnyPendingReversals()) {
			transaction.transactionStatus = POSMessages.REVERSAL_IS_PENDING;
			transaction.setResponseOnError(transaction.transactionStatus);
			log.error(POSMessages.getMessage(transaction.transactionStatus));
			return false;
		}
		return true;
	}

	boolean setTransaction() {
		if (Configuration.isDebugEnabled)
			log.info(" setTransaction() initiated");

		if (!transaction.setTransaction()) {
			transaction.setResponseOnError(transaction.transactionStatus);
			log.error(POSMessages.getMessage(transaction.transactionStatus));
			return false;
		}
		return true;
	}
	
	/**
	 * Reversals are not persisted. Because the others are saved before issueTransaction, the saved
	 * copy can be cleared later by performPostTransactionOperation or
	 * performReversalCleanOperation.
	 */
	boolean persistTransaction() {
		if (Configuration.isDebugEnabled)
			log.info(" GCPOSUtils.persistTransaction(svRequest) initiated");

		// Persist the Transaction Just before executing it;
		if (!(transaction.transactionCode == GCTransactionTags.REVERSE_TRANSACTION
				|| transaction.loyaltyTransactionCode == LCTransactionTags.REVERSE_TRANSACTION) 
				&& !GCPOSUtils.persistTransaction(transaction)) {
			// Incase Transaction Persisting Fails, return with PersistError
			transaction.transactionStatus = POSMessages.TRANSACTION_PERSISTENCE_FAILED;
			transaction.setResponseOnError(transaction.transactionStatus);
			log.error(POSMessages.getMessage(transaction.transactionStatus));
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Always returns true. The outcome lives in transactionStatus and the success flags, which
	 * performPostTransactionOperation checks.
	 */
	boolean executeTransaction() {
		if (Configuration.isDebugEnabled)
			log.info("issueTransaction() initiated");
		transaction.issueTransaction();
		if (Configuration.isDebugEnabled)
			log.info("After issueTransaction() - status:" + POSMessages.getMessage(transaction.transactionStatus));
		return true;
	}
	
	/**
	 * Batch details and post operations run only for non-reversals where both the gift and loyalty
	 * operations succeeded, or for a batch close that the response shows as closed on the server.
	 * Batch details are updated before doPostTransactionOperations, and either failure returns
	 * false. Clearing of the persisted transaction then follows for every transaction type.
	 */
	boolean performPostTransactionOperation() {
		// Do the Post Settlement Operations only when Transaction is Confirmed to be Successful or Successful at Server Side
		if (transaction.transactionCode != GCTransactionTags.REVERSE_TRANSACTION
				&& transaction.loyaltyTransactionCode != LCTransactionTags.REVERSE_TRANSACTION
				&& ((transaction.isGiftCardOperationSuccessful() && transaction.isLoyaltyCardOperationSuccessful()) 
						|| ((transaction.transactionCode == GCTransactionTags.BATCH_CLOSE 
								|| transaction.loyaltyTransactionCode == LCTransactionTags.BATCH_CLOSE)
							&& GCPOSUtils.isBatchClosedOnServer(transaction.responseMap)))) {
			if (Configuration.isDebugEnabled)
				log.info("BatchManagement.updateBatchDetails(transaction, svRequest) initiated");

			// A loyalty transaction carries its code (the same numbers) in loyaltyTransactionCode.
			if (!BatchManagement.updateBatchDetails(transaction.transactionCode != GCTransactionTags.ABSTRACT_TRANSACTION ? transaction.transactionCode
					: transaction.loyaltyTransactionCode, transaction.svRequest,
					transaction.responseMap)) {
				log.error("BatchManagement.updateBatchDetails(transaction, svRequest) failed");
				transaction.transactionStatus = POSMessages.BATCH_UPDATION_FAILED;
				transaction.setResponseOnError(transaction.transactionStatus);
				return false;
			}

			if (Configuration.isDebugEnabled)
				log.info("doPostTransactionOperations() initiated");

			if (!transaction.doPostTransactionOperations()) {
				log.error("doPostTransactionOperations() failed");
				transaction.setResponseOnError(transaction.transactionStatus);
				return false;
			}
		}
		/*
		 * In case of Response already corrupted Do not clear the
		 * transaction
		 */
		if (transaction.transactionStatus != POSMessages.TRANSACTION_FAILED_DUETO_NETWORK_SERVER) {
			if (Configuration.isDebugEnabled)
				log.info(" GCPOSUtils.clearPersistedTransaction() initiated");
			// Now Clear Persisted Transaction
			if (!GCPOSUtils.clearPersistedTransaction()) {
				transaction.transactionStatus = POSMessages.REVERSAL_CLEAR_FAILED;
				transaction.setResponseOnError(transaction.transactionStatus);
				log.warn(POSMessages.getMessage(transaction.transactionStatus));
				return false;
			}
		} else {
			// After a network or server failure, the persisted transaction is kept and the method
			// returns false even when the post operations above succeeded.
			return false;
		}
		return true;
	}
	
	/**
	 * Performs only the clearing tail of performPostTransactionOperation, with the same rule that
	 * a network or server failure keeps the persisted copy and returns false.
	 */
	boolean performReversalCleanOperation() {
		// In case of Response already corrupted Do not clear the
		// transaction
		if (transaction.transactionStatus != POSMessages.TRANSACTION_FAILED_DUETO_NETWORK_SERVER) {
			if (Configuration.isDebugEnabled)
				log.info(" GCPOSUtils.clearPersistedTransaction() initiated");
			// Now Clear Persisted Transaction
			if (!GCPOSUtils.clearPersistedTransaction()) {
				transaction.transactionStatus = POSMessages.REVERSAL_CLEAR_FAILED;
				transaction.setResponseOnError(transaction.transactionStatus);
				log.warn(POSMessages.getMessage(transaction.transactionStatus));
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	boolean initializePOS() {
		return Initialize.initializePOS(getInitializationMap(), transaction.responseMap);
	}

	/**
	 * Returns the shared static map itself, so defaults filled in here stay in Configuration for
	 * later calls.
	 */
	HashMap getInitializationMap() {
		Configuration.fillInDefaultValues(Configuration.posConfigurationMap);//if any one of the expected keys is not available, add it with a default value

		if (Configuration.posConfigurationMap != null) {
			System.out.println("Performing transaction on - " + Configuration.posConfigurationMap.get("ServerName"));
		}
		return Configuration.posConfigurationMap;
	}
	
	/**
	 * Writes the response only when ResponseCode parses to 0, ApprovalCode is non-empty, and the
	 * gift code is not balance enquiry, batch close or view-and-print. For example, ResponseCode
	 * "0" with ApprovalCode "12345" on a batch close writes nothing and returns true. It returns
	 * false only when the write fails.
	 */
	boolean saveResponseOfSuccesfulTransaction(boolean append) {
		// Storing the Last Transaction Response in a File.
		/*
		 * On Response of the Non Error Transaction, If the transaction is not
		 * BatchClose or BatchCloseInitiate or Error Transaction, Update the
		 * File with the Response Map;
		 */
		if (GCPOSUtils.getInt(String.valueOf(transaction.responseMap.get("ResponseCode"))) == 0
				&& !GCPOSUtils.isNullOrEmpty(transaction.responseMap.get("ApprovalCode"))
				&& transaction.transactionCode != GCTransactionTags.BALANCEENQUIRY
				&& transaction.transactionCode != GCTransactionTags.BATCH_CLOSE
				&& transaction.transactionCode != GCTransactionTags.VIEW_AND_PRINT_LAST_TRANSACTION) {

			if (!GCPOSUtils.writeHashMapIntoFile(Configuration.getLastSuccessfulTransactionFile(),
					transaction.responseMap, append)) {
				return false;
			}
		}
		return true;
	}

	boolean saveTransactionIntoTransactionLog() {
		String request = transaction.svRequest.getDataAsString();
		String response = GCPOSUtils.getDataStringFromHashMap(transaction.responseMap);

		// For example, request A and response B give REQUEST$$$A$$$RESPONSE$$$B$$$, with every
		// part followed by the separator.
		String dataToLog = "REQUEST" + "$$$" + request + "$$$" + "RESPONSE"
				+ "$$$" + response + "$$$";

		return GCPOSUtils.appendDataToFile(dataToLog, Configuration.getTransactionLogFile());
	}

	/**
	 * True only when both SecondaryServerName and SecondaryServerURL are present and non-empty in
	 * posConfigurationMap.
	 */
	private static boolean isSecondaryConnectionAvailable() {
		if (Configuration.posConfigurationMap.containsKey("SecondaryServerName")
				&& !GCPOSUtils.isNullOrEmpty((String) Configuration.posConfigurationMap.get("SecondaryServerName"))
				&& Configuration.posConfigurationMap.containsKey("SecondaryServerURL")
				&& !GCPOSUtils.isNullOrEmpty((String) Configuration.posConfigurationMap.get("SecondaryServerURL"))) {
			return true;
		} else {
			return false;
		}
	}

}
