/*
 * Gives read-only access to downloaded terminal settings held in the shared
 * Initialize.paramDownloadMap, each looked up under a fixed key name. Every getter passes its key
 * to getValue, which returns null when the map is absent or lacks the key. The static initializer
 * calls Initialize.loadFromPersistence once when the class is first initialized, so that load runs
 * before any getter here executes.
 */
package com.tordelix.clientapi.svpos;

public class ParamDownload {

	/**
	 * Checks both that the map exists and that it contains the key, so a missing map or an unknown
	 * key yields null rather than an exception; otherwise returns the stored value converted with
	 * String.valueOf.
	 */
	public static String getValue(String key) {
		String value = null;
		if (null != Initialize.paramDownloadMap && Initialize.paramDownloadMap.containsKey(key)) {
			value = String.valueOf(Initialize.paramDownloadMap.get(key));
		}
		return value;
	}
	public static String getMerchantName(){
		return getValue("MerchantName");
	}
	public static String getMerchantOutletName(){
		return getValue("MerchantOutletName");
	}
	
	public static String getAcquirerId(){
		return getValue("AcquirerId");
	}
	public static String getDateAtServer(){
		return getValue("DateAtServer");
	}
	/**
	 * The is* getters return the raw setting text, not a boolean, so callers must interpret the
	 * value and handle null themselves.
	 */
	public static String isInvoiceNumberMandatory(){
		return getValue("InvoiceNumberMandatory");
	}
	 public static String isMaskCardNumber(){
		return getValue("MaskCardNumber");
	}
	 public static String isIntegerAmounts(){
		return getValue("IntegerAmounts");
	}
	 public static String getOrganizationName(){
		return getValue("OrgName");
	}
	 public static String getOutletAddress1(){
		return getValue("OutletAddress1");
	}
	 public static String getOutletAddress2(){
		return getValue("OutletAddress2");
	}
	 public static String getOutletCity(){
		return getValue("OutletCity");
	}
	 public static String getOutletPinCode(){
		return getValue("OutletPinCode");
	}
	 public static String getOutletState(){
		return getValue("OutletState");
	}
	 public static String getOutletTelephone(){
		return getValue("OutletTelephone");
	}
	 public static String getPOSName(){
		return getValue("POSName");
	}
	 public static String getPOSTypeId(){
		return getValue("POSTypeId");
	}
	 public static String getPOSEntryMode(){
		return getValue("POSEntryMode");
	}
	 public static String getReceiptFooterLine1(){
		return getValue("ReceiptFooterLine1");
	}
	 public static String getReceiptFooterLine2(){
		return getValue ("ReceiptFooterLine2");
	}
	 public static String getReceiptFooterLine3(){
		return getValue ("ReceiptFooterLine3");
	}
	 public static String getReceiptFooterLine4(){
		return getValue ("ReceiptFooterLine4");
	}
	 public static String isPrintMerchantCopy(){
		return getValue("PrintMerchantCopy");
	}
	 public static String getTermAppVersion(){
		return getValue("TermAppVersion");
	}
	 public static String getTerminalId(){
		return getValue ("TerminalId");
	}
	 public static String isNumericUserPwd(){
		return getValue ("NumericUserPwd");
	}
	 public static String getCurrencySymbol(){
		return getValue ("CurrencySymbol");
	}
	 public static String getCurrencyPosition(){
		return getValue ("CurrencyPosition");
	}
	 public static String getCultureName(){
		return getValue ("CultureName");
	}
	 public static String getCurrencyDecimalDigits(){
		return getValue ("CurrencyDecimalDigits");
	}
	
	
	static{
		// Although placed after the getters, this block runs at class initialization, before the
		// first call to any static method of this class.
		Initialize.loadFromPersistence();
	}
	 public static String getDisplayUnitForPoints(){
		 return getValue("DisplayUnitForPoints");
	 }

}
