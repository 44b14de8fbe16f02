/*
 * Gives typed read access to one corporate record stored in the inherited key/value map, using the
 * name constants below as keys. String getters return the stored text. They return an empty string
 * when the key is absent or was stored with no value, because getValue substitutes "" for null.
 * The id and phone are converted by SVUtils. The three double getters return 0 when
 * SVUtils.isNullOrEmpty reports the text empty, and otherwise call Double.parseDouble, which
 * throws NumberFormatException on non-numeric text.
 */
package com.tordelix.clientapi.svclient;

public class SVCorporates extends SVConcatedList
{
	/**
	 * Keys match the text before the ~ in each entry passed to setValue. They are static and
	 * non-final, so changing one changes lookups for every instance.
	 */
	static String CORPORATE_ID = "CorporateID";
	static String CORPORATE_NAME = "CorporateName";
	static String DISCOUNT_VALUE = "DiscountValue";
	static String CORPORATE_PHONE = "CorporatePhone";
	static String CORPORATE_ADDRESS1= "CorporateAddress1";
	static String CORPORATE_ADDRESS2 = "CorporateAddress2";
	static String CORPORATE_AREA = "Area";
	static String CORPORATE_CONTACT_EMAIL = "CorporateContactEmail";
	static String CORPORATE_CITY = "City";
	static String CORPORATE_STATE = "State";
	static String CORPORATE_COUNTRY = "Country";
	
	/**
	 * These keys cover the most recent purchase order, payment and the corporate card. The card
	 * balance and expiry are returned as raw strings, not parsed.
	 */
	static String LAST_PURCHASE_ORDER_NUMBER = "LastPurchaseOrderNumber";
	static String LAST_PURCHASE_ORDER_VALUE = "LastPurchaseOrderValue";
	static String LAST_DISCOUNT_PERCENTAGE = "LastDiscountPercentage";
	static String LAST_PAYMENT_DETAILS = "LastPaymentDetails";
	static String LAST_PAYMENT_MODE = "LastPaymentMode";
	static String CORPORATE_SVC_CARD_NUMBER = "CorporateSVCCardNumber";
	static String CORPORATE_SVC_CARD_BALANCE = "CorporateSVCCardBalance";
	static String CORPORATE_SVC_CARD_EXPIRY = "CorporateSVCCardExpiry";
	
		
	public int getCorporateID() {
		// How empty or non-numeric text is converted is left entirely to SVUtils.getInt.
		return SVUtils.getInt(getValue(CORPORATE_ID));
	}
	
	public String getCorporateName() {
		return getValue(CORPORATE_NAME);
	}

	public double getDiscountValue() {
		// getValue is called twice, once to test and once to parse. For example, a stored "12.5"
		// returns 12.5, while an absent key yields "" and so returns 0.
		if(!SVUtils.isNullOrEmpty(getValue(DISCOUNT_VALUE)))
		{	
			return Double.parseDouble(getValue(DISCOUNT_VALUE));
		}
		else
			return 0;
	}
	
	public long getCorporatePhone() {
		// Conversion of the phone text, including the empty case, is left to SVUtils.getLong.
		return SVUtils.getLong(getValue(CORPORATE_PHONE));
	}

	public String getCorporateAddress1() {
		return getValue(CORPORATE_ADDRESS1);
	}

	public String getCorporateAddress2() {
		return getValue(CORPORATE_ADDRESS2);
	}
	
	public String getCorporateArea() {
		return getValue(CORPORATE_AREA);
	}
	
	public String getCorporateEmail() {
		return getValue(CORPORATE_CONTACT_EMAIL);
	}
	
	public String getCorporateCity() {
		return getValue(CORPORATE_CITY);
	}
	
	public String getCorporateState() {
		return getValue(CORPORATE_STATE);
	}
	
	public String getCorporateCountry() {
		return getValue(CORPORATE_COUNTRY);
	}
	
	public String getLastPurchaseOrderNumber() {
		return getValue(LAST_PURCHASE_ORDER_NUMBER);
	}

	public double getLastPurchaseOrderValue() {
		// Same pattern as getDiscountValue. For example, a stored "2500.00" returns 2500.0, and a
		// key stored with no value returns 0.
		if(!SVUtils.isNullOrEmpty(getValue(LAST_PURCHASE_ORDER_VALUE)))
		{	
			return Double.parseDouble(getValue(LAST_PURCHASE_ORDER_VALUE));
		}
		else
			return 0;	}	

	public double getLastDiscountPercentage() {
		if(!SVUtils.isNullOrEmpty(getValue(LAST_DISCOUNT_PERCENTAGE)))
		{	
			return Double.parseDouble(getValue(LAST_DISCOUNT_PERCENTAGE));
		}
		else
			return 0;	
	}

	public String getLastPaymentDetails() {
		return getValue(LAST_PAYMENT_DETAILS);
	}
	
	public String getLastPaymentMode() {
		return getValue(LAST_PAYMENT_MODE);
	}
	
	public String getCorporateSVCCardNumber() {
		return getValue(CORPORATE_SVC_CARD_NUMBER);
	}
	
	/**
	 * Unlike the purchase order value, the balance is not parsed, so callers get "" rather than 0
	 * when it is missing.
	 */
	public String getCorporateSVCCardBalance() {
		return getValue(CORPORATE_SVC_CARD_BALANCE);
	}
	
	public String getCorporateSVCCardExpiry() {
		return getValue(CORPORATE_SVC_CARD_EXPIRY);
	}
	

}
