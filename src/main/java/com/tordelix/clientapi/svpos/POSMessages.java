package com.tordelix.clientapi.svpos;

import java.util.HashMap;

/**
 * This class contains the messages and error codes used by the POS client.
 */
public class POSMessages {

    /**
     * Operation successful
     */
    public static final int SUCCESS = 0;

    /**
     * An unknown error or exception occurred
     */
    public static final int UNKNOWN_ERROR = 900;

    /**
     * POS is not Initialized
     */
    public static final int POS_NOT_INITIALIZED_ERROR = 901;

    /**
     * Memory is not allocated for the outputResponseMap, memory should be
     * allocated so that output values can be sent back
     */
    public static final int MEMORY_NOT_ALLOCATED = 902;

    /**
     * Error while saving transaction before execution, Transaction could not be
     * persisted
     */
    public static final int TRANSACTION_PERSISTENCE_FAILED = 903;

    /**
     * Request is NULL or Empty
     */
    public static final int REQUEST_IS_NULL_OR_EMPTY = 904;

    /**
     * Retrieval of a reversal transaction failed
     */
    public static final int REVERSAL_RETRIEVAL_FAILED = 905;

    /**
     * Batch start failed
     */
    public static final int BATCH_START_FAILED = 906;

    /**
     * Retrieval of params from persistence layer failed
     */
    public static final int PARAMETER_PERSISTENCE_FAILED = 907;

    /**
     * Loading of params from persistence layer failed
     */
    public static final int LOAD_FROMPERSISTENCE_FAILED = 908;

    /**
     * Reading/Updating TransactionId and BatchNumber failed
     */
    public static final int TRANSACTIONID_UPDATION_FAILED = 909;

    /**
     * Initialization of primitive layer failed
     */
    public static final int INITIALIZE_PRIMITIVE_FAILED = 910;

    /**
     * Operation of populating params for primitive failed
     */
    public static final int POPULATE_PARAMS_PRIMITIVE_FAILED = 911;

    /**
     * Opertion of obtaining terminal id failed
     */
    public static final int GET_TERMINAL_ID_FAILED = 912;

    /**
     * Opertion of obtaining user credentials failed
     */
    public static final int GET_CREDENTIAL_FAILED = 913;

    /**
     * Input validation failed
     */
    public static final int INPUT_VALIDATION_FAILED = 914;

    /**
     * Operations before transaction executed failed
     */
    public static final int PRE_TRANSACTION_FAILED = 915;

    /**
     * Operations post transaction execution failed
     */
    public static final int POST_TRANSACTION_FAILED = 916;

    /**
     * Reversal transaction could not be cleared from the persistence
     */
    public static final int REVERSAL_CLEAR_FAILED = 917;

    /**
     * Transaction/Connection time out occurred
     */
    public static final int CONNECTION_TIMEOUT = 918;

    /**
     * Transaction Failed
     */
    public static final int TRANSACTION_FAILED = 919;

    /**
     * Operation completed successfully
     */
    public static final int OPERATION_COMPLETED = 920;

    /**
     * Error occurred during POS Initialization
     */
    public static final int POS_INITIALIZATION_FAILURE = 921;

    /**
     * Setting parameters for primitive layer failed
     */
    public static final int PARAMETER_SET_FAILED = 922;

    /**
     * Batch updation failed
     */
    public static final int BATCH_UPDATION_FAILED = 923;

    /**
     * Batch is open
     */
    public static final int BATCH_OPEN = 924;

    /**
     * One or more params missing in Request for a transaction
     */
    public static final int REQUEST_PARAMETERS_MISSING = 925;

    /**
     * Reversal file does not exist
     */
    public static final int REVERSAL_FILE_DOESNTEXIST = 926;

    /**
     * Initialization parameters missing
     */
    public static final int INITIALIZATION_PARAMETERS_MISSING = 927;

    /**
     * Error while parsing TrackData
     */
    public static final int ERROR_PARSING_TRACKDATA = 928;

    /**
     * Error in getting Card number from TrackData
     */
    public static final int UNSUPPORTED_TRACKDATA_FORMAT = 929;

    /**
     * Card Number mismatch in Request and TrackData
     */
    public static final int CARDNUMBER_TRACKDATA_ERROR = 930;

    /**
     * Transaction failed due to Network or Server issue
     */
    public static final int TRANSACTION_FAILED_DUETO_NETWORK_SERVER = 931;

    /**
     * Reversal is pending, it needs to be cleared before proceeding with the
     * current transaction
     */
    public static final int REVERSAL_IS_PENDING = 932;

    /**
     * Operation of populating add-in params for primitive failed
     */
    public static final int POPULATE_ADDIN_PARAMS_PRIMITIVE_FAILED = 933;

    /**
     * Updation of Transaction counter file during transaction failed
     */
    public static final int UPDATION_TRANSCOUNTER_FILE_TRANS_FAILED = 934;

    /**
     * Updation of Transaction counter file during batch close failed
     */
    public static final int UPDATION_TRANSCOUNTER_FILE_BATCH_FAILED = 935;

    /**
     * Updation of Transaction counter file during Force Initialization failed
     */
    public static final int UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED = 936;

    /**
     * Updation of Param download data during Batch Close Failed
     */
    public static final int UPDATION_PARAMDOWNLOAD_FAILED = 937;

    /**
     * Card Number Validation Failed
     */
    public static final int CARDNUMBER_VALIDATION_FAILED = 1002;

    /**
     * Track Data Validation Failed
     */
    public static final int TRACKDATA_VALIDATION_FAILED = 1003;

    /**
     * Card Number or Track Data Missing
     */
    public static final int CARDNUMBER_OR_TRACKDATA_MISSING = 1004;

    /**
     * Amount Validation Failed
     */
    public static final int AMOUNT_VALIDATION_FAILED = 1005;

    /**
     * Invoice Number Validation Failed
     */
    public static final int INVOICE_NUMBER_VALIDATION_FAILED = 1006;

    /**
     * User ID is Missing
     */
    public static final int USERID_MISSING = 1007;

    /**
     * Password is Missing
     */
    public static final int PASSWORD_MISSING = 1008;

    /**
     * Original Transaction ID Validation Failed
     */
    public static final int ORIG_TRANSID_VALIDATION_FAILED = 1009;

    /**
     * Original Batch Number Validation Failed
     */
    public static final int ORIG_BATCHNUMBER_VALIDATION_FAILED = 1010;

    /**
     * Original Approval Code Validation Failed
     */
    public static final int ORIG_APPROVALCODE_VALIDATION_FAILED = 1011;

    /**
     * Amount is Missing
     */
    public static final int AMOUNT_MISSING = 1013;

    /**
     * No Transactions to close batch
     */
    public static final int BATCH_CLOSE_NO_TRANSACTIONS = 1014;

    /**
     * Proxy is enabled in the configuration file, but Proxy Settings are
     * missing
     */
    public static final int PROXY_SETTINGS_MISSING = 1015;

    /**
     * Loading from persistence failed
     */
    public static final int PERSISTENCE_LOAD_FAILURE = 1016;

    /**
     * Loading configuration failed
     */
    public static final int CONFIGURATION_LOAD_FAILURE = 1017;

    /**
     * Unsupported POS Type
     */
    public static final int UNSUPPORTED_POS_TYPE = 1018;

    /**
     * Invalid BatchNumber
     */
    public static final int INVALID_BATCHNUMBER = 1019;

    /**
     * Batch Close, operation Pending
     */
    public static final int BATCH_CLOSE_PENDING = 1019;

    /**
     * TransactionId or BatchNumber corrupted
     */
    public static final int TRANSACTIONID_BATCHNUMBER_CORRUPT = 1020;

    /**
     * Max Transaction limit for the batch reached
     */
    public static final int MAX_TRANSACTION_LIMIT_REACHED_INBATCH = 1021;
    
    /**
     * Invalid setting provided for Card PIN
     */
    public static final int CARD_PIN_INVALID_SETTING = 1022;
    
    /**
     * CardPIN missing
     */
    public static final int CARD_PIN_MISSING = 1023;
    
    /**
     * OriginalCardNumber Validation failed
     */
    public static final int ORIG_CARD_NUMBER_VALIDATION_FAILED = 1025;

    /**
     * Bill Amount Validation Failed
     */
    public static final int BILL_AMOUNT_VALIDATION_FAILED = 1026;
    
    /**
     * Bill Amount is Missing
     */
    public static final int BILL_AMOUNT_MISSING = 1027;
    
    /**
     * Amount is Negative
     */
    public static final int AMOUNT_IS_NEGATIVE = 1028;

    /**
     * Amount fraction part is not within the supported value
     */
    public static final int AMOUNT_DECIMAL_PART_IS_NOT_VALID = 1029;

    /**
     * Bill Amount is Negative
     */
    public static final int BILL_AMOUNT_IS_NEGATIVE = 1030;
    
    /**
     * Bill Amount  fraction part is not within the supported value
     */
    public static final int BILL_AMOUNT_DECIMAL_PART_IS_NOT_VALID = 1031;
    

    /**
     * Bill Amount is less than Redeem Amount
     */
    public static final int BILL_AMOUNT_LESS_THAN_AMOUNT = 1032;
    
    /**
     * CardPIN mandatory for Manual Card entry missing
     */
    public static final int CARD_PIN_MISSING_MANUAL_CARD_INPUT = 1033;

    /**
     * First Name Validation Failed
     */
    public static final int FIRST_NAME_VALIDATION_FAILED = 1034;

    /**
     * First Name is Missing
     */
    public static final int FIRST_NAME_MISSING = 1035;

    /**
     * Last Name Validation Failed
     */
    public static final int LAST_NAME_VALIDATION_FAILED = 1036;

    /**
     * Last Name is Missing
     */
    public static final int LAST_NAME_MISSING = 1037;

    /**
     * Phone Number Validation Failed
     */
    public static final int PHONE_NUM_VALIDATION_FAILED = 1038;

    /**
     * Phone Number is Missing
     */
    public static final int PHONE_NUM_MISSING = 1039;

    /**
     * Profile name mis-match
     */
    public static final int PROFILE_NAME_MISMATCH = 1040;

    /**
     * Card Program Group is either Missing or Invalid
     */
    public static final int CARD_PROGRAM_GROUP_MISSING = 1041;

    /**
     * Maps the decimal text of each code to its message, so lookups have to use
     * String.valueOf(code) and not the Integer itself. For example, code 918 is stored under the
     * key "918". The map is filled once, when the class is first loaded, and is never changed
     * afterwards. Because it is a raw HashMap, values come back as Object.
     */
    final static HashMap errorMessageMap = new HashMap();

    static {
        // Every entry is keyed the same way as the lookup in getMessage. If a key were built any
        // other way, such as an Integer or padded text, that message could never be found.
        errorMessageMap.put(String.valueOf(SUCCESS), "Transaction successful");
        errorMessageMap.put(String.valueOf(UNKNOWN_ERROR),
                "An unknown error or exception occurred, "
                        + "please check the logfiles for more information");
        errorMessageMap
                .put(
                        String.valueOf(MEMORY_NOT_ALLOCATED),
                        "Memory is not allocated for the outputResponseMap, "
                                + "memory should be allocated so that output values can be sent back");
        errorMessageMap.put(String.valueOf(POS_INITIALIZATION_FAILURE),
                "Error occurred during POS Initialization");
        errorMessageMap.put(String.valueOf(POS_NOT_INITIALIZED_ERROR),
                "POS is not Initialized");
        errorMessageMap.put(String.valueOf(REQUEST_IS_NULL_OR_EMPTY),
                "Request is NULL or Empty");
        errorMessageMap.put(String.valueOf(TRANSACTION_PERSISTENCE_FAILED),
                "Error while saving transaction before execution, "
                        + "Transaction could not be persisted");
        errorMessageMap.put(String.valueOf(REVERSAL_IS_PENDING),
                "Reversal is pending, it needs to be cleared before "
                        + "proceeding with the current transaction");
        errorMessageMap.put(String.valueOf(REVERSAL_RETRIEVAL_FAILED),
                "Retrieval of a reversal transaction failed");
        // BATCH_START_FAILED uses the same text as BATCH_UPDATION_FAILED, so callers cannot tell
        // these two codes apart by their message alone.
        errorMessageMap.put(String.valueOf(BATCH_START_FAILED),
                "Batch updation failed");
        errorMessageMap.put(String.valueOf(PARAMETER_PERSISTENCE_FAILED),
                "Retrieval of params from persistence layer failed");
        // LOAD_FROMPERSISTENCE_FAILED has the same text as PARAMETER_PERSISTENCE_FAILED, so the
        // message does not tell these two codes apart.
        errorMessageMap.put(String.valueOf(LOAD_FROMPERSISTENCE_FAILED),
                "Retrieval of params from persistence layer failed");
        errorMessageMap.put(String.valueOf(TRANSACTIONID_UPDATION_FAILED),
                "Reading/Updating transaction id and batch number failed");
        errorMessageMap.put(String.valueOf(BATCH_UPDATION_FAILED),
                "Batch updation failed");

        errorMessageMap.put(String.valueOf(INITIALIZE_PRIMITIVE_FAILED),
                "Initialization of primitive layer failed");
        errorMessageMap.put(String.valueOf(POPULATE_PARAMS_PRIMITIVE_FAILED),
                "Operation of populating param download parameters "
                        + "for primitive failed");
        
        errorMessageMap.put(String.valueOf(POPULATE_ADDIN_PARAMS_PRIMITIVE_FAILED),
                "Operation of populating add-in parameters "
                        + "for primitive failed ");
        
        errorMessageMap.put(String.valueOf(GET_TERMINAL_ID_FAILED),
                "Obtaining terminal id failed");
        errorMessageMap.put(String.valueOf(GET_CREDENTIAL_FAILED),
                "Obtaining user credentials failed");
        // INPUT_VALIDATION_FAILED is put into the map again further down. Since put replaces the
        // value, the later text "Input Validation failed" is what getMessage returns, and this
        // text is never seen.
        errorMessageMap.put(String.valueOf(INPUT_VALIDATION_FAILED),
                "Input validation failed, Check for missing mandatory parameters");
        errorMessageMap.put(String.valueOf(PRE_TRANSACTION_FAILED),
                "Operations before transaction executed failed");
        errorMessageMap.put(String.valueOf(POST_TRANSACTION_FAILED),
                "Operations post transaction execution failed");
        errorMessageMap.put(String.valueOf(REVERSAL_CLEAR_FAILED),
                "Reversal transaction could not be cleared from the persistence");
        errorMessageMap.put(String.valueOf(CONNECTION_TIMEOUT),
                "Transaction/Connection time out occurred");
        errorMessageMap.put(String.valueOf(TRANSACTION_FAILED),
                "Transaction failed");
        errorMessageMap.put(String.valueOf(OPERATION_COMPLETED),
                "Operation completed Successfully");
        errorMessageMap.put(String.valueOf(PARAMETER_SET_FAILED),
                "Setting parameters for primitive layer failed");
        errorMessageMap.put(String.valueOf(BATCH_OPEN),
                "Current batch with transactions is open, Close the current batch first");
        errorMessageMap.put(String.valueOf(REQUEST_PARAMETERS_MISSING),
                "One or more required parameters for transaction is missing in the request");
        errorMessageMap.put(String.valueOf(REVERSAL_FILE_DOESNTEXIST),
                "Transaction reversal file does not exist");
        errorMessageMap
                .put(
                        String.valueOf(INITIALIZATION_PARAMETERS_MISSING),
                        "One or more required parameters for initialization is missing");

        errorMessageMap.put(String.valueOf(ERROR_PARSING_TRACKDATA),
                "Error while parsing Card Track data");
        errorMessageMap.put(String.valueOf(UNSUPPORTED_TRACKDATA_FORMAT),
                "Card Track data format not supported, Error in getting Card Number");
        errorMessageMap.put(String.valueOf(CARDNUMBER_TRACKDATA_ERROR),
                "Card Number in Request does not match Card Number "
                        + "extracted from TrackData provided");
        errorMessageMap.put(
                String.valueOf(TRANSACTION_FAILED_DUETO_NETWORK_SERVER),
                "Transaction failed due to Network or Server issue");
        errorMessageMap.put(
                String.valueOf(UPDATION_TRANSCOUNTER_FILE_TRANS_FAILED),
                "Updation of Transaction counter file during transaction failed");
        errorMessageMap.put(
                String.valueOf(UPDATION_TRANSCOUNTER_FILE_BATCH_FAILED),
                "Updation of Transaction counter file during batch close failed");
        errorMessageMap.put(
                String.valueOf(UPDATION_TRANSCOUNTER_FILE_FORCE_FAILED),
                "Updation of Transaction counter file during Force Initialization failed");
        errorMessageMap.put(String.valueOf(UPDATION_PARAMDOWNLOAD_FAILED),
                "Updation of Param download data during Batch Close Failed");

        errorMessageMap.put(String.valueOf(BATCH_CLOSE_NO_TRANSACTIONS),
                "No transactions to close batch");
        errorMessageMap.put(String.valueOf(PROXY_SETTINGS_MISSING),
                "Proxy is enabled in the configuration but Proxy Settings are missing");

        errorMessageMap
                .put(
                        String.valueOf(PERSISTENCE_LOAD_FAILURE),
                        "Loading data from persistence failed, POS might not be Initialized");
        errorMessageMap
                .put(
                        String.valueOf(CONFIGURATION_LOAD_FAILURE),
                        "Loading Configuration failed, Check if the POSHome is proper "
                                + "and required configuration files exist");
        errorMessageMap.put(String.valueOf(UNSUPPORTED_POS_TYPE),
                "The requested POSType is currently not supported by the client");

        // INVALID_BATCHNUMBER and BATCH_CLOSE_PENDING both equal 1019, so they share one key. The
        // BATCH_CLOSE_PENDING entry just below replaces this one, and getMessage(1019) returns the
        // pending batch close text. Both constants give that result.
        errorMessageMap.put(String.valueOf(INVALID_BATCHNUMBER),
                "Invalid batch number, Batch close operation might have failed");
        // This put runs after the INVALID_BATCHNUMBER entry for the same key 1019, so this text
        // wins. Swapping the order of these two puts would change what code 1019 reports.
        errorMessageMap
                .put(
                        String.valueOf(BATCH_CLOSE_PENDING),
                        "A previously initiated batch close operation has failed and is pending. Pending batch close has to be complete before any transaction. Re-initiate the batch close operation again.");
        errorMessageMap
                .put(
                        String.valueOf(TRANSACTIONID_BATCHNUMBER_CORRUPT),
                        "Transaction Id or Batch Number is Not Valid, POS data might be "
                                + "corrupted. POS Re-Initialization might be required.");
        errorMessageMap
                .put(
                        String.valueOf(MAX_TRANSACTION_LIMIT_REACHED_INBATCH),
                        "Number of transactions in the current Batch has reached the Max "
                                + "transaction limit configured for a batch. Perform Batch Close.");
        // From here the codes in the 1000 range are added. Some numbers, such as 1012 and 1024,
        // have no constant and no entry, so getMessage returns "null" for them.
        errorMessageMap.put(String.valueOf(CARDNUMBER_VALIDATION_FAILED),
                "Card Number is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(TRACKDATA_VALIDATION_FAILED),
                "Track Data is Mandatory, provide a valid value");
        errorMessageMap
                .put(
                        String.valueOf(CARDNUMBER_OR_TRACKDATA_MISSING),
                        "Either Card Number or Track Data is Mandatory, provide atleast one of them");
        errorMessageMap.put(String.valueOf(AMOUNT_VALIDATION_FAILED),
                "Amount provided is not a valid value");
        errorMessageMap.put(String.valueOf(FIRST_NAME_VALIDATION_FAILED),
                "First Name provided is not a valid value");
        errorMessageMap.put(String.valueOf(LAST_NAME_VALIDATION_FAILED),
                "Last Name provided is not a valid value");
        errorMessageMap.put(String.valueOf(INVOICE_NUMBER_VALIDATION_FAILED),
                "Invoice Number is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(USERID_MISSING),
                "User Id is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(PASSWORD_MISSING),
                "Password is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(ORIG_APPROVALCODE_VALIDATION_FAILED),
                "Original Approval code is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(ORIG_BATCHNUMBER_VALIDATION_FAILED),
                "Original Batch Number is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(ORIG_TRANSID_VALIDATION_FAILED),
                "Original TransactionId/Reference Number is Mandatory, "
                        + "provide a valid value");
        // This replaces the earlier INPUT_VALIDATION_FAILED text, because HashMap.put keeps only
        // the last value stored for a key.
        errorMessageMap.put(String.valueOf(INPUT_VALIDATION_FAILED),
                "Input Validation failed");
        errorMessageMap.put(String.valueOf(AMOUNT_MISSING),
                "Amount is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(FIRST_NAME_MISSING),
                "First Name is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(LAST_NAME_MISSING),
                "Last Name is Mandatory, provide a valid value");  
        errorMessageMap.put(String.valueOf(PHONE_NUM_VALIDATION_FAILED),
                "Phone Number provided is not a valid value");
        errorMessageMap.put(String.valueOf(PHONE_NUM_MISSING),
                "Phone Number is Mandatory, provide a valid value");
        errorMessageMap.put(String.valueOf(CARD_PIN_INVALID_SETTING),
                "Invalid setting provided for Card PIN");
        errorMessageMap.put(String.valueOf(CARD_PIN_MISSING),
                "Card PIN is mandatory, cannot be Empty");
        errorMessageMap.put(String.valueOf(ORIG_CARD_NUMBER_VALIDATION_FAILED),
                "OriginalCardNumber is either not provided or Invalid");
        errorMessageMap.put(String.valueOf(BILL_AMOUNT_VALIDATION_FAILED),
                "Bill Amount provided is not a valid value");
        errorMessageMap.put(String.valueOf(BILL_AMOUNT_MISSING),
                "Bill Amount provided is missing");
        errorMessageMap.put(String.valueOf(BILL_AMOUNT_IS_NEGATIVE),
                "Bill Amount cannot be negative");
        errorMessageMap.put(String.valueOf(BILL_AMOUNT_DECIMAL_PART_IS_NOT_VALID),
                "Decimal digits in the bill amount is not within the supported value");
        errorMessageMap.put(String.valueOf(AMOUNT_IS_NEGATIVE),
                "Amount cannot be negative");
        errorMessageMap.put(String.valueOf(AMOUNT_DECIMAL_PART_IS_NOT_VALID),
                "Decimal digits in the amount is not within the supported value");
        errorMessageMap.put(String.valueOf(BILL_AMOUNT_LESS_THAN_AMOUNT),
                "Bill Amount Cannot be less than Redemption Amount");
        errorMessageMap.put(String.valueOf(CARD_PIN_MISSING_MANUAL_CARD_INPUT),
                "Card PIN is mandatory for Manual Card Number Entry, Card PIN cannot be Empty");

        // Codes 1034 to 1041 follow the same keying rule. Any new constant needs its own put here,
        // or its code has no message.
        errorMessageMap.put(String.valueOf(PROFILE_NAME_MISMATCH),
                "Profile name mis-match, "
                        + "Profile name passed does not match the Profile name calculated");
        errorMessageMap.put(String.valueOf(CARD_PROGRAM_GROUP_MISSING),
                "Card Program Group is either Missing or Invalid");
    }

    /**
     * Get the message associated with the errorCode
     * 
     * @param errorCode
     *            specifies the errorCode
     * @return the message associated with the errorCode
     */
    public static String getMessage(int errorCode) {
        // Always looks up the map, because no exception is passed. An unknown code, such as 1012,
        // gives the four-character string "null" rather than null.
        return getMessage(errorCode, null);
    }

    /**
     * When e is not null, its own message is returned and errorCode is ignored, even if the code
     * has a mapped text. When e is null, the text comes from the map. This method is
     * package-private, so only classes in this package can pass an exception.
     */
    static String getMessage(int errorCode, Exception e) {

        // The exception's message takes precedence over the mapped message
        Object o = null;

        // A non-null exception whose getMessage() is null still takes this branch. The result is
        // then "null", not the mapped text for errorCode.
        if (e != null) {
            o = e.getMessage();
        } else {
            o = errorMessageMap.get(String.valueOf(errorCode));
        }

        // StringBuffer.append(Object) writes a null value as "null". So this method never returns
        // null: a missing map entry or a missing exception message both come back as "null".
        StringBuffer errMsg = new StringBuffer();
        errMsg.append(o);

        return new String(errMsg);
    }

    /**
     * Private constructor, so the class cannot be instantiated. It is used only through its
     * constants and static methods.
     */
    private POSMessages() {
    }
}
