package com.tordelix.clientapi.svpos;

/**
 * Read-only access to the downloaded parameters held in GCInitialize.paramDownloadMap. Every
 * getter returns a String, or null when the tag is absent.
 */
public class ParamDownload {
	
	static {
		// The persisted state is loaded once, when the class is first used. Its result is ignored,
		// so a failed load shows up only as null values from the getters.
		GCInitialize.loadFromPersistence();
	}

	/**
	 * Get ParamDownload Values
	 */
	public static String getValue(String tag) {
		if ( null != GCInitialize.paramDownloadMap && GCInitialize.paramDownloadMap.containsKey( tag ) )
			return String.valueOf(GCInitialize.paramDownloadMap.get( tag ));
		return null;
	}
	
	public static String getMerchantName() {
		return getValue("MerchantName");
	}
	
	public static String getMerchantOutletName() {
		return getValue("MerchantOutletName");
	}
	
	public static String getAcquirerId() {
		return getValue("AcquirerId");
	}
	
	public static String getDateAtServer() {
		return getValue("DateAtServer");
	}
	
	/**
	 * Returns the stored flag as text, not a boolean, so callers must parse it. The value is null
	 * when the tag was never downloaded.
	 */
	public static String isInvoiceNumberMandatory() {
		return getValue("InvoiceNumberMandatory");
	}
	
	public static String isMaskCardNumber() {
		return getValue("MaskCardNumber");
	}
	
	public static String isIntegerAmounts() {
		return getValue("IntegerAmounts");
	}
	public static String getOrganizationName() {
		return getValue("OrgName");
	}		

	public static String getOutletAddress1() {
		return getValue("OutletAddress1");
	}
	public static String getOutletAddress2() {
		return getValue("OutletAddress2");
	}
	public static String getOutletCity() {
		return getValue("OutletCity");
	}
	public static String getOutletPinCode() {
		return getValue("OutletPinCode");
	}
	
	public static String getOutletState() {
		return getValue("OutletState");
	}
	
	public static String getOutletTelephone() {
		return getValue("OutletTelephone");
	}
	
	public static String getPOSName() {
		return getValue( "POSName" );
	}
	
	public static String getPOSTypeId() {
		return getValue( "POSTypeId" );
	}

	public static String getPOSEntryMode() {
		return getValue( "POSEntryMode" );
	}

	public static String getReceiptFooterLine1() {
		return getValue( "ReceiptFooterLine1");
	}
	public static String getReceiptFooterLine2() {
		return getValue( "ReceiptFooterLine2");
	}
	public static String getReceiptFooterLine3() {
		return getValue( "ReceiptFooterLine3");
	}
	public static String getReceiptFooterLine4() {
		return getValue( "ReceiptFooterLine4");
	}
	public static String isPrintMerchantCopy() {
		return getValue( "PrintMerchantCopy");
	}
	public static String getTermAppVersion() {
		return getValue( "TermAppVersion");
	}
	public static String getTerminalId() {
		return getValue( "TerminalId");
	}
	public static String isNumericUserPwd() {
		return getValue( "NumericUserPwd");
	}	
	

	public static String getCurrencySymbol() {
		return getValue("CurrencySymbol");
	}
	public static String getCurrencyPosition() {
		return getValue("CurrencyPosition");
	}
	public static String getCultureName() {
		return getValue("CultureName");
	}
	public static String getCurrencyDecimalDigits() {
		return getValue("CurrencyDecimalDigits");
	}
	public static String getDisplayUnitForPoints() {
		return getValue("DisplayUnitForPoints");
	}

}
