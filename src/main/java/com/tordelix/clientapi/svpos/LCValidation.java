/*
 * Static checks on request maps and strings, each returning true or false. A check that fails
 * stores a POSMessages code in the one static validationStatus field shared by every call. Callers
 * read that field after a false result. Compound checks such as validateCancelTransaction call the
 * smaller checks in a set order, so the first failure decides the stored code.
 */
package com.tordelix.clientapi.svpos;

import java.util.HashMap;

class LCValidation
{

	/**
	 * Holds the code of the most recent failure. It starts at 0 and is never reset on success, so
	 * it is meaningful only right after a check returns false.
	 */
	static int validationStatus = 0;

	static boolean isAmountValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Amount"))
		{
			validationStatus = POSMessages.AMOUNT_MISSING;
			return false;
		}
		return isAmountValid(String.valueOf(requestMap.get("Amount")));
	}

	/**
	 * Reads the same "Amount" key as isAmountValid and gives the same status codes.
	 */
	static boolean isOriginalAmountValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Amount"))
		{
			validationStatus = POSMessages.AMOUNT_MISSING;
			return false;
		}
		return isAmountValid(String.valueOf(requestMap.get("Amount")));
	}

	static boolean isAmountValid(String amountStr)
	{
		if(GCPOSUtils.isNullOrEmpty(amountStr))
		{
			validationStatus = POSMessages.AMOUNT_MISSING;
			return false;
		}
		try
		{
			// The minus sign is tested before parsing, so "-5" reports AMOUNT_IS_NEGATIVE and not
			// a general validation failure.
			if(amountStr.startsWith("-"))
			{
				validationStatus = POSMessages.AMOUNT_IS_NEGATIVE;
				return false;
			}
			if(!GCPOSUtils.isValidDouble(amountStr))
			{
				validationStatus = POSMessages.AMOUNT_VALIDATION_FAILED;
				return false;
			}
			// The amount is rejected when its decimal part has more digits than the configured
			// currency allows.
			if(GCPOSUtils.getDecimalPart(amountStr).length() > GCPOSUtils.getCurrencyDecimalDigits())
			{
				validationStatus = POSMessages.AMOUNT_DECIMAL_PART_IS_NOT_VALID;
				return false;
			}
		}
		catch(Exception e)
		{
			validationStatus = POSMessages.AMOUNT_VALIDATION_FAILED;
			return false;
		}
		return true;
	}

	static boolean isBillAmountValid(HashMap requestMap)
	{
		return isBillAmountValid(requestMap, false);
	}

	/**
	 * The "Amount" key is required even when the bill amount is optional. An empty BillAmount
	 * passes only when isMandatory is false. Amount itself is not format-checked here, so an
	 * exception while parsing it is also reported as BILL_AMOUNT_VALIDATION_FAILED.
	 */
	static boolean isBillAmountValid(HashMap requestMap, boolean isMandatory)
	{
		if(!requestMap.containsKey("BillAmount") && isMandatory)
		{
			validationStatus = POSMessages.BILL_AMOUNT_MISSING;
			return false;
		}
		if(!requestMap.containsKey("Amount"))
		{
			validationStatus = POSMessages.AMOUNT_MISSING;
			return false;
		}
		String billAmountStr = String.valueOf(requestMap.get("BillAmount"));
		String amountStr = String.valueOf(requestMap.get("Amount"));
		if(GCPOSUtils.isNullOrEmpty(billAmountStr) && !isMandatory)
			return true;

		if(GCPOSUtils.isNullOrEmpty(billAmountStr) && isMandatory)
		{
			validationStatus = POSMessages.BILL_AMOUNT_MISSING;
			return false;
		}
		try
		{
			if(billAmountStr.startsWith("-"))
			{
				validationStatus = POSMessages.BILL_AMOUNT_IS_NEGATIVE;
				return false;
			}
			if(!GCPOSUtils.isValidDouble(billAmountStr))
			{
				validationStatus = POSMessages.BILL_AMOUNT_VALIDATION_FAILED;
				return false;
			}
			if(GCPOSUtils.getDecimalPart(billAmountStr).length() > GCPOSUtils.getCurrencyDecimalDigits())
			{
				validationStatus = POSMessages.BILL_AMOUNT_DECIMAL_PART_IS_NOT_VALID;
				return false;
			}
			// The bill amount must not be less than the amount
			if(!(GCPOSUtils.getDouble(billAmountStr) < GCPOSUtils.getDouble(amountStr)))
				return true;
			validationStatus = POSMessages.BILL_AMOUNT_LESS_THAN_AMOUNT;
			return false;
		}
		catch(Exception e)
		{
			validationStatus = POSMessages.BILL_AMOUNT_VALIDATION_FAILED;
			return false;
		}
	}

	/**
	 * Sets no status; the wrapper methods choose the code. A missing key, an empty value, a parse
	 * exception or a negative number fails. Zero passes.
	 */
	static boolean isTheLongValueValid(HashMap requestMap, String key)
	{
		if(!requestMap.containsKey(key))
			return false;
		if(GCPOSUtils.isNullOrEmpty(requestMap.get(key)))
			return false;
		try
		{
			long number = GCPOSUtils.getLong(String.valueOf(requestMap.get(key)));
			if(number < 0L)
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

	static boolean isOrigTransactionIdValid(HashMap requestMap)
	{
		if(!isTheLongValueValid(requestMap, "OriginalTransactionId"))
		{
			validationStatus = POSMessages.ORIG_TRANSID_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isOrigBatchNumberValid(HashMap requestMap)
	{
		if(!isTheLongValueValid(requestMap, "OriginalBatchNumber"))
		{
			validationStatus = POSMessages.ORIG_BATCHNUMBER_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Passes when at least one of CardNumber and TrackData has a non-empty value. For example, if
	 * both keys are present and both are empty, the two middle checks are skipped and the final
	 * check reports CARDNUMBER_OR_TRACKDATA_MISSING.
	 */
	static boolean isCardNumberOrTrackDataValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("CardNumber") && !requestMap.containsKey("TrackData"))
		{
			validationStatus = POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING;
			return false;
		}
		if(requestMap.containsKey("CardNumber") && GCPOSUtils.isNullOrEmpty(requestMap.get("CardNumber")) && !requestMap.containsKey("TrackData"))
		{
			validationStatus = POSMessages.CARDNUMBER_VALIDATION_FAILED;
			return false;
		}
		if(requestMap.containsKey("TrackData") && (GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData")) && !requestMap.containsKey("CardNumber")))
		{
			validationStatus = POSMessages.TRACKDATA_VALIDATION_FAILED;
			return false;
		}
		if(GCPOSUtils.isNullOrEmpty(requestMap.get("CardNumber")) && GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData")))
		{
			validationStatus = POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING;
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Sets no status code. Callers set the code that fits their field.
	 */
	static boolean isParameterAvailable(HashMap requestMap, String parameterField)
	{
		if(!requestMap.containsKey(parameterField))
			return false;
		if(GCPOSUtils.isNullOrEmpty(requestMap.get(parameterField)))
			return false;
		else
			return true;
	}

	static boolean isUserIdValid(HashMap requestMap)
	{
		if(!isParameterAvailable(requestMap, "UserId"))
		{
			validationStatus = POSMessages.USERID_MISSING;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isPasswordValid(HashMap requestMap)
	{
		if(!isParameterAvailable(requestMap, "Password"))
		{
			validationStatus = POSMessages.PASSWORD_MISSING;
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Checks run in this order: amount, original approval code, original invoice number,
	 * transaction id, batch number. A missing OriginalInvoiceNumber gives the same code as a
	 * missing InvoiceNumber.
	 */
	static boolean validateCancelTransaction(HashMap requestMap)
	{
		if(!isOriginalAmountValid(requestMap))
			return false;
		if(!isParameterAvailable(requestMap, "OriginalApprovalCode"))
		{
			validationStatus = POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED;
			return false;
		}
		if(!isParameterAvailable(requestMap, "OriginalInvoiceNumber"))
		{
			validationStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
			return false;
		}
		if(!isOrigTransactionIdValid(requestMap))
			return false;
		return isOrigBatchNumberValid(requestMap);
	}

	static boolean isInvoiceNumberValid(HashMap requestMap)
	{
		if(!isParameterAvailable(requestMap, "InvoiceNumber"))
		{
			validationStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isOrigCardNumberValid(HashMap requestMap)
	{
		// Key presence is not checked separately. An absent key gives null from get, which is sent
		// to the emptiness check.
		if(GCPOSUtils.isNullOrEmpty(requestMap.get("OriginalCardNumber")))
		{
			validationStatus = POSMessages.ORIG_CARD_NUMBER_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isNameValid(String name)
	{
		// String.matches must match the whole string, so one or more letters, periods or
		// apostrophes are allowed. "O'Neil" passes, while "Mary Ann" and "Smith-Jones" fail. A
		// null name would throw, so the callers test for empty first.
		if(name.matches("[a-zA-Z.']+"))
			return true;
		else
			return false;
	}

	static boolean isFirstNameValid(HashMap requestMap)
	{
		// A missing key and an empty value both report FIRST_NAME_MISSING, while a value with
		// other characters reports FIRST_NAME_VALIDATION_FAILED.
		if(!requestMap.containsKey("Firstname"))
		{
			validationStatus = POSMessages.FIRST_NAME_MISSING;
			return false;
		} else
		{
			return isFirstNameValid(String.valueOf(requestMap.get("Firstname")));
		}
	}

	static boolean isFirstNameValid(String firstName)
	{
		if(GCPOSUtils.isNullOrEmpty(firstName))
		{
			validationStatus = POSMessages.FIRST_NAME_MISSING;
			return false;
		}
		if(!isNameValid(firstName))
		{
			validationStatus = POSMessages.FIRST_NAME_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isLastNameValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Lastname"))
		{
			validationStatus = POSMessages.LAST_NAME_MISSING;
			return false;
		} else
		{
			return isLastNameValid(String.valueOf(requestMap.get("Lastname")));
		}
	}

	static boolean isLastNameValid(String lastName)
	{
		if(GCPOSUtils.isNullOrEmpty(lastName))
		{
			validationStatus = POSMessages.LAST_NAME_MISSING;
			return false;
		}
		if(!isNameValid(lastName))
		{
			validationStatus = POSMessages.LAST_NAME_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isPhoneNumValid(String phoneNum)
	{
		
		// The first character must be 1 to 9 or '+', and the rest must be digits. "+4412" and
		// "98765" pass, while "0123" and "12+3" fail. A lone "+" also matches.
		if(phoneNum.matches("[1-9+][0-9]*"))
			return true;
		else
			return false;
	}

	static boolean isPhoneValid(String phoneNum)
	{
		if(GCPOSUtils.isNullOrEmpty(phoneNum))
		{
			validationStatus = POSMessages.PHONE_NUM_MISSING;
			return false;
		}
		if(!isPhoneNumValid(phoneNum))
		{
			validationStatus = POSMessages.PHONE_NUM_VALIDATION_FAILED;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isPhoneValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Phone"))
		{
			validationStatus = POSMessages.PHONE_NUM_MISSING;
			return false;
		} else
		{
			return isPhoneValid(String.valueOf(requestMap.get("Phone")));
		}
	}
}
