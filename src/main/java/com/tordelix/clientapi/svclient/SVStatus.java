/*
 * Defines the status codes used by the client, including SUCCESS as 0 and local error codes 801 to
 * 810, with a message table keyed by each code's decimal string.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

public class SVStatus {
	public static final int SUCCESS = 0;
	/**
	 * Shares the value 0 with SUCCESS, so the two cannot be told apart by code.
	 */
	public static final int TOTALS_MATCH_BATCH_CLOSED = 0;
	public static final int TOTALS_MISMATCH_BATCH_CLOSED = 99;
	public static final int UNKNOWN_ERROR = 801;
	public static final int INVALID_PARAM = 802;
	public static final int NOT_INITIALIZED_ERROR = 803;
	public static final int SERVICE_UNAVAILABLE_ERROR = 804;
	public static final int OPERATION_FAILED_ERROR = 805;
	public static final int CONNECTION_TIMEOUT_ERROR = 806;
	public static final int REQUEST_SEND_ERROR = 807;
	public static final int UNSUPPORTED_TYPE_ERROR = 808;
	public static final int MISSING_MANDATORY_ATTRIBUTES = 809;
	public static final int UNSUPPORTED_POS_TYPE = 810;
	public static final int INVALID_VALUE = -1;

	/**
	 * Only codes 801 to 810 have entries; codes such as 0, 99 or -1 have none.
	 */
	final static HashMap errorMessageMap = new HashMap();

	static {
		errorMessageMap.put(String.valueOf(801), "Encountered Error(UNKNOWN) while performing this operation");
		errorMessageMap.put(String.valueOf(802), "Invalid Parameter");
		errorMessageMap.put(String.valueOf(803), "SVClient Library is Not Initialized");
		errorMessageMap.put(String.valueOf(804), "Service Unavailable");
		errorMessageMap.put(String.valueOf(805), "Operation Failed. Did not receive any response");
		errorMessageMap.put(String.valueOf(806), "The Connection for this operation timed out");
		errorMessageMap.put(String.valueOf(807), "Unable to send the request data to the Server");
		errorMessageMap.put(String.valueOf(808), "This API currently does not support the requested interface type");
		errorMessageMap.put(String.valueOf(809), "One or More of the Mandatory attributes does not have a valid value");
		errorMessageMap.put(String.valueOf(810), "This API currently does not support the requested POSType");
	}

	public static String getMessage(int code) {
		return getMessage(code, null);
	}

	static String getMessage(int code, Exception e) {
		// An exception's message takes precedence over the table. A missing entry or a null
		// exception message gives null, which StringBuffer.append writes as the four letters
		// "null", so getMessage(0) returns "null".
		Object value = (e != null) ? e.getMessage() : errorMessageMap.get(String.valueOf(code));
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(value);
		return new String(errMsg);
	}

	/**
	 * Only static members are meant to be used; the private constructor blocks instances.
	 */
	private SVStatus() {
	}
}
