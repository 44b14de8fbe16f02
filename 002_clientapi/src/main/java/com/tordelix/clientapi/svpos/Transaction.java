package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;
import com.tordelix.clientapi.svclient.SVRequest;
import com.tordelix.clientapi.svclient.SVResponse;
import com.tordelix.clientapi.svposui.CardPINDialog;
import com.tordelix.clientapi.svposui.SwipeCardDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract base class for all transactions
 *
 */
abstract class Transaction {

	static Logger log = Logger.getLogger(Transaction.class);
	
	/**
	 * Used to hold the parameters set into GCWebPos before a transaction, like AcquirerId, TransactionId, CurrentBatchNumber, DateAtClient, Password, UserId
	 */
	HashMap paramDownloadDataForPrimitive = null;
	
	/**
	 * To hold all request params present in the given requestMap
	 */
	HashMap requestMap = null;
	
	/**
	 * To hold all response params present in the response from SVRequest and/or added later
	 */
	HashMap responseMap = null;
	
	/**
	 * To hold SVRequest object after corresponding Transaction object is created
	 */
	SVRequest svRequest = null;
	
	/**
	 * To hold the Transaction Code to identify the Transaction
	 */
	short transactionCode = 0;
	
	/**
	 * This variable is used to store/update the status of transaction at any state of transaction processing
	 */
	int transactionStatus = 0;


	/**
	 * Constructor for Transaction class
	 * 
	 * @param inputRequestMap - {Parameter,Value} pairs as input
	 * @param outputResponseMap - {Parameter,Value} pairs to give output
	 */
	Transaction(HashMap inputRequestMap,HashMap outputResponseMap)
	{
		// The caller's map is copied so that card data, credentials and PIN added during
		// validation never change the caller's input map.
		requestMap = new HashMap();
		requestMap.putAll(inputRequestMap);
		// The response map is not copied. Every result is written into the caller's own map, which
		// is how the outcome reaches the caller.
		responseMap = outputResponseMap;
	}

	/**
	 * Is responsible setting corresponding SVRequest for the Transaction
	 * @return true if SVRequest is successfully created, false otherwise.
	 */
	boolean setTransaction ()
	{
		return true;
	}

	/**
	 * Performs the following activities
	 * - Populates ParamDownloadDataForPrimitive map using values from GCInitialize.paramDownloadMap
	 * - Calls addParametersToParamDownloadDataForPrimitive()
	 * - Sets the ParamDownload data into GCWebPos
	 * @return true if all steps are successful, false otherwise.
	 */
	boolean setPreRequisiteParametersForTransaction()
	{
		// The steps must run in this order. Each one fills the map the next one uses, and GCWebPos
		// receives the map only once it is complete. Any nonzero result from setParamDownload
		// counts as failure.
		if(!populateParamDownloadDataForPrimitive())
		{
			transactionStatus = 911;
			log.error(POSMessages.getMessage(911));
			return false;
		}

		//Add other params like - TransactionId, CurrentBatchNumber, DateAtClient, Password, UserId
		if(!addParametersToParamDownloadDataForPrimitive())
		{
			transactionStatus = 933;
			log.error(POSMessages.getMessage(933));
			return false;
		}

		//Setting the ParamDownload Data into GCWebPos
		if(GCWebPos.setParamDownload(paramDownloadDataForPrimitive) != 0)
		{
			transactionStatus = 922;
			log.error(POSMessages.getMessage(922));
			return false;
		}
		return true;
	}

	/**
	 * Performs the following activities
	 * - Sets the TransactionStatus to Initial value
	 * - If CardNumber is not provided then it launches Swipe Card Dialog
	 * - Does CardNumber validation
	 * - Launches CardPIN Dialog for manual CardNumber entry if configured
	 * - Does CardPIN handling
	 * - Does UserId and Password validation
	 * @return true if validations are successful, false otherwise.
	 */
	boolean validateInput()
	{
		transactionStatus = 0;
		
		if(!GCPOSUtils.isCardNumberOrTrackDataAvailable(requestMap))
		{
			// The status is set before the dialog opens. If every later check passes, this method
			// returns true with the status still at 1004.
			transactionStatus = 1004;
			handleCardNumberInput(requestMap);
		}
		
		if(!GCValidation.isCardNumberOrTrackDataValid(requestMap))
		{
			// The validation helpers report their failure through GCValidation.validationStatus,
			// which is copied into this transaction's status.
			transactionStatus = GCValidation.validationStatus;
			return false;
		}
		
		if(!handleCardPINForManualCardNumber(requestMap))
		{
			transactionStatus = GCValidation.validationStatus;
			return false;
		}

		// Card PIN is not handled for transaction codes 4, 3 and 2
		if ((this.transactionCode != 4)
				&& (this.transactionCode != 3)
				&& (this.transactionCode != 2)) {
			if (!handleCardPINInput(requestMap)) {
				transactionStatus = GCValidation.validationStatus;
				return false;
			}

		}
		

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

	/**
	 * Performs the following activities
	 * - Executes SVRequest
	 * - Check whether execution is successful, is transaction timed out, any server/network issues
	 * - Sets the ResponseMap with the values in the response and removes the server padding
	 * @return always true; the outcome is held in transactionStatus.
	 */
	boolean issueTransaction()
	{
		SVResponse svResponse = null;
		
		try {
			//Executing SVRequest
			log.info("#################################################");
			log.info("SVRequest:");
			GCPOSUtils.encryptAndLogData(svRequest.getDataAsString());
			log.info("#################################################");
			
			svResponse = svRequest.execute();
			
			log.info("#################################################");
			log.info("After execution, SVResponse: ");
			GCPOSUtils.encryptAndLogData(svResponse.getDataAsString());
			log.info("#################################################");
			
			//Verifying SVResponse for Server Timed out Issue
			if(GCPOSUtils.isTransactionTimedOut(svResponse))
			{
				transactionStatus = 918;
				log.error("Transaction - TIMEDOUT");
				log.error("REASON: " + svResponse.getErrorCode() + ":" + svResponse.getErrorMessage());
			}
			
			//Verifying SVResponse after execution. Whether it is Success Response
			if(GCPOSUtils.isTransactionSuccessful(svResponse))
			{
				// Success resets the status to 0. Otherwise, a server or network failure gives 931
				// and any other failure gives 919.
				transactionStatus = 0;
			}
			else
			{
				//Verifying SVResponse Whether it has any SERVER/NETWORK Issues
				if(GCPOSUtils.isTransactionFailedDueToServerOrNetworkIssues(svResponse))
				{
					transactionStatus = 931;
				}
				else 
				{
					transactionStatus = 919;
				}
				log.error("Transaction - FAILED");
				log.error("REASON: " + svResponse.getErrorCode() + ":" + svResponse.getErrorMessage());
			}
		} catch (Exception e) {
			// An exception during execution gives status 900. The response map is still updated
			// afterwards.
			transactionStatus = 900;
			log.error("Exception - ", e);
		}
		setResponseMapWithServerResponseValues(svResponse);
		removeServerPadding();
		
		if(Configuration.isDebugEnabled)
		{
			log.info("#################################################");
			log.info("After updation, ResponseMap: ");
			GCPOSUtils.encryptAndLogData(this.responseMap.toString());
			log.info("#################################################");
		}

		// Always returns true. Callers must read transactionStatus to learn the outcome.
		return true;
	}

	/**
	 * Removes padding keys (starting and ending with '0') that carry no value from the ResponseMap
	 */
	void removeServerPadding(){
		
		HashMap tempMap = new HashMap();
		tempMap.putAll(responseMap);
		
		Iterator iter = tempMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// The loop runs over a copy so that removing keys from responseMap does not disturb
			// the iteration. A value counts as empty when it is null or the literal text "null". A
			// key of just "0" also matches the test.
			if (key.startsWith("0") && key.endsWith("0") && (tempMap.get(key) == null || "null".equals(tempMap.get(key))) ) {
				responseMap.remove(key);
			}
		}
	}

	/**
	 * Compares the given SVRequest and SVResponse based on the following params:
	 * 	Transaction Type ID
	 * 	Transaction Id
	 * 	Current Batch Number
	 * @param svResponse
	 * @return true if given SVResponse and instance variable SVRequest are matching, false otherwise.
	 */
	boolean verifyValidityOfTheResponse(SVResponse svResponse)
	{
		HashMap request = GCPOSUtils.getHashMapFromDataString(svRequest.getDataAsString());
		HashMap response = GCPOSUtils.getHashMapFromDataString(svResponse.getDataAsString());
		
		// All three of TransactionTypeID, TransactionId and CurrentBatchNumber must match for the
		// response to belong to this request.
		if(request.get("TransactionTypeID").equals(response.get("TransactionTypeID")) 
				&& request.get("TransactionId").equals(response.get("TransactionId")) 
				&& request.get("CurrentBatchNumber").equals(response.get("CurrentBatchNumber")))
		{
			return true;
		}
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
		HashMap mapToAdd = new HashMap();
		
		mapToAdd.put("CardNumber", svRequest.getCardNumber());
		mapToAdd.put("CurrentBatchNumber", String.valueOf(svRequest.getCurrentBatchNumber()));
		mapToAdd.put("InvoiceNumber", svRequest.getInvoiceNumber());
		
		// Code 101 reports the DateAtClient the caller supplied. All other codes report the time
		// stamped into the primitive parameters.
		if (transactionCode != 101) {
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
	 * Updates the Response Map with values from the SVResponse
	 * @param svResponse
	 */
	void setResponseMapWithServerResponseValues(SVResponse svResponse)
	{
		// An empty server response carries no fields. In that case, the error code and message
		// from the response are used, along with the TransactionId from the request.
		if(!GCPOSUtils.isNullOrEmpty(svResponse.getDataAsString()))
		{
			//Updating responseMap with the parameters from the server response
			responseMap.putAll(GCPOSUtils.getHashMapFromDataString(svResponse.getDataAsString()));
			
			// Only transaction code 10 copies the recent transaction list. The list is stored as a
			// List object, not as a string.
			if (transactionCode == 10) 
			{
				List recentTransactionList = null;
				recentTransactionList = svResponse.getRecentTransactions();
				if (recentTransactionList != null) {
					responseMap.put("RecentTransactions", recentTransactionList);
				}
			}
		}
		else
		{
			GCPOSUtils.setResponseCodeInResponseMap(responseMap, svResponse.getErrorCode(), svResponse.getErrorMessage());
			responseMap.put("TransactionId", String.valueOf(svRequest.getTransactionId()));
		}

		//Updating CardNumber, CurrentBatchNumber, InvoiceNumber, DateAtClient
		responseMap.putAll(getRequestParamsToAddToResponse(svRequest));
		
		if(Configuration.isDebugEnabled)
		{
			log.info("Final Response : ");
			GCPOSUtils.encryptAndLogData(this.responseMap.toString());
		}
	}

	/**
	 * For all GiftCard Operations checks if it is successful or not.
	 * @return true if operation is successful, false otherwise.
	 */
	boolean isGiftCardOperationSuccessful()
	{
		// Success needs both a response code of 0 and a non-empty ApprovalCode. A zero code alone
		// is not enough.
		if(
				GCPOSUtils.getInt(String.valueOf(responseMap.get("ResponseCode"))) == 0 &&
				!GCPOSUtils.isNullOrEmpty(responseMap.get("ApprovalCode"))
				)
			return true;
		return false;
	}
	
	/**
	 * Pre processing / pre verification steps: pending batch close, batch transaction limit,
	 * CardNumber from TrackData and credentials
	 * @return true if all operations are successful, false otherwise.
	 */
	boolean doPreTransactionOperations()
	{
		this.transactionStatus = 0;
		
		// Transaction code 11 bypasses the pending batch close check and the batch limit check.
		// All other codes are blocked by either condition.
		if (transactionCode != 11 && GCPOSUtils.isThereAPendingBatchClose())
		{
			this.transactionStatus = 1019;
			return false;
		}
		
		if (transactionCode != 11 && GCPOSUtils.isMaxTransactionLimitReachedForBatch())
		{
			this.transactionStatus = 1021;
			return false;
		}
		
		// Track data is resolved before credentials are checked. Either step sets its own failure
		// status or logs its own error.
		if (!checkAndSetCardNumberFromTrackData())
			return false;
		
		if (!checkAndSetUserIdAndPassword())
			return false;
		
		return true;
	}
	
	/**
	 * To be implemented by derived class; if a service requires post processing steps
	 * @return true if all operations are successful, false otherwise.
	 */
	boolean doPostTransactionOperations()
	{
		this.transactionStatus = 0;
		return true;
	}

	/**
	 * Sets the error response code and the known request/transaction values in the ResponseMap
	 * @param transactionStatus
	 */
	void setResponseOnError(int transactionStatus)
	{
		GCPOSUtils.setResponseCodeInResponseMap(responseMap, transactionStatus);
		
		if(requestMap.containsKey("CardNumber"))
			responseMap.put("CardNumber", requestMap.get("CardNumber"));
		// paramDownloadDataForPrimitive is only built by setPreRequisiteParametersForTransaction.
		// It can be null when an error occurs earlier, so each key is guarded.
		if(paramDownloadDataForPrimitive != null && paramDownloadDataForPrimitive.containsKey("CurrentBatchNumber"))
			responseMap.put("CurrentBatchNumber", paramDownloadDataForPrimitive.get("CurrentBatchNumber"));
		if(paramDownloadDataForPrimitive != null && paramDownloadDataForPrimitive.containsKey("TransactionId"))
			responseMap.put("TransactionId", paramDownloadDataForPrimitive.get("TransactionId"));
		if(paramDownloadDataForPrimitive != null && paramDownloadDataForPrimitive.containsKey("DateAtClient"))
			responseMap.put("DateAtClient", paramDownloadDataForPrimitive.get("DateAtClient"));
	}
	
	/**
	 * Checks for TrackData in the requestMap. If exists then it extracts the CardNumber from it and sets it in requestMap.
	 * 
	 * @return true, if successful
	 */
	boolean checkAndSetCardNumberFromTrackData(){

		boolean returnValue = true;

		if (requestMap.containsKey("TrackData")) {

			String trackData = String.valueOf(requestMap.get("TrackData"));

			String cardNumberFromTrackData = GCPOSUtils
					.getCardNumberFromTrackData(trackData);

			// If CardNumber not available in TrackData
			if (GCPOSUtils.isNullOrEmpty(cardNumberFromTrackData)) {
				transactionStatus = 928;
				log.error(transactionStatus + ":"
						+ POSMessages.getMessage(transactionStatus));
				returnValue = false;
			} else {
				if (requestMap.containsKey("CardNumber")) {
					String cardNumberInRequest = String.valueOf(requestMap
							.get("CardNumber"));

					// A CardNumber that is already present must equal the one read from the track
					// data. If it does, it is replaced by the track value. If it differs, the
					// request fails with 930 and the map is left unchanged.
					if (!cardNumberInRequest.equals(cardNumberFromTrackData)) {
						// validated card number does not match with track data card number
						transactionStatus = 930;
						log.error(transactionStatus + ":"
								+ POSMessages.getMessage(transactionStatus));
						returnValue = false;
					}
				}
				if (returnValue)
					requestMap.put("CardNumber", cardNumberFromTrackData);
			}
		}
		return returnValue;
	}

	/**
	 * Checks for Credentials in the requestMap. If exists then it extracts the Credentials and set it in posConfigurationMap.
	 * If not exists, it checks for Credentials in posConfigurationMap. If exists then it extracts the Credentials and set it in requestMap. 
	 * If not exists, it returns error.
	 * 
	 * @return true, if sucessful
	 */
	boolean checkAndSetUserIdAndPassword(){
		// Check whether Credentials are part of request
		if ((requestMap.containsKey("UserId") && requestMap
				.containsKey("Password"))) 
		{
			// Credentials from the request are stored in the shared configuration map. Later
			// transactions that arrive without credentials then reuse them through the branch
			// below.
			log.info("Using Credentials from Request");
			// Set the Credentials to configurationMap
			Configuration.posConfigurationMap
					.put("UserId", requestMap.get("UserId"));
			Configuration.posConfigurationMap.put("Password", requestMap
					.get("Password"));
		} 
		else if (Configuration.posConfigurationMap.containsKey("UserId")
				&& Configuration.posConfigurationMap.containsKey("Password")) 
		{
			if(Configuration.isDebugEnabled)
				log.info("Using Credentials from Configuration file");
			
			// Set the Credentials to requestMap from configurationMap
			requestMap.put("UserId", Configuration.posConfigurationMap
					.get("UserId"));
			requestMap.put("Password", Configuration.posConfigurationMap
					.get("Password"));

		} 
		else 
		{
			log
					.error("Credentials UserId and Password are neither in request nor in Configuration file");
			return false;
		}
		
		return true;
	}
		
	/**
	 * Copies the details related to connection with server from GCInitialize.paramDownloadMap to paramDownloadDataForPrimitive
	 * @return true if map is populated with necessary Key-Value pairs, false otherwise.
	 */
	private boolean populateParamDownloadDataForPrimitive()
	{
		try {
			// A new map is created on every call, so no values carry over from a previous
			// transaction.
			this.paramDownloadDataForPrimitive = new HashMap();
			paramDownloadDataForPrimitive.put("AcquirerId", GCInitialize.paramDownloadMap.get("AcquirerId"));
			paramDownloadDataForPrimitive.put("OrgName", GCInitialize.paramDownloadMap.get("OrgName"));
			paramDownloadDataForPrimitive.put("MerchantOutletName", GCInitialize.paramDownloadMap.get("MerchantOutletName"));
			paramDownloadDataForPrimitive.put("POSEntryMode", GCInitialize.paramDownloadMap.get("POSEntryMode"));
			paramDownloadDataForPrimitive.put("POSName", GCInitialize.paramDownloadMap.get("POSName"));
			paramDownloadDataForPrimitive.put("POSTypeId", GCInitialize.paramDownloadMap.get("POSTypeId"));
			paramDownloadDataForPrimitive.put("TermAppVersion", GCInitialize.paramDownloadMap.get("TermAppVersion"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Adds following params to paramDownloadDataForPrimitive:
	 * 	CurrentBatchNumber
	 * 	TransactionId
	 * 	TerminalId
	 * 	DateAtClient
	 * 	UserId
	 * 	Password
	 * @return true if Key-Value pairs are added to Map successfully, false otherwise.
	 */
	private boolean addParametersToParamDownloadDataForPrimitive()
	{
		try {
			String transIdCumBatchNum = getUpdateTransactionIdAndBatchNumber();
			
			// If the counter step returned null, split throws here and the catch returns false.
			// The caller then sets status 933, which replaces any 934, 1020 or 909 set while
			// reading the counter.
			String[] transIdCumBatchNumArr = transIdCumBatchNum.split(",");
			long transactionId = GCPOSUtils.getLong(transIdCumBatchNumArr[0]);
			long batchNumber = GCPOSUtils.getLong(transIdCumBatchNumArr[1]);

			paramDownloadDataForPrimitive.put("CurrentBatchNumber", String.valueOf(batchNumber));
			paramDownloadDataForPrimitive.put("TransactionId", String.valueOf(transactionId));

			paramDownloadDataForPrimitive.put("TerminalId", GCPOSUtils.getTerminalId());
			paramDownloadDataForPrimitive.put("DateAtClient", GCPOSUtils.getCurrentDateAndTime());

			// Credentials are read from requestMap, so checkAndSetUserIdAndPassword must have
			// filled them in before this point.
			paramDownloadDataForPrimitive.put("UserId", requestMap.get("UserId"));
			paramDownloadDataForPrimitive.put("Password", requestMap.get("Password"));
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Exception:", e);
			return false;
		}
		return true;
		
	}
	
	/**
	 * Fetches TransactionId and Batch Number from the transaction counter file and Updates the same
	 * @return TransactionId and Batch Number separated by ",", or null on failure
	 */
	private String getUpdateTransactionIdAndBatchNumber() {
		
		Configuration.getTransactionCounterFile();
		long transactionId = -1L;
		long batchNumber = -1L;
		
		try {
			File file = new File(Configuration.getTransactionCounterFile());
			if (!file.exists()) {
				// On first use, the counter file is seeded from the TransactionId and
				// CurrentBatchNumber held in GCInitialize.paramDownloadMap.
				if (!GCPOSUtils.updateTransactionCounterFile(String.valueOf(GCInitialize.paramDownloadMap.get("TransactionId")),
						String.valueOf(GCInitialize.paramDownloadMap.get("CurrentBatchNumber")))) {
					transactionStatus = 934;
					return null;
				}
			}
			
			transactionId = GCPOSUtils.getCurrentTransactionId();
			batchNumber = GCPOSUtils.getCurrentBatchNumber();

			if(GCPOSUtils.isInvalidBatchNumber(batchNumber)||GCPOSUtils.isInvalidTransactionId(transactionId))
			{
				transactionStatus = 1020;
				log.error(POSMessages.getMessage(transactionStatus));
				return null;
			}
			// The id is increased and written back to the counter file before the request is sent.
			// If the file holds 1234, then 1235 is stored and used, and it stays used even if the
			// transaction later fails.
			transactionId = transactionId + 1;
			if (!GCPOSUtils.updateTransactionCounterFile(
					String.valueOf(transactionId),
					String.valueOf(batchNumber))) {
				transactionStatus = 909;
				log.error(POSMessages.getMessage(transactionStatus));
				return null;
			}
		} catch (Exception e) {
			transactionStatus = 900;
			log.error("Exception - " + e);
			return null;
		}
		// Returns the id and batch joined by a comma, for example "1235,7". The caller splits this
		// string on the comma.
		return String.valueOf(transactionId) + "," + String.valueOf(batchNumber);
	}
	
	/**
	 * To be implemented by derived clss to return service tag present in Configuration File
	 * @return String that contains tag name
	 */
	String getTransactionTag()
	{
		return "";
	}
	
	/**
	 * Launches Swipe Card dialog and get card information
	 * @param requestMap
	 * @return true if operation is successful, false otherwise
	 */
	boolean handleCardNumberInput (HashMap requestMap)
	{
		String[] cardInfo;
		String title = "Swipe Card";
		boolean isManual = false;
		
		try{
			// Only a setting of exactly 1 makes the dialog swipe-only. Any other value allows
			// manual entry.
			isManual = GCPOSUtils.getCardNumberInputSetting(getTransactionTag()) != 1 ? true : false;
			log.info("Manual entry of card number allowed? - " + isManual);
			cardInfo = SwipeCardDialog.getCardInformation(title, isManual);
			// Any result that is not exactly two elements is ignored, and the method still returns
			// true. Validation of the card number then decides what happens.
			if(cardInfo.length == 2)
			{
				requestMap.put("TrackData", cardInfo[0]);
				requestMap.put("CardNumber", cardInfo[1]);
			}
		}catch(Exception e){
			GCValidation.validationStatus = 900;
			return false;
		}
		return true;
	}
	
	boolean handleCardPINForManualCardNumber (HashMap requestMap)
	{
		boolean isCardPINForManualCNEntry = false;
		String cardPIN = "";

		isCardPINForManualCNEntry = GCPOSUtils
				.getCardPINSettingForCardNumberManualInput(getTransactionTag()) == 1;
		
		log.info("Is CardPIN required for Manual CardNumber Entry "
				+ isCardPINForManualCNEntry);

		// If the operation is thru Manual card Number Entry, the CardPIN needs to 
		// be retrieved from CardPIN dialog if configured
		if ((!requestMap.containsKey("TrackData") ||
				GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData"))) && isCardPINForManualCNEntry) {

			log.info("CardPIN is required, get the CardPIN");
			cardPIN = CardPINDialog.getCardPIN(true);
			// Cancelling or leaving the PIN empty fails with 1033, but only when the setting
			// requires a PIN for manual entry.
			if (cardPIN == null || "".equals(cardPIN)) {
				GCValidation.validationStatus = 1033;
				return false;
			}
			requestMap.put("CardPIN", cardPIN);
		}
		
		return true;
	}
	
	/**
	 * Launches CardPIN Dialog and get Card PIN if Card PIN is required
	 * @param requestMap
	 * @return true if operation is successful, false otherwise
	 */
	boolean handleCardPINInput (HashMap requestMap)
	{
		String cardPIN = "";
		int cardPINSetting = 0;
		boolean cardPINProvided = false;
		
		if(requestMap.containsKey("CardPIN"))
		{
			cardPIN = (String)requestMap.get("CardPIN");
			cardPINProvided = true;
			log.info("Card PIN provided in input");
		}
		
		try{
			cardPINSetting = GCPOSUtils.getCardPINSetting(getTransactionTag());
			switch(cardPINSetting)
			{
			case 0:
					// Card PIN is suppressed
					break;
			case 1:
					// Card PIN dialog is shown but the PIN is optional
					if(!cardPINProvided)
						cardPIN = CardPINDialog.getCardPIN(false);
					break;
			case 2:
					// The dialog is forced for a mandatory PIN. An empty or cancelled entry fails
					// with 1023.
					if(!cardPINProvided)
						cardPIN = CardPINDialog.getCardPIN(true);
					
					// For mandatory case, if PIN not entered, just return false
					if(cardPIN == null || "".equals(cardPIN))
					{
						GCValidation.validationStatus = 1023;
						return false;
					}
					break;
			// A setting outside 0 to 2 is a configuration error, status 1022.
			default:
					GCValidation.validationStatus = 1022;
					return false;
			}
			
			// A PIN that came in the request is never overwritten. When the PIN is suppressed and
			// none was given, an empty string is stored.
			if(!cardPINProvided)
				requestMap.put("CardPIN", cardPIN);
			
		}catch(Exception e){
			GCValidation.validationStatus = 900;
			return false;
		}
		return true;
	}

}
