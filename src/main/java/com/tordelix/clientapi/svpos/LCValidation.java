package com.tordelix.clientapi.svpos;

import java.util.HashMap;

/**
 * Request validators. Each one returns false and records the failure code in validationStatus.
 */
class LCValidation
{

	/**
	 * Holds the code of the most recent failure. It is shared by every caller and is not reset on
	 * success, so it is only meaningful right after a false result.
	 */
	static int validationStatus = 0;

	static boolean isAmountValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Amount"))
		{
			validationStatus = 1013;
			return false;
		}
		return isAmountValid(String.valueOf(requestMap.get("Amount")));
	}

	static boolean isOriginalAmountValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Amount"))
		{
			validationStatus = 1013;
			return false;
		}
		return isAmountValid(String.valueOf(requestMap.get("Amount")));
	}

	/**
	 * The checks run in order: empty gives 1013, a leading "-" gives 1028, not a number gives
	 * 1005, too many decimals gives 1029. The sign is checked before parsing so a negative amount
	 * gets its own code. With 2 currency digits, "10.5" passes and "10.123" fails.
	 */
	static boolean isAmountValid(String amountStr)
	{
		if(GCPOSUtils.isNullOrEmpty(amountStr))
		{
			validationStatus = 1013;
			return false;
		}
		try
		{
			if(amountStr.startsWith("-"))
			{
				validationStatus = 1028;
				return false;
			}
			if(!GCPOSUtils.isValidDouble(amountStr))
			{
				validationStatus = 1005;
				return false;
			}
			if(GCPOSUtils.getDecimalPart(amountStr).length() > GCPOSUtils.getCurrencyDecimalDigits())
			{
				validationStatus = 1029;
				return false;
			}
		}
		catch(Exception e)
		{
			validationStatus = 1005;
			return false;
		}
		return true;
	}

	static boolean isBillAmountValid(HashMap requestMap)
	{
		return isBillAmountValid(requestMap, false);
	}

	/**
	 * BillAmount is optional unless isMandatory is set. Amount is always required, because the
	 * bill is compared against it.
	 */
	static boolean isBillAmountValid(HashMap requestMap, boolean isMandatory)
	{
		if(!requestMap.containsKey("BillAmount") && isMandatory)
		{
			validationStatus = 1027;
			return false;
		}
		if(!requestMap.containsKey("Amount"))
		{
			validationStatus = 1013;
			return false;
		}
		String billAmountStr = String.valueOf(requestMap.get("BillAmount"));
		String amountStr = String.valueOf(requestMap.get("Amount"));
		if(GCPOSUtils.isNullOrEmpty(billAmountStr) && !isMandatory)
			return true;

		if(GCPOSUtils.isNullOrEmpty(billAmountStr) && isMandatory)
		{
			validationStatus = 1027;
			return false;
		}
		try
		{
			if(billAmountStr.startsWith("-"))
			{
				validationStatus = 1030;
				return false;
			}
			if(!GCPOSUtils.isValidDouble(billAmountStr))
			{
				validationStatus = 1026;
				return false;
			}
			if(GCPOSUtils.getDecimalPart(billAmountStr).length() > GCPOSUtils.getCurrencyDecimalDigits())
			{
				validationStatus = 1031;
				return false;
			}
			// The bill amount must not be less than the amount
			if(!(GCPOSUtils.getDouble(billAmountStr) < GCPOSUtils.getDouble(amountStr)))
				return true;
			validationStatus = 1032;
			return false;
		}
		catch(Exception e)
		{
			validationStatus = 1026;
			return false;
		}
	}

	/**
	 * Returns true only for a present, non-empty value that parses as a long and is not negative.
	 * Zero is accepted.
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
			validationStatus = 1009;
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
			validationStatus = 1010;
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Either CardNumber or TrackData is enough, as long as at least one of them is non-empty. 1002
	 * or 1003 is used when the only key sent is empty.
	 */
	static boolean isCardNumberOrTrackDataValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("CardNumber") && !requestMap.containsKey("TrackData"))
		{
			validationStatus = 1004;
			return false;
		}
		if(requestMap.containsKey("CardNumber") && GCPOSUtils.isNullOrEmpty(requestMap.get("CardNumber")) && !requestMap.containsKey("TrackData"))
		{
			validationStatus = 1002;
			return false;
		}
		if(requestMap.containsKey("TrackData") && (GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData")) && !requestMap.containsKey("CardNumber")))
		{
			validationStatus = 1003;
			return false;
		}
		if(GCPOSUtils.isNullOrEmpty(requestMap.get("CardNumber")) && GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData")))
		{
			validationStatus = 1004;
			return false;
		} else
		{
			return true;
		}
	}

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
			validationStatus = 1007;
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
			validationStatus = 1008;
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Order matters: amount, then approval code, invoice, transaction id and batch number. Only
	 * the first failure's code is kept.
	 */
	static boolean validateCancelTransaction(HashMap requestMap)
	{
		if(!isOriginalAmountValid(requestMap))
			return false;
		if(!isParameterAvailable(requestMap, "OriginalApprovalCode"))
		{
			validationStatus = 1011;
			return false;
		}
		if(!isParameterAvailable(requestMap, "OriginalInvoiceNumber"))
		{
			validationStatus = 1006;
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
			validationStatus = 1006;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isOrigCardNumberValid(HashMap requestMap)
	{
		if(GCPOSUtils.isNullOrEmpty(requestMap.get("OriginalCardNumber")))
		{
			validationStatus = 1025;
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * Accepts only ASCII letters, dots and apostrophes. Spaces and hyphens fail, for example
	 * "O'Neil" passes and "Mary Ann" fails. Throws if name is null.
	 */
	static boolean isNameValid(String name)
	{
		if(name.matches("[a-zA-Z.']+"))
			return true;
		else
			return false;
	}

	static boolean isFirstNameValid(HashMap requestMap)
	{
		if(!requestMap.containsKey("Firstname"))
		{
			validationStatus = 1035;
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
			validationStatus = 1035;
			return false;
		}
		if(!isNameValid(firstName))
		{
			validationStatus = 1034;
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
			validationStatus = 1037;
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
			validationStatus = 1037;
			return false;
		}
		if(!isNameValid(lastName))
		{
			validationStatus = 1036;
			return false;
		} else
		{
			return true;
		}
	}

	static boolean isPhoneNumValid(String phoneNum)
	{
		
		// The first character must be 1-9 or '+', and the rest must be digits. "0123" fails, and a
		// lone "+" passes.
		if(phoneNum.matches("[1-9+][0-9]*"))
			return true;
		else
			return false;
	}

	static boolean isPhoneValid(String phoneNum)
	{
		if(GCPOSUtils.isNullOrEmpty(phoneNum))
		{
			validationStatus = 1039;
			return false;
		}
		if(!isPhoneNumValid(phoneNum))
		{
			validationStatus = 1038;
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
			validationStatus = 1039;
			return false;
		} else
		{
			return isPhoneValid(String.valueOf(requestMap.get("Phone")));
		}
	}
}
