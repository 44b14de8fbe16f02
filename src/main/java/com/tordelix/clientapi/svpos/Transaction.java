/*
 * Base for point-of-sale card transactions, which validates and completes a request map, prepares
 * the terminal parameters, sends the request and fills a caller-supplied response map. A typical
 * flow calls validateInput or validateInputForLoyalty, then doPreTransactionOperations,
 * setPreRequisiteParametersForTransaction and issueTransaction, with setResponseOnError used when
 * a step returns false. Each step records its outcome in transactionStatus, where 0 means no error
 * and any other value is a POSMessages code. Card data and PINs missing from the request are
 * gathered through swipe and PIN dialogs, and GCPOSUtils settings keyed by getTransactionTag
 * decide when those prompts appear.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;
import com.tordelix.clientapi.svclient.LCWebPos;
import com.tordelix.clientapi.svclient.SVRequest;
import com.tordelix.clientapi.svclient.SVResponse;
import com.tordelix.clientapi.svposui.CardPINDialog;
import com.tordelix.clientapi.svposui.SwipeCardDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

abstract class Transaction {

	static Logger log = Logger.getLogger(Transaction.class);

	/**
	 * Built afresh by setPreRequisiteParametersForTransaction; it stays null until then, which
	 * setResponseOnError checks before reading it.
	 */
	HashMap paramDownloadDataForPrimitive = null;
	/**
	 * A private copy of the caller's request, so card numbers, PINs and credentials filled in
	 * below never change the caller's map.
	 */
	HashMap requestMap = null;
	/**
	 * The caller's own map, filled in place, so results reach the caller without a return value.
	 */
	HashMap responseMap = null;
	
	/**
	 * Must be set before issueTransaction and the response builders run, since they read ids and
	 * card data from it.
	 */
	SVRequest svRequest = null;
	
	/**
	 * Selects the gift-card branches; loyaltyTransactionCode plays the same role in the loyalty
	 * variants.
	 */
	short transactionCode = 0;
	short loyaltyTransactionCode = 0;
	
	int transactionStatus = 0;

	Transaction(HashMap inputRequestMap, HashMap outputResponseMap){
		requestMap = new HashMap();
		requestMap.putAll(inputRequestMap);
		responseMap = outputResponseMap;
	}

	/**
	 * Default does nothing and reports success; it can be overridden to build svRequest.
	 */
	boolean setTransaction(){return true;}
	
	/**
	 * The order matters: the base parameters must exist before the counter values and credentials
	 * are added, and the merged map is logged with Password masked as "****" before it reaches
	 * setParamDownload.
	 */
	boolean setPreRequisiteParametersForTransaction(){
		
		if(!populateParamDownloadDataForPrimitive()){
			transactionStatus = POSMessages.POPULATE_PARAMS_PRIMITIVE_FAILED;
			log.error(POSMessages.getMessage(POSMessages.POPULATE_PARAMS_PRIMITIVE_FAILED));
			return false;
		}	
		if(!addParametersToParamDownloadDataForPrimitive()){
			// Any more specific status set by the counter step is replaced by this one.
			transactionStatus = POSMessages.POPULATE_ADDIN_PARAMS_PRIMITIVE_FAILED;
			log.error(POSMessages.getMessage(POSMessages.POPULATE_ADDIN_PARAMS_PRIMITIVE_FAILED));
			return false;
		}
		Iterator iter = paramDownloadDataForPrimitive.keySet().iterator();
		while(iter.hasNext()){
			String key = (String) iter.next();
			log.info(key + ":" + ("Password".equals(key) ? "****" : paramDownloadDataForPrimitive.get(key)));
		}// For displaying the parameters as they go to setParamDownLoad
		
		int setParams = 801;
		// The program type is compared upper-cased, so "gift" and "Gift" both select the gift-card
		// client and every other value selects the loyalty client.
		if(GCPOSUtils.getProgramType().toUpperCase().equals("GIFT")){
			setParams = GCWebPos.setParamDownload(paramDownloadDataForPrimitive);
		}else{
			setParams = LCWebPos.setParamDownload(paramDownloadDataForPrimitive);
		}
		// Any non-zero result from setParamDownload is treated as failure.
		if(setParams != 0){
			transactionStatus = POSMessages.PARAMETER_SET_FAILED;
			log.error(POSMessages.getMessage(POSMessages.PARAMETER_SET_FAILED));
			return false;
		}
		return true;
	}

	/**
	 * Checks run in a fixed order and the first failure returns false with its status; card
	 * creation skips every card-number and PIN check and needs only a valid card program group
	 * plus credentials.
	 */
	boolean validateInput(){
		log.info("In validateInput - " +  transactionCode);
		
		transactionStatus = 0;

		if(transactionCode == GCTransactionTags.CREATE_AND_ISSUE 
				&& !GCPOSUtils.isCardPrgGrpAvailableAndValid(requestMap)){
			transactionStatus = POSMessages.CARD_PROGRAM_GROUP_MISSING;
			return false;
		}
		
		if(transactionCode != GCTransactionTags.CREATE_AND_ISSUE 
				&& !GCPOSUtils.isCardNumberOrTrackDataAvailable(requestMap)){
			transactionStatus = POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING;
			handleCardNumberInput(requestMap);
		}
		
		if(transactionCode != GCTransactionTags.CREATE_AND_ISSUE 
				&& !GCValidation.isCardNumberOrTrackDataValid(requestMap)){
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		if(transactionCode != GCTransactionTags.CREATE_AND_ISSUE 
				&& !handleCardPINForManualCardNumber(requestMap)){
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		// Activation, activate-only and purchase-only transactions skip the general PIN prompt,
		// though a manual-entry PIN may already have been collected above.
		if(transactionCode != GCTransactionTags.CREATE_AND_ISSUE 
			&& transactionCode != GCTransactionTags.ACTIVATE
			&& transactionCode != GCTransactionTags.ACTIVATE_ONLY
			&& transactionCode != GCTransactionTags.PURCHASE_ONLY 
			&& !handleCardPINInput(requestMap)){ 
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		if(!GCValidation.isUserIdValid(requestMap)){
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		if(!GCValidation.isPasswordValid(requestMap)){
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Mirrors validateInput using loyalty codes and LCValidation for card and credential checks,
	 * while PIN failures still read GCValidation's status.
	 */
	boolean validateInputForLoyalty(){
		transactionStatus = 0;

		if(loyaltyTransactionCode == LCTransactionTags.CREATE_AND_ISSUE 
				&& !GCPOSUtils.isCardPrgGrpAvailableAndValid(requestMap)){
			transactionStatus = POSMessages.CARD_PROGRAM_GROUP_MISSING;
			return false;
		}
		
		if(loyaltyTransactionCode != LCTransactionTags.CREATE_AND_ISSUE 
				&& !GCPOSUtils.isCardNumberOrTrackDataAvailable(requestMap)){
			transactionStatus = POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING;
			handleCardNumberInput(requestMap);
		}
			
		if(loyaltyTransactionCode != LCTransactionTags.CREATE_AND_ISSUE 
				&& !LCValidation.isCardNumberOrTrackDataValid(requestMap)){
			transactionStatus = LCValidation.validationStatus;
			return false;
		}
	
		// Unlike validateInput, this runs for loyalty code 1 as well, so a manual-entry PIN prompt
		// can appear there. The card input helpers set GCValidation's status, so it is read from
		// there.
		if(!handleCardPINForManualCardNumber(requestMap)){
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		if(loyaltyTransactionCode != LCTransactionTags.CREATE_AND_ISSUE 
			&& loyaltyTransactionCode != LCTransactionTags.ACTIVATE
			&& loyaltyTransactionCode != LCTransactionTags.ACTIVATE_ONLY
			&& loyaltyTransactionCode != LCTransactionTags.PURCHASE_ONLY 
			&& !handleCardPINInput(requestMap)){ 
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		if(!LCValidation.isUserIdValid(requestMap)){
			transactionStatus = LCValidation.validationStatus;
			return false;
		}
		
		if(!LCValidation.isPasswordValid(requestMap)){
			transactionStatus = LCValidation.validationStatus;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Always returns true; the real outcome is left in transactionStatus and in responseMap.
	 */
	boolean issueTransaction(){
		SVResponse svResponse = null;
		try{
			log.info("#################################################");
			log.info("SVRequest:");
			GCPOSUtils.encryptAndLogData(svRequest.getDataAsString());
			log.info("#################################################");
			
			// Request and response bodies pass through GCPOSUtils.encrypt before logging.
			svResponse = svRequest.execute();
			
			log.info("#################################################");
			log.info("After execution, SVResponse: " + GCPOSUtils.encrypt(svResponse.getDataAsString()));
			log.info("#################################################");
			
			// The timeout check sets a status and logs the reason, but the success or failure
			// branch that follows assigns the final status.
			if(GCPOSUtils.isTransactionTimedOut(svResponse)){
				transactionStatus = POSMessages.CONNECTION_TIMEOUT;
				log.error("Transaction - TIMEDOUT");
				log.error("REASON: " + svResponse.getErrorCode() + ":" + svResponse.getErrorMessage());
			}
		
			if(GCPOSUtils.isTransactionSuccessful(svResponse)){
				transactionStatus = 0;
			}else{	
				if(GCPOSUtils.isTransactionFailedDueToServerOrNetworkIssues(svResponse))			
					transactionStatus = POSMessages.TRANSACTION_FAILED_DUETO_NETWORK_SERVER;
				else
					transactionStatus = POSMessages.TRANSACTION_FAILED;
				log.error("Transaction - FAILED");
				log.error("REASON: " + svResponse.getErrorCode() + ":" + svResponse.getErrorMessage());
			}
		}catch(Exception e){	
			transactionStatus = POSMessages.UNKNOWN_ERROR;
			log.error("Exception - ", e);
		}

		if(svResponse != null)
			setResponseMapWithServerResponseValues(svResponse);
		removeServerPadding();
	
		if(Configuration.isDebugEnabled){
			log.info("#################################################");
			log.info("After updation, ResponseMap: ");
			GCPOSUtils.encryptAndLogData(GCPOSUtils.getDataStringFromHashMap(responseMap));
			log.info("#################################################");
		}
		
		return true;
	}

	/**
	 * The map is walked through a copy because removing entries from responseMap while iterating
	 * its own key set would throw ConcurrentModificationException.
	 */
	void removeServerPadding(){

		//Removes padding entries added by the server: keys starting and ending with "0" whose value is null.
				
		HashMap tempMap = new HashMap();
		tempMap.putAll(responseMap);
		
		Iterator iter =  tempMap.keySet().iterator();
		while(iter.hasNext()){
			String key = (String) iter.next();
			// For example, "010" with value null or the text "null" is removed, a single "0" key
			// also matches both ends, and "ResponseCode" is kept.
			if(key.startsWith("0") 
				&& (key.endsWith("0")) 
				&& 	(tempMap.get(key) == null 
					|| "null".equals(tempMap.get(key)))){
				
				responseMap.remove(key);
			}
		}
	}
	
	/**
	 * Success needs ResponseCode to read as 0 and a non-empty ApprovalCode; for example
	 * ResponseCode "0" with no ApprovalCode gives false.
	 */
	boolean isGiftCardOperationSuccessful(){

		if(0 == GCPOSUtils.getInt(String.valueOf(responseMap.get("ResponseCode")))
				&& !GCPOSUtils.isNullOrEmpty(responseMap.get("ApprovalCode"))){ 
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Same test as the gift-card check.
	 */
	boolean isLoyaltyCardOperationSuccessful(){

		if(0 == GCPOSUtils.getInt(String.valueOf(responseMap.get("ResponseCode")))
				&& !GCPOSUtils.isNullOrEmpty(responseMap.get("ApprovalCode"))){ 
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Parsed server fields are merged first so the request values added at the end only fill gaps,
	 * except DateAtClient, which is always set.
	 */
	void setResponseMapWithServerResponseValues(SVResponse svResponse){
	
		if(!GCPOSUtils.isNullOrEmpty(svResponse.getDataAsString())){
			
			responseMap.putAll(GCPOSUtils.getHashMapFromDataString(svResponse.getDataAsString()));
	
			// Only a balance enquiry attaches the recent-transaction list, stored as a List rather
			// than a string.
			if(transactionCode == GCTransactionTags.BALANCEENQUIRY){
	
				List recentTransactionList = null;
				recentTransactionList  = svResponse.getRecentTransactions();
				if(recentTransactionList != null)
					responseMap.put("RecentTransactions",recentTransactionList);
			}
		}else{
			//No data from the server: report its error and the transaction id that was sent.
			GCPOSUtils.setResponseCodeInResponseMap(responseMap, 
					svResponse.getErrorCode(), 
					svResponse.getErrorMessage());
			responseMap.put("TransactionId", String.valueOf(svRequest.getTransactionId()));		
		}
		responseMap.putAll(getRequestParamsToAddToResponse(svRequest, responseMap));
		
		if(Configuration.isDebugEnabled)
			log.info("Final Response : " + GCPOSUtils.encrypt(GCPOSUtils.getDataStringFromHashMap(responseMap)));
	}
	
	/**
	 * Differs from the gift-card version only in testing loyaltyTransactionCode for the
	 * balance-enquiry case; the gap-filling helper still tests transactionCode for reversal.
	 */
	void setResponseMapWithServerResponseValuesForLoyalty(SVResponse svResponse){
		if(!GCPOSUtils.isNullOrEmpty(svResponse.getDataAsString())){
			responseMap.putAll(GCPOSUtils.getHashMapFromDataString(svResponse.getDataAsString()));
			if(loyaltyTransactionCode == LCTransactionTags.BALANCEENQUIRY){
	
				List recentTransactionList = null;
				recentTransactionList  = svResponse.getRecentTransactions();
				if(recentTransactionList != null)
					responseMap.put("RecentTransactions",recentTransactionList);
			}
		}else{
			//No data from the server: report its error and the transaction id that was sent.
			GCPOSUtils.setResponseCodeInResponseMap(responseMap, 
					svResponse.getErrorCode(), 
					svResponse.getErrorMessage());
			responseMap.put("TransactionId", String.valueOf(svRequest.getTransactionId()));		
		}
		responseMap.putAll(getRequestParamsToAddToResponse(svRequest, responseMap));
		
		if(Configuration.isDebugEnabled)
			log.info("Final Response : " + GCPOSUtils.encrypt(GCPOSUtils.getDataStringFromHashMap(responseMap)));
	}
	
	/**
	 * Parses both bodies and requires matching transaction type, transaction id and batch number;
	 * a key absent from the request map throws NullPointerException, while one absent only from
	 * the response yields false.
	 */
	boolean verifyValidityOfTheResponse(SVResponse svResponse){

		HashMap request = GCPOSUtils.getHashMapFromDataString(svRequest.getDataAsString());
		HashMap response = GCPOSUtils.getHashMapFromDataString(svResponse.getDataAsString());
		if(request.get("TransactionTypeID").equals(response.get("TransactionTypeID"))
				&& request.get("TransactionId").equals(response.get("TransactionId"))
				&& request.get("CurrentBatchNumber").equals(response.get("CurrentBatchNumber"))){
			return true;
		}else
			return false;
		}

	/**
	 * Collects some more params from SVRequest to add to the Response Map
	 * 	CardNumber
	 * 	CurrentBatchNumber
	 * 	InvoiceNumber
	 * 	DateAtClient
	 * @param svRequest
	 * @return Map of params to add
	 */
	HashMap getRequestParamsToAddToResponse(SVRequest svRequest){
		// Unlike the two-argument overload, every value here is set unconditionally, so merging
		// this map overwrites server-supplied values.
		HashMap mapToAdd = new HashMap();
		
		mapToAdd.put("CardNumber", svRequest.getCardNumber());
		mapToAdd.put("CurrentBatchNumber", String.valueOf(svRequest.getCurrentBatchNumber()));
		mapToAdd.put("InvoiceNumber", svRequest.getInvoiceNumber());
		
		if (transactionCode != GCTransactionTags.REVERSE_TRANSACTION) {
			// Reads the DateAtClient generated during parameter setup, so
			// setPreRequisiteParametersForTransaction must have run first or
			// paramDownloadDataForPrimitive is null.
			mapToAdd.put("DateAtClient",
					this.paramDownloadDataForPrimitive.get("DateAtClient"));
		}else{
			//for transaction code 101 the DateAtClient is taken from requestMap
			mapToAdd.put("DateAtClient",
					this.requestMap.get("DateAtClient"));
		}

		return mapToAdd;
	}

	/**
	 * The responseMap parameter shadows the field; only the passed map is inspected.
	 */
	HashMap getRequestParamsToAddToResponse(SVRequest svRequest, HashMap responseMap){
		
		HashMap mapToAdd = new HashMap();
		
		//Add back the BatchNumber, CardNumber and InvoiceNumber only if they are not 
		//already in the Server Response.
		//But this in hand will overwrite the Server response, in case if it is not 
		//present or is null
		if(!responseMap.containsKey("CurrentBatchNumber") || 
				GCPOSUtils.isNullOrEmpty(responseMap.get("CurrentBatchNumber"))){
			mapToAdd.put("CurrentBatchNumber", String.valueOf(svRequest.getCurrentBatchNumber()));
		}
		if(!responseMap.containsKey("CardNumber") || 
				GCPOSUtils.isNullOrEmpty(responseMap.get("CardNumber"))){
			mapToAdd.put("CardNumber", svRequest.getCardNumber());
		}
		if(!responseMap.containsKey("InvoiceNumber") || 
				GCPOSUtils.isNullOrEmpty(responseMap.get("InvoiceNumber"))){
			mapToAdd.put("InvoiceNumber", svRequest.getInvoiceNumber());
		}
		// DateAtClient is replaced regardless of what the server returned.
		if(transactionCode != GCTransactionTags.REVERSE_TRANSACTION  ){
			mapToAdd.put("DateAtClient", paramDownloadDataForPrimitive.get("DateAtClient"));
		}else{
			mapToAdd.put("DateAtClient", requestMap.get("DateAtClient"));
		}
		
		return mapToAdd;
	}

	/**
	 * Batch close is exempt from the pending-batch-close and batch-limit checks so that it can
	 * still run when those conditions block other transactions.
	 */
	boolean doPreTransactionOperations(){
	
		transactionStatus = 0;

		if(transactionCode != GCTransactionTags.BATCH_CLOSE 
				&& GCPOSUtils.isThereAPendingBatchClose()){
			transactionStatus = POSMessages.BATCH_CLOSE_PENDING;
			return false;
		}

		if(transactionCode != GCTransactionTags.BATCH_CLOSE 
				&& GCPOSUtils.isMaxTransactionLimitReachedForBatch()){
			transactionStatus = POSMessages.MAX_TRANSACTION_LIMIT_REACHED_INBATCH;
			return false;
		}	
		
		// The card number is derived from track data before credentials are resolved; each helper
		// sets its own status on failure.
		if(!checkAndSetCardNumberFromTrackData()){
			return false;
		}
		if(!checkAndSetUserIdAndPassword()){
			return false;
		}
		return true;
	}

	/**
	 * Only clears the status and reports success; it can be overridden.
	 */
	boolean doPostTransactionOperations(){
		transactionStatus = 0;
		return true;
	}
	
	/**
	 * The parameter shadows the field, so the code written is the one passed in.
	 */
	void setResponseOnError(int transactionStatus){

		GCPOSUtils.setResponseCodeInResponseMap(responseMap, transactionStatus);
		
		// Copies the request's card number, which may be the one derived from track data.
		if(requestMap.containsKey("CardNumber"))
			responseMap.put("CardNumber", requestMap.get("CardNumber"));
	
		// The batch number, transaction id and client date exist only if parameter setup got that
		// far; the null checks cover failures before it.
		if(paramDownloadDataForPrimitive != null 
				&& paramDownloadDataForPrimitive.containsKey("CurrentBatchNumber"))
			responseMap.put("CurrentBatchNumber",paramDownloadDataForPrimitive.get("CurrentBatchNumber"));
		
		if(paramDownloadDataForPrimitive != null 
				&& paramDownloadDataForPrimitive.containsKey("TransactionId"))
			responseMap.put("TransactionId",paramDownloadDataForPrimitive.get("TransactionId"));
		
		if(paramDownloadDataForPrimitive != null 
				&& paramDownloadDataForPrimitive.containsKey("DateAtClient"))
			responseMap.put("DateAtClient",paramDownloadDataForPrimitive.get("DateAtClient"));
	}
	
	/**
	 * Track data, when present, is authoritative: its card number replaces any CardNumber in the
	 * request, and a mismatch fails; for example, track data yielding "6001" with CardNumber
	 * "6002" fails, while "6001" with "6001" passes.
	 */
	boolean checkAndSetCardNumberFromTrackData(){

		if(requestMap.containsKey("TrackData")){
			String trackData = String.valueOf(requestMap.get("TrackData"));
			String cardNumberFromTrackData = GCPOSUtils.getCardNumberFromTrackData(trackData);
			if(GCPOSUtils.isNullOrEmpty(cardNumberFromTrackData)){
				transactionStatus = POSMessages.ERROR_PARSING_TRACKDATA;
				log.error(POSMessages.ERROR_PARSING_TRACKDATA
						+ ":" + POSMessages.getMessage(POSMessages.ERROR_PARSING_TRACKDATA));
				return false;
			}else if(requestMap.containsKey("CardNumber")){
				String cardNumberInRequest = String.valueOf(requestMap.get("CardNumber"));
				if(!cardNumberInRequest.equals(cardNumberFromTrackData)){
					transactionStatus = POSMessages.CARDNUMBER_TRACKDATA_ERROR;
					log.error(POSMessages.CARDNUMBER_TRACKDATA_ERROR
							+ ":" + POSMessages.getMessage(POSMessages.CARDNUMBER_TRACKDATA_ERROR));
					return false;
				}
			}
			
			requestMap.put("CardNumber", cardNumberFromTrackData);
		}
		return true;
	}
	
	/**
	 * Credentials in the request take precedence and are written into the shared configuration
	 * map, so a later transaction without credentials reuses them.
	 */
	boolean checkAndSetUserIdAndPassword(){

		if(requestMap.containsKey("UserId") 
				&& requestMap.containsKey("Password")){
			log.info("Using Credentials from Request");
			Configuration.posConfigurationMap.put("UserId", requestMap.get("UserId"));
			Configuration.posConfigurationMap.put("Password", requestMap.get("Password"));
			return true;
		}else if(Configuration.posConfigurationMap.containsKey("UserId") 
				&& Configuration.posConfigurationMap.containsKey("Password")){
			if(Configuration.isDebugEnabled)
				log.info("Using Credentials from Configuration file");
			requestMap.put("UserId", Configuration.posConfigurationMap.get("UserId"));
			requestMap.put("Password", Configuration.posConfigurationMap.get("Password"));
			return true;
		}else{					
			log.error("Credentials UserId and Password are neither in request nor in Configuration file");
			transactionStatus = POSMessages.GET_CREDENTIAL_FAILED;
			return false;
		}
	}

	/**
	 * Recreates the map on every call and copies seven terminal settings from the initialization
	 * data; absent keys are stored as null values.
	 */
	private boolean populateParamDownloadDataForPrimitive(){
	    try{
			paramDownloadDataForPrimitive = new HashMap();
			paramDownloadDataForPrimitive.put("AcquirerId", Initialize.paramDownloadMap.get("AcquirerId"));

			paramDownloadDataForPrimitive.put("OrgName", Initialize.paramDownloadMap.get("OrgName"));
			paramDownloadDataForPrimitive.put("MerchantOutletName", Initialize.paramDownloadMap.get("MerchantOutletName"));
			
			paramDownloadDataForPrimitive.put("POSEntryMode", Initialize.paramDownloadMap.get("POSEntryMode"));
			paramDownloadDataForPrimitive.put("POSName", Initialize.paramDownloadMap.get("POSName"));
			paramDownloadDataForPrimitive.put("POSTypeId", Initialize.paramDownloadMap.get("POSTypeId"));
			paramDownloadDataForPrimitive.put("TermAppVersion", Initialize.paramDownloadMap.get("TermAppVersion"));
			
			return true;
	    }catch(Exception e){
	    	log.error(e);
	    	return false;
	    }
	}
	
	/**
	 * Expects "transactionId,batchNumber"; for example "42,7" stores TransactionId "42" and
	 * CurrentBatchNumber "7".
	 */
	private boolean addParametersToParamDownloadDataForPrimitive(){
		
		try{
			// A null from the counter step makes split throw NullPointerException, which the catch
			// turns into false.
			String[] transIdCumBatchNum = getUpdateTransactionIdAndBatchNumber().split(",");
			long transactionId = GCPOSUtils.getLong(transIdCumBatchNum[0]);
			long batchNumber = GCPOSUtils.getLong(transIdCumBatchNum[1]); 
			
			
			paramDownloadDataForPrimitive.put("CurrentBatchNumber", String.valueOf(batchNumber));
			paramDownloadDataForPrimitive.put("TransactionId", String.valueOf(transactionId));
			paramDownloadDataForPrimitive.put("TerminalId", GCPOSUtils.getTerminalId());
			paramDownloadDataForPrimitive.put("DateAtClient", GCPOSUtils.getCurrentDateAndTime());
			// These come from requestMap, so credentials must already have been placed there by
			// checkAndSetUserIdAndPassword.
			paramDownloadDataForPrimitive.put("UserId", requestMap.get("UserId"));
			paramDownloadDataForPrimitive.put("Password", requestMap.get("Password"));
			
			
		}catch(Exception e){
			e.printStackTrace();
			log.error("Exception:", e);
			return false;
		}
		
		return true;
	}

	/**
	 * Reserves the next transaction id by reading the counter file, incrementing and writing it
	 * back; for example, a file holding id 41 and batch 7 is rewritten with 42 and 7 and "42,7" is
	 * returned.
	 */
	private String getUpdateTransactionIdAndBatchNumber() {

		Configuration.getTransactionCounterFile();
		String transactionIdAndBatchNumber = null;
		long transactionId = -1L;
		long batchNumber = -1L;

		try {
			File file = new File(Configuration.getTransactionCounterFile());

			// A missing counter file is first seeded with the transaction id and batch number from
			// the initialization data.
			if(!file.exists()){
				if(!GCPOSUtils.updateTransactionCounterFile(String.valueOf(Initialize.paramDownloadMap.get("TransactionId")), 
						String.valueOf(Initialize.paramDownloadMap.get("CurrentBatchNumber")))){
					transactionStatus = POSMessages.UPDATION_TRANSCOUNTER_FILE_TRANS_FAILED;
					return null;
				}
			}
			transactionId = GCPOSUtils.getCurrentTransactionId();
			batchNumber = GCPOSUtils.getCurrentBatchNumber();
			if(GCPOSUtils.isInvalidBatchNumber(batchNumber) || GCPOSUtils.isInvalidTransactionId(transactionId)){
				transactionStatus = POSMessages.TRANSACTIONID_BATCHNUMBER_CORRUPT;
				log.error(POSMessages.getMessage(transactionStatus));
				return null;
			}

			// The id is consumed here, before the request is sent, so a transaction that later
			// fails still uses up its id; the batch number is never changed by this method.
			transactionId++;
			if(!GCPOSUtils.updateTransactionCounterFile(String.valueOf(transactionId), String.valueOf(batchNumber))){
				transactionStatus = POSMessages.TRANSACTIONID_UPDATION_FAILED;
				log.error(POSMessages.getMessage(transactionStatus));
				return null;
			}
		} catch (Exception e) {
			transactionStatus = POSMessages.UNKNOWN_ERROR;
			log.error("Exception - " + e);
			return null;
		}
		transactionIdAndBatchNumber = String.valueOf(transactionId) + ","
				+ String.valueOf(batchNumber);

		return transactionIdAndBatchNumber;
	}

	/**
	 * The empty default tag is passed to the card-input and PIN settings lookups; overriding it
	 * selects per-transaction settings.
	 */
	String getTransactionTag(){return "";}
	
	/**
	 * Writes into the map passed in, which callers give as the requestMap field; a dialog result
	 * whose length is not 2 leaves the map unchanged.
	 */
	boolean handleCardNumberInput(HashMap requestMap){
		
		String title = "Swipe Card";
		boolean isManual = false;
	
		try{
			// A setting of 1 means swipe only; any other value allows typed card numbers.
			isManual = GCPOSUtils.getCardNumberInputSetting(getTransactionTag()) != 1;
			
			log.info("Manual entry of card number allowed? - " + isManual);
						
			String[] cardInfo = SwipeCardDialog.getCardInformation(title, isManual);
			
			//cardInfo[0] would share trackdata, and
			//cardInfo[1] would share cardnumber
			if(cardInfo.length == 2){
				requestMap.put("TrackData", cardInfo[0]);
				requestMap.put("CardNumber", cardInfo[1]);
			}
		}catch (Exception e) {
			GCValidation.validationStatus = POSMessages.UNKNOWN_ERROR;
			return false;
		}
		return true;
	}
	
	/**
	 * The prompt appears only when track data is absent or empty, meaning the card number was
	 * typed, and the setting for this tag is 1; an empty PIN then fails.
	 */
	boolean handleCardPINForManualCardNumber(HashMap requestMap){
		
		boolean isCardPINForManualCNEntry = GCPOSUtils.getCardPINSettingForCardNumberManualInput(getTransactionTag()) == 1;
		log.info("Is CardPIN required for Manual CardNumber Entry " + isCardPINForManualCNEntry);
		if((!requestMap.containsKey("TrackData")
				|| GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData")))
				&& isCardPINForManualCNEntry){
			log.info("CardPIN is required, get the CardPIN");
			String cardPIN = "";
			cardPIN = CardPINDialog.getCardPIN(true);
			
			if(cardPIN == null || "".equals(cardPIN)){
				GCValidation.validationStatus = POSMessages.CARD_PIN_MISSING_MANUAL_CARD_INPUT;
				return false;
			}
			requestMap.put("CardPIN", cardPIN);
		}
		return true;
	}
	
	/**
	 * A CardPIN already in the request is kept and never prompted for, but in the mandatory case
	 * an empty supplied PIN still fails.
	 */
	boolean handleCardPINInput(HashMap requestMap){
		
		String cardPIN = "";
		boolean cardPINProvided = false;
		
		if(requestMap.containsKey("CardPIN")){
			cardPIN  = (String) requestMap.get("CardPIN");
			cardPINProvided = true;
			log.info("Card PIN provided in input");
		}
	
		try{
			// Settings 0, 1 and 2 mean not required, optional and mandatory; any other value fails
			// as an invalid setting.
			switch(GCPOSUtils.getCardPINSetting(getTransactionTag())){
		
				case 0: 	//Card PIN is not required
					//Takes default cardPIN
					break;
				case 1: 	//Card PIN is Optional
					if(!cardPINProvided)
						cardPIN = CardPINDialog.getCardPIN(false);
					break;
				case 2:	//Card PIN is mandatory 
					if(!cardPINProvided)
						cardPIN = CardPINDialog.getCardPIN(true);
					if(cardPIN == null || "".equals(cardPIN)){
						GCValidation.validationStatus = POSMessages.CARD_PIN_MISSING;
						return false;
					}
					break;
				default:
					GCValidation.validationStatus = POSMessages.CARD_PIN_INVALID_SETTING;
					return false;
			}
			
			// In the not-required case an absent PIN is stored as "", and in the optional case
			// whatever the dialog returned is stored, including null.
			if(!cardPINProvided) //Required only if it is not already present in the request
				requestMap.put("CardPIN", cardPIN);
		}catch (Exception e) {
			GCValidation.validationStatus = POSMessages.UNKNOWN_ERROR;
			return false;
		}
		return true;
	}
	
}
