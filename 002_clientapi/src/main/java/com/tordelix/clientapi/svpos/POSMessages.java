package com.tordelix.clientapi.svpos;

import java.util.HashMap;

/**
 * This class stores constant and diagnostic messages for POS API (Error, user info,
 * warning etc)
 */
public class POSMessages {

	/**
	 * Codes in the 900 range are API and persistence errors, and codes from 1002 up are
	 * request-validation and state errors. Messages are keyed by the decimal string of the code,
	 * so the code values must stay unique.
	 */
	public static final int SUCCESS							= 0;
	public static final int UNKNOWN_ERROR					= 900;
	public static final int POS_NOT_INITIALIZED_ERROR 		= 901;
	public static final int MEMORY_NOT_ALLOCATED			= 902;
	public static final int TRANSACTION_PERSISTENCE_FAILED	= 903;
	public static final int REQUEST_IS_NULL_OR_EMPTY		= 904;
	public static final int REVERSAL_RETRIEVAL_FAILED		= 905;
	public static final int BATCH_START_FAILED				= 906;
	public static final int PARAMETER_PERSISTENCE_FAILED	= 907;
	public static final int LOAD_FROMPERSISTENCE_FAILED		= 908;
	public static final int TRANSACTIONID_UPDATION_FAILED	= 909;
	public static final int INITIALIZE_PRIMITIVE_FAILED		= 910;
	public static final int POPULATE_PARAMS_PRIMITIVE_FAILED= 911;
	public static final int GET_TERMINAL_ID_FAILED			= 912;
	public static final int GET_CREDENTIAL_FAILED			= 913;
	public static final int INPUT_VALIDATION_FAILED			= 914;
	public static final int PRE_TRANSACTION_FAILED			= 915;
	public static final int POST_TRANSACTION_FAILED			= 916;
	public static final int REVERSAL_CLEAR_FAILED			= 917;
	public static final int CONNECTION_TIMEOUT				= 918;
	public static final int TRANSACTION_FAILED				= 919;
	public static final int OPERATION_COMPLETED				= 920;
	public static final int POS_INITIALIZATION_FAILURE		= 921;
	public static final int PARAMETER_SET_FAILED			= 922;
	public static final int BATCH_UPDATION_FAILED			= 923;
	public static final int BATCH_OPEN						= 924;
	public static final int REQUEST_PARAMETERS_MISSING		= 925;
	public static final int REVERSAL_FILE_DOESNTEXIST		= 926;
	public static final int INITIALIZATION_PARAMETERS_MISSING= 927;
	public static final int ERROR_PARSING_TRACKDATA			= 928;
	public static final int UNSUPPORTED_TRACKDATA_FORMAT	= 929;
	public static final int CARDNUMBER_TRACKDATA_ERROR		= 930;
	public static final int TRANSACTION_FAILED_DUETO_NETWORK_SERVER	
															= 931;
	public static final int REVERSAL_IS_PENDING				= 932;
	public static final int POPULATE_ADDIN_PARAMS_PRIMITIVE_FAILED	
															= 933;
	public static final int UPDATION_TRANSCOUNTER_FILE_TRANS_FAILED	
															= 934;
	public static final int UPDATION_TRANSCOUNTER_FILE_BATCH_FAILED	
															= 935;
	public static final int UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED	
															= 936;
	public static final int UPDATION_PARAMDOWNLOAD_FAILED	= 937;
	
	
	public static final int CARDNUMBER_VALIDATION_FAILED	= 1002;
	public static final int TRACKDATA_VALIDATION_FAILED		= 1003;
	public static final int CARDNUMBER_OR_TRACKDATA_MISSING	= 1004;
	public static final int AMOUNT_VALIDATION_FAILED		= 1005;
	public static final int INVOICE_NUMBER_VALIDATION_FAILED= 1006;
	public static final int USERID_MISSING					= 1007;
	public static final int PASSWORD_MISSING				= 1008;
	public static final int ORIG_TRANSID_VALIDATION_FAILED	= 1009;
	public static final int ORIG_BATCHNUMBER_VALIDATION_FAILED= 1010;
	public static final int ORIG_APPROVALCODE_VALIDATION_FAILED	
															= 1011;
	
	public static final int AMOUNT_MISSING					= 1013;	
	public static final int BATCH_CLOSE_NO_TRANSACTIONS		= 1014;
	public static final int PROXY_SETTINGS_MISSING			= 1015;
	public static final int PERSISTENCE_LOAD_FAILURE		= 1016;
	public static final int CONFIGURATION_LOAD_FAILURE		= 1017;
	public static final int UNSUPPORTED_POS_TYPE			= 1018;
	public static final int INVALID_BATCHNUMBER				= 1019;
	/**
	 * This shares the value 1019 with INVALID_BATCHNUMBER. Because BATCH_CLOSE_PENDING is put into
	 * the map later, its text replaces the invalid-batch text, so both codes return the
	 * batch-close-pending message.
	 */
	public static final int BATCH_CLOSE_PENDING				 = 1019;
	public static final int TRANSACTIONID_BATCHNUMBER_CORRUPT= 1020;
	public static final int MAX_TRANSACTION_LIMIT_REACHED_INBATCH = 1021;
	public static final int CARD_PIN_INVALID_SETTING		=	1022;
	public static final int CARD_PIN_MISSING				=	1023;
	public static final int ORIG_CARD_NUMBER_VALIDATION_FAILED = 1025;

	public static final int BILL_AMOUNT_VALIDATION_FAILED   = 1026;
	public static final int BILL_AMOUNT_MISSING             = 1027;
	public static final int AMOUNT_IS_NEGATIVE              = 1028;
	public static final int AMOUNT_DECIMAL_PART_IS_NOT_VALID         = 1029;
	public static final int BILL_AMOUNT_IS_NEGATIVE         = 1030;
	public static final int BILL_AMOUNT_DECIMAL_PART_IS_NOT_VALID    = 1031;
	public static final int BILL_AMOUNT_LESS_THAN_AMOUNT    = 1032;
	public static final int CARD_PIN_MISSING_MANUAL_CARD_INPUT = 1033;
	
	/**
	 * Keys are String.valueOf(code) and not Integer objects, so every lookup must convert the code
	 * the same way or it will miss.
	 */
	final static HashMap errorMessageMap;

	static {
		errorMessageMap = new HashMap();
		errorMessageMap.put( String.valueOf( POSMessages.SUCCESS ), "Transaction successful" );
		errorMessageMap.put( String.valueOf( POSMessages.UNKNOWN_ERROR ), "An unknown error or exception occurred, please check the logfiles for more information" );
		errorMessageMap.put( String.valueOf( POSMessages.MEMORY_NOT_ALLOCATED ), "Memory is not allocated for the outputResponseMap, memory should be allocated so that output values can be sent back" );
		
		/*
		 * Initialization Errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.POS_INITIALIZATION_FAILURE ), "Error occurred during POS Initialization" );
		errorMessageMap.put( String.valueOf( POSMessages.POS_NOT_INITIALIZED_ERROR ), "POS is not Initialized" );
		
		/*
		 * Validation extra field errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.REQUEST_IS_NULL_OR_EMPTY ), "Request is NULL or Empty" );
		
		/*
		 * Persistence Layer Errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.TRANSACTION_PERSISTENCE_FAILED ), "Error while saving transaction before execution, Transaction could not be persisted" );
		errorMessageMap.put( String.valueOf( POSMessages.REVERSAL_IS_PENDING ), "Reversal is pending, it needs to be cleared before proceeding with the current transaction" );
		errorMessageMap.put( String.valueOf( POSMessages.REVERSAL_RETRIEVAL_FAILED ), "Retrieval of a reversal transaction failed" );
		// BATCH_START_FAILED and BATCH_UPDATION_FAILED share the same text, so the message alone
		// cannot tell them apart.
		errorMessageMap.put( String.valueOf( POSMessages.BATCH_START_FAILED ), "Batch updation failed" );
		errorMessageMap.put( String.valueOf( POSMessages.PARAMETER_PERSISTENCE_FAILED ), "Retrieval of params from persistence layer failed" );
		// This is the same text as PARAMETER_PERSISTENCE_FAILED, so callers should rely on the
		// numeric code to tell the two apart.
		errorMessageMap.put( String.valueOf( POSMessages.LOAD_FROMPERSISTENCE_FAILED ), "Retrieval of params from persistence layer failed" );
		errorMessageMap.put( String.valueOf( POSMessages.TRANSACTIONID_UPDATION_FAILED ), "Reading/Updating transaction id and batch number failed" );
		errorMessageMap.put( String.valueOf( POSMessages.BATCH_UPDATION_FAILED ), "Batch updation failed" );
		
		/*
		 * POS Primitive layer errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.INITIALIZE_PRIMITIVE_FAILED ), "Initialization of primitive layer failed" );
		errorMessageMap.put( String.valueOf( POSMessages.POPULATE_PARAMS_PRIMITIVE_FAILED ), "Operation of populating param download parameters for primitive failed" );
		errorMessageMap.put( String.valueOf( POSMessages.POPULATE_ADDIN_PARAMS_PRIMITIVE_FAILED ), "Operation of populating add-in parameters for primitive failed " );
		
		/*
		 * POS Synchronization layer errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.GET_TERMINAL_ID_FAILED ), "Obtaining terminal id failed" );
		errorMessageMap.put( String.valueOf( POSMessages.GET_CREDENTIAL_FAILED ), "Obtaining user credentials failed" );
		
		/*
		 * POS Execution layer errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.INPUT_VALIDATION_FAILED ), "Input validation failed, Check for missing mandatory parameters" );
		errorMessageMap.put( String.valueOf( POSMessages.PRE_TRANSACTION_FAILED ), "Operations before transaction executed failed" );
		errorMessageMap.put( String.valueOf( POSMessages.POST_TRANSACTION_FAILED ), "Operations post transaction execution failed" );
		errorMessageMap.put( String.valueOf( POSMessages.REVERSAL_CLEAR_FAILED ), "Reversal transaction could not be cleared from the persistence" );
		errorMessageMap.put( String.valueOf( POSMessages.CONNECTION_TIMEOUT ), "Transaction/Connection time out occurred" );
		errorMessageMap.put( String.valueOf( POSMessages.TRANSACTION_FAILED ), "Transaction failed" );
		errorMessageMap.put( String.valueOf( POSMessages.OPERATION_COMPLETED ), "Operation completed Successfully" );
		
		
		/*
		 * Any other errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.PARAMETER_SET_FAILED ), "Setting parameters for primitive layer failed" );
		errorMessageMap.put( String.valueOf( POSMessages.BATCH_OPEN ), "Current batch with transactions is open, Close the current batch first" );
		errorMessageMap.put( String.valueOf( POSMessages.REQUEST_PARAMETERS_MISSING ), "One or more required parameters for transaction is missing in the request" );
		errorMessageMap.put( String.valueOf( POSMessages.REVERSAL_FILE_DOESNTEXIST ), "Transaction reversal file does not exist" );
		errorMessageMap.put( String.valueOf( POSMessages.INITIALIZATION_PARAMETERS_MISSING ), "One or more required parameters for initialization is missing" );
		
		/*
		 * Card Track Data related errors
		 */
		
		errorMessageMap.put( String.valueOf( POSMessages.ERROR_PARSING_TRACKDATA ), "Error while parsing Card Track data" );
		errorMessageMap.put( String.valueOf( POSMessages.UNSUPPORTED_TRACKDATA_FORMAT ), "Card Track data format not supported, Error in getting Card Number" );		
		errorMessageMap.put( String.valueOf( POSMessages.CARDNUMBER_TRACKDATA_ERROR ), "Card Number in Request does not match Card Number extracted from TrackData provided" );
		
		/*
		 * Network Error codes
		 */
		
		errorMessageMap.put( String.valueOf( POSMessages.TRANSACTION_FAILED_DUETO_NETWORK_SERVER ), "Transaction failed due to Network or Server issue" );
		
		
		errorMessageMap.put( String.valueOf( POSMessages.UPDATION_TRANSCOUNTER_FILE_TRANS_FAILED ), "Updation of Transaction counter file during transaction failed" );
		errorMessageMap.put( String.valueOf( POSMessages.UPDATION_TRANSCOUNTER_FILE_BATCH_FAILED ), "Updation of Transaction counter file during batch close failed" );
		errorMessageMap.put( String.valueOf( POSMessages.UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED ), "Updation of Transaction counter file during Force Initialization failed" );		
		
		errorMessageMap.put( String.valueOf( POSMessages.UPDATION_PARAMDOWNLOAD_FAILED ), "Updation of Param download data during Batch Close Failed");
		/*
		 * Error messages for batch close
		 */
		errorMessageMap.put( String.valueOf( POSMessages.BATCH_CLOSE_NO_TRANSACTIONS ), "No transactions to close batch" );
		
		/*
		 * Error messages for the Proxy settings
		 */
		errorMessageMap.put( String.valueOf( POSMessages.PROXY_SETTINGS_MISSING ), "Proxy is enabled in the configuration but Proxy Settings are missing" );
		
		/*
		 * Error messages for the persistence layer and configurations
		 */
		errorMessageMap.put( String.valueOf( POSMessages.PERSISTENCE_LOAD_FAILURE ), "Loading data from persistence failed, POS might not be Initialized" );
		errorMessageMap.put( String.valueOf( POSMessages.CONFIGURATION_LOAD_FAILURE ), "Loading Configuration failed, Check if the POSHome is proper and required configuration files exist" );
		
		/*
		 * Unsupported POS type error
		 */
		errorMessageMap.put( String.valueOf( POSMessages.UNSUPPORTED_POS_TYPE ), "The requested POSType is currently not supported by the client" );
		
		/*
		 * Invalid batch number error
		 */
		errorMessageMap.put( String.valueOf( POSMessages.INVALID_BATCHNUMBER ), "Invalid batch number, Batch close operation might have failed" );
		
		/*
		 * Batch close operation pending error
		 */
		errorMessageMap.put( String.valueOf( POSMessages.BATCH_CLOSE_PENDING ), "A previously initiated batch close operation has failed and is pending. Pending batch close has to be complete before any transaction. Re-initiate the batch close operation again." );
		
		/*
		 * Error message for the Corrupted transaction Id and batch number file
		 */
		
		errorMessageMap.put( String.valueOf( POSMessages.TRANSACTIONID_BATCHNUMBER_CORRUPT ), "Transaction Id or Batch Number is Not Valid, POS data might be corrupted. POS Re-Initialization might be required." );

		/*
		 * Error message for max transaction limit in a batch reached
		 */
		
		errorMessageMap.put( String.valueOf( POSMessages.MAX_TRANSACTION_LIMIT_REACHED_INBATCH ), "Number of transactions in the current Batch has reached the Max transaction limit configured for a batch. Perform Batch Close." );
		
		
		/* 
		 * Validation exceptions
		 */
		errorMessageMap.put( String.valueOf( POSMessages.CARDNUMBER_VALIDATION_FAILED ), "Card Number is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.TRACKDATA_VALIDATION_FAILED ), "Track Data is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING ), "Either Card Number or Track Data is Mandatory, provide atleast one of them" );
		errorMessageMap.put( String.valueOf( POSMessages.AMOUNT_VALIDATION_FAILED ), "Amount provided is not a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.INVOICE_NUMBER_VALIDATION_FAILED ), "Invoice Number is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.USERID_MISSING ), "User Id is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.PASSWORD_MISSING ), "Password is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED ), "Original Approval code is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.ORIG_BATCHNUMBER_VALIDATION_FAILED ), "Original Batch Number is Mandatory, provide a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.ORIG_TRANSID_VALIDATION_FAILED ), "Original TransactionId/Reference Number is Mandatory, provide a valid value" );
		// This replaces the earlier INPUT_VALIDATION_FAILED entry, because a HashMap keeps only
		// the last value put for a key.
		errorMessageMap.put( String.valueOf( POSMessages.INPUT_VALIDATION_FAILED ), "Input Validation failed" );
		errorMessageMap.put( String.valueOf( POSMessages.AMOUNT_MISSING ), "Amount is Mandatory, provide a valid value" );
		
		/*
		 * Card pin errors
		 */
		errorMessageMap.put( String.valueOf( POSMessages.CARD_PIN_INVALID_SETTING ), "Invalid setting provided for Card PIN" );		
		errorMessageMap.put( String.valueOf( POSMessages.CARD_PIN_MISSING ), "Card PIN is mandatory, cannot be Empty" );		
		errorMessageMap.put( String.valueOf( POSMessages.CARD_PIN_MISSING_MANUAL_CARD_INPUT ), "Card PIN is mandatory for Manual Card Number Entry, Card PIN cannot be Empty" );		
		errorMessageMap.put( String.valueOf( POSMessages.ORIG_CARD_NUMBER_VALIDATION_FAILED ), "OriginalCardNumber is either not provided or Invalid" );		
				
		/*
		 * Additional validations errors for request
		 */
		errorMessageMap.put( String.valueOf( POSMessages.BILL_AMOUNT_VALIDATION_FAILED ), "Bill Amount provided is not a valid value" );
		errorMessageMap.put( String.valueOf( POSMessages.BILL_AMOUNT_MISSING ), "Bill Amount provided is missing" );
		errorMessageMap.put( String.valueOf( POSMessages.BILL_AMOUNT_IS_NEGATIVE ), "Bill Amount cannot be negative" );
		errorMessageMap.put( String.valueOf( POSMessages.BILL_AMOUNT_DECIMAL_PART_IS_NOT_VALID ), "Decimal digits in the bill amount is not within the supported value" );
		errorMessageMap.put( String.valueOf( POSMessages.AMOUNT_IS_NEGATIVE ), "Amount cannot be negative" );
		errorMessageMap.put( String.valueOf( POSMessages.AMOUNT_DECIMAL_PART_IS_NOT_VALID ), "Decimal digits in the amount is not within the supported value" );
		errorMessageMap.put( String.valueOf( POSMessages.BILL_AMOUNT_LESS_THAN_AMOUNT ), "Bill Amount Cannot be less than Redemption Amount" );		
}


	/**
	 * Private constructor - This is not used
	 */
	private  POSMessages () {

	}

	/**
	 * This method returns the error message for the given error code
	 *
	 * @param errorCode
	 * @return String error message
	 */
	public static String getMessage( int errorCode ) {
		// Looks up the code's own text with no exception supplied.
		return getMessage( errorCode, null );
	}

	/**
	 * This method returns the error message for the given error code,
	 * or the exception's message when an exception is given
	 *
	 * @param errorCode
	 * @param exception
	 * @return String error message
	 */
	static String getMessage( int errorCode , Exception exception) {
		Object errorMessage = null;
		if ( exception != null ) {
			errorMessage = exception.getMessage();
		}
		else {
			// Codes with no entry, such as POS_NOT_INITIALIZED_ERROR's neighbours
			// REVERSAL_IS_PENDING being present but codes like 1012 or 1024 never defined, give
			// the string "null".
			errorMessage = errorMessageMap.get(String.valueOf(errorCode));
		}
		StringBuffer message = new StringBuffer();
		message.append( errorMessage );
		return new String( message );
	}
}
