/*
 * Checks fields of a POS request map and answers true or false. Each failing check that has a
 * status code stores it in the shared static validationStatus, and passing checks never reset it,
 * so the value is only meaningful right after a false result. validateCancelTransaction chains the
 * single-field checks in a fixed order and stops at the first failure, so the stored code names
 * the first bad field.
 */
package com.tordelix.clientapi.svpos;

import java.util.HashMap;

/**
 * 此类提供对请求字段的验证方法。
 * - 任何验证失败时返回 false，验证状态可从 validationStatus 中获取。
 */
class GCValidation {

    /** 它存储对请求字段执行的最后验证状态 */
    static int validationStatus = 0;

    /**
     * 此方法验证 Amount 字段是否存在，并验证其值是否为有效金额
     */
    static boolean isAmountValid(HashMap requestMap) {
        boolean isAmountValid = false;
        // A missing key is reported here; a present key is turned into text and judged by the
        // string overload.
        if (!requestMap.containsKey("Amount")) {
            validationStatus = POSMessages.AMOUNT_MISSING;
            return false;
        }
        isAmountValid = isAmountValid(String.valueOf(requestMap.get("Amount")));
        return isAmountValid;

    }

    /**
     * 此方法验证原始金额：原始金额取自 Amount 字段，按金额的规则验证
     */
    static boolean isOriginalAmountValid(HashMap requestMap) {
        boolean isOrigAmountValid = false;
        // Reads the same Amount key as isAmountValid and applies the same rules;
        // validateCancelTransaction calls this one.
        if (!requestMap.containsKey("Amount")) {
            validationStatus = POSMessages.AMOUNT_MISSING;
            return false;
        }
        isOrigAmountValid = isAmountValid(String.valueOf(requestMap.get("Amount")));
        return isOrigAmountValid;
    }

    /** 此方法检查传递的值是否为数字以及小数点后位数是否符合货币要求
     * - 不允许负金额 */
    static boolean isAmountValid(String amount) {
        boolean isValid = false;
        //验证字符串为空
        if (GCPOSUtils.isNullOrEmpty(amount)) {
            validationStatus = POSMessages.AMOUNT_MISSING;
            return false;
        }
        try {
            // The sign is tested before parsing, so "-5" reports AMOUNT_IS_NEGATIVE instead of
            // AMOUNT_VALIDATION_FAILED.
            if (amount.startsWith("-")) {
                validationStatus = POSMessages.AMOUNT_IS_NEGATIVE;
                return false;
            }
            if (!GCPOSUtils.isValidDouble(amount)) {
                validationStatus = POSMessages.AMOUNT_VALIDATION_FAILED;
                return false;
            }
            // The length of the part that getDecimalPart returns is compared with the currency's
            // allowed digit count; with a limit of 2, a three-digit decimal part fails.
            if (GCPOSUtils.getDecimalPart(amount).length() > GCPOSUtils.getCurrencyDecimalDigits()) {
                validationStatus = POSMessages.AMOUNT_DECIMAL_PART_IS_NOT_VALID;
                return false;
            }
            isValid = true;

        } catch (Exception e) {
            validationStatus = POSMessages.AMOUNT_VALIDATION_FAILED;
        }
        return isValid;

    }

    /** 此方法检查 BillAmount（如已设置）是否符合要求：
     * BillAmount 的小数点后位数应符合要求，
     * BillAmount 不能是负数，BillAmount 不能小于 Amount
     */
    static boolean isBillAmountValid(HashMap requestMap) {
        return isBillAmountValid(requestMap, false);
    }

    /**
     * 验证 BillAmount，mandatoryParam 为 true 时 BillAmount 必须存在且不为空；
     * 为 false 时，BillAmount 为空则视为有效。
     */
    static boolean isBillAmountValid(HashMap requestMap, boolean mandatoryParam) {
        boolean isBillingAmountValid = false;
        // Only mandatory mode fails on an absent key; in optional mode the missing value goes on
        // to the emptiness test below and passes there.
        if (!requestMap.containsKey("BillAmount") && (mandatoryParam)) {
            validationStatus = POSMessages.BILL_AMOUNT_MISSING;
            return false;
        }
        // Amount is required even in optional mode because it is the lower bound for the
        // comparison, so a request with neither field fails with AMOUNT_MISSING.
        if (!requestMap.containsKey("Amount")) {
            validationStatus = POSMessages.AMOUNT_MISSING;
            return false;
        }
        // A missing key yields the text "null" here, which isNullOrEmpty counts as empty, so in
        // optional mode an absent BillAmount takes the early true return.
        String billAmount = String.valueOf(requestMap.get("BillAmount"));
        // Amount is not validated here; if getDouble throws on it, the catch reports
        // BILL_AMOUNT_VALIDATION_FAILED.
        String Amount = String.valueOf(requestMap.get("Amount"));
        if (GCPOSUtils.isNullOrEmpty(billAmount) && (!mandatoryParam)) {
            return true;
        } else if (GCPOSUtils.isNullOrEmpty(billAmount) && (mandatoryParam)) {
            validationStatus = POSMessages.BILL_AMOUNT_MISSING;
            return false;
        }
        try {
            // Same order as the amount check (sign, then numeric form, then decimal digits), each
            // with its own BILL_AMOUNT status.
            if (billAmount.startsWith("-")) {
                validationStatus = POSMessages.BILL_AMOUNT_IS_NEGATIVE;
                return false;
            }
            if (!GCPOSUtils.isValidDouble(billAmount)) {
                validationStatus = POSMessages.BILL_AMOUNT_VALIDATION_FAILED;
                return false;
            }
            if (GCPOSUtils.getDecimalPart(billAmount).length() > GCPOSUtils.getCurrencyDecimalDigits()) {
                validationStatus = POSMessages.BILL_AMOUNT_DECIMAL_PART_IS_NOT_VALID;
                return false;
            }
            // Passes when BillAmount is at least Amount: with Amount 50, a BillAmount of 50 or 80
            // returns true, while 40 sets BILL_AMOUNT_LESS_THAN_AMOUNT and returns false at the
            // end.
            if (!(GCPOSUtils.getDouble(billAmount) < GCPOSUtils.getDouble(Amount))) {
                isBillingAmountValid = true;
                return true;
            } else {
                validationStatus = POSMessages.BILL_AMOUNT_LESS_THAN_AMOUNT;
            }
        } catch (Exception e) {
            validationStatus = POSMessages.BILL_AMOUNT_VALIDATION_FAILED;
        }
        return isBillingAmountValid;
    }

    /**
     * 验证字段是否存在，且其字符串能否转换为非负的 Long 数字
     */
    static boolean isTheLongValueValid(HashMap requestMap, String fieldName) {
        // Writes no validationStatus on any path; its two callers map a false result to their own
        // codes.
        if (!requestMap.containsKey(fieldName)) {
            return false;
        }

        if (GCPOSUtils.isNullOrEmpty(requestMap.get(fieldName))) {
            return false;
        }
        try {
            // Zero passes, a negative value fails, and a value that getLong rejects by throwing
            // returns false through the catch.
            if (GCPOSUtils.getLong(String.valueOf(requestMap.get(fieldName))) >= 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /** 验证 OriginalTransactionId 是否有效。如果无效则设置相应的验证状态 */
    static boolean isOrigTransactionIdValid(HashMap requestMap) {
        if (!isTheLongValueValid(requestMap, "OriginalTransactionId")) {
            validationStatus = POSMessages.ORIG_TRANSID_VALIDATION_FAILED;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 此方法验证 OriginalBatchNumber 是否有效。如果无效则设置相应的验证状态
     */
    static boolean isOrigBatchNumberValid(HashMap requestMap) {
        if (!isTheLongValueValid(requestMap, "OriginalBatchNumber")) {
            validationStatus = POSMessages.ORIG_BATCHNUMBER_VALIDATION_FAILED;
            return false;
        } else {
            return true;
        }
    }

    /** 该方法验证 CardNumber 或 TrackData 是否在请求中且不为空 */
    static boolean isCardNumberOrTrackDataValid(HashMap requestMap) {
        // When one key is present and filled, the other may be absent or empty, so an empty
        // CardNumber with a filled TrackData passes. If both keys are present and both empty, the
        // last branch reports CARDNUMBER_OR_TRACKDATA_MISSING.
        if (!requestMap.containsKey("CardNumber") && !requestMap.containsKey("TrackData")) {
            validationStatus = POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING;
            return false;
        } else if (requestMap.containsKey("CardNumber")
                && GCPOSUtils.isNullOrEmpty(requestMap.get("CardNumber")) && !requestMap.containsKey("TrackData")) {
            validationStatus = POSMessages.CARDNUMBER_VALIDATION_FAILED;
            return false;
        } else if (requestMap.containsKey("TrackData")
                && GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData")) && !requestMap.containsKey("CardNumber")) {
            validationStatus = POSMessages.TRACKDATA_VALIDATION_FAILED;
            return false;
        } else if (GCPOSUtils.isNullOrEmpty(requestMap.get("CardNumber"))
                && GCPOSUtils.isNullOrEmpty(requestMap.get("TrackData"))) {
            validationStatus = POSMessages.CARDNUMBER_OR_TRACKDATA_MISSING;
            return false;
        }
        return true;
    }

    /**
     * 这个方法验证指定的参数是否存在于请求中且不为空
     */
    static boolean isParameterAvailable(HashMap requestMap, String tagName) {
        // Writes no validationStatus, leaving the choice of code to each caller.
        if (!requestMap.containsKey(tagName)) {
            return false;
        } else if (GCPOSUtils.isNullOrEmpty(requestMap.get(tagName))) {
            return false;
        }
        return true;

    }

    /**
     * 验证请求中是否有用户 ID
     */
    static boolean isUserIdValid(HashMap requestMap) {
        if (!isParameterAvailable(requestMap, "UserId")) {
            validationStatus = POSMessages.USERID_MISSING;
            return false;
        }
        return true;
    }

    /**
     * 验证请求中是否有密码
     */
    static boolean isPasswordValid(HashMap requestMap) {
        if (!isParameterAvailable(requestMap, "Password")) {
            validationStatus = POSMessages.PASSWORD_MISSING;
            return false;
        }
        return true;
    }

    /** 此方法验证取消交易的请求字段 */
    static boolean validateCancelTransaction(HashMap requestMap) {

        // A request missing both Amount and OriginalApprovalCode therefore reports AMOUNT_MISSING.
        if (!isOriginalAmountValid(requestMap)) {
            return false;
        }
        if (!isParameterAvailable(requestMap, "OriginalApprovalCode")) {
            validationStatus = POSMessages.ORIG_APPROVALCODE_VALIDATION_FAILED;
            return false;
        }
        // This field shares the INVOICE_NUMBER_VALIDATION_FAILED code with InvoiceNumber, so the
        // code alone does not tell the two apart.
        if (!isParameterAvailable(requestMap, "OriginalInvoiceNumber")) {
            validationStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
            return false;
        }
        if (!isOrigTransactionIdValid(requestMap)) {
            return false;
        }
        if (!isOrigBatchNumberValid(requestMap)) {
            return false;
        }
        return true;
    }

    /** 此方法验证发票编号是否存在 */
    static boolean isInvoiceNumberValid(HashMap requestMap) {
        if (!isParameterAvailable(requestMap, "InvoiceNumber")) {
            validationStatus = POSMessages.INVOICE_NUMBER_VALIDATION_FAILED;
            return false;
        }
        return true;
    }

    /** 此方法验证 OriginalCardNumber 是否存在 */
    static boolean isOrigCardNumberValid(HashMap requestMap) {
        // There is no containsKey test here: HashMap.get gives null for an absent key, so absence
        // and emptiness are both left to isNullOrEmpty.
        if (GCPOSUtils.isNullOrEmpty(requestMap.get("OriginalCardNumber"))) {
            validationStatus = POSMessages.ORIG_CARD_NUMBER_VALIDATION_FAILED;
            return false;
        }
        return true;
    }

}
