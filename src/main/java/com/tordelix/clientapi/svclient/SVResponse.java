/*
 * Wraps the outcome of one server call: a status code, a message, and named fields stored through
 * the inherited setValue and read back by typed getters. A response comes from a client-side error
 * code, from an error code plus an exception, or from a finished POST. For a 200 reply the body is
 * split on '&' into pairs, each is decoded and stored, and then ResponseCode and ResponseMessage
 * replace the status fields. Other HTTP statuses, empty bodies and any exception during reading or
 * parsing set SVStatus code 804 or 805 instead.
 */
package com.tordelix.clientapi.svclient;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.util.ParameterParser;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.log4j.Logger;

public class SVResponse extends SVQcsData {
	private static Logger log = Logger.getLogger(SVResponse.class);
	private int errorCode;
	private String errorMessage = "";

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getCardNumber() {
		return getValue("CardNumber");
	}

	public long getCurrentBatchNumber() {
		return getLong("CurrentBatchNumber");
	}

	public long getTransactionId() {
		return getLong("TransactionId");
	}

	public String getTerminalId() {
		return getValue("TerminalId");
	}

	public String getTrackData() {
		return getValue("TrackData");
	}

	public String getPhoneNumber() {
		return getValue("Phone");
	}

	public String getApprovalCode() {
		return getValue("ApprovalCode");
	}

	public Date getCardExpiry() {
		return getDate("Expiry", "ddMMyyyy");
	}

	public Date getDateAtServer() {
		return getDate("DateAtServer", "ddMMyyyyHHmmss");
	}

	/**
	 * Reads the same Amount key as getAmount, so both return the same number.
	 */
	public double getCardBalance() {
		return getDouble("Amount");
	}

	public double getAmount() {
		return getDouble("Amount");
	}

	public double getSVConvertedAmount() {
		return getDouble("SVConvertedAmount");
	}

	public String getCardType() {
		return getValue("CardType");
	}

	public String getCardHolderName() {
		return getValue("CardHolderName");
	}

	public String getCorporateName() {
		return getValue("CorporateName");
	}

	public String getCardProgramGroupName() {
		return getValue("CardProgramGroupName");
	}

	public String getInvoiceNumber() {
		return getValue("InvoiceNumber");
	}

	public String getTransferCardNumber() {
		return getValue("TransferCardNumber");
	}

	public Date getTransferCardExpiry() {
		return getDate("TransferCardExpiry", "ddMMyyyy");
	}

	public double getTransferCardBalance() {
		return getDouble("TransferCardBalance");
	}

	public String getEmbossingRecord() {
		return getValue("EmbossingFileRecord");
	}

	public Date getSettlementDate() {
		return getDate("SettlementDate", "ddMMyyyyHHmmss");
	}

	public double getActivationAmount() {
		return getDouble("ActivationAmount");
	}

	public long getActivationCount() {
		return getLong("ActivationCount");
	}

	/**
	 * RedemptionCount is read as a double here and as a long by getRedeemCount; both read the same
	 * stored value.
	 */
	public double getRedemptionCount() {
		return getDouble("RedemptionCount");
	}

	public double getRedemptionAmount() {
		return getDouble("RedemptionAmount");
	}

	public double getCancelActivationAmount() {
		return getDouble("CancelActivationAmount");
	}

	public long getCancelActivationCount() {
		return getLong("CancelActivationCount");
	}

	public double getReloadAmount() {
		return getDouble("ReloadAmount");
	}

	public long getReloadCount() {
		return getLong("ReloadCount");
	}

	public double getCancelLoadAmount() {
		return getDouble("CancelLoadAmount");
	}

	public long getCancelLoadCount() {
		return getLong("CancelLoadCount");
	}

	/**
	 * Same key as getRedemptionAmount.
	 */
	public double getRedeemAmount() {
		return getDouble("RedemptionAmount");
	}

	public long getRedeemCount() {
		return getLong("RedemptionCount");
	}

	public double getCancelRedeemAmount() {
		return getDouble("CancelRedeemAmount");
	}

	public long getCancelRedeemCount() {
		return getLong("CancelRedeemCount");
	}

	public double getNewBatchNumber() {
		return getLong("NewBatchNumber");
	}

	public String getOutletAddress1() {
		return getValue("OutletAddress1");
	}

	public String getOutletAddress2() {
		return getValue("OutletAddress2");
	}

	public String getOutletCity() {
		return getValue("OutletCity");
	}

	public String getOutletState() {
		return getValue("OutletState");
	}

	public String getOutletPinCode() {
		return getValue("OutletPinCode");
	}

	public String getOutletTelephone() {
		return getValue("OutletTelephone");
	}

	/**
	 * True only when getInt returns exactly 1; 0, 2 or any other number gives false. The other
	 * is-flag getters that compare with 1 follow the same rule.
	 */
	public boolean isInvoiceNumberMandatory() {
		return getInt("InvoiceNumberMandatory") == 1;
	}

	public boolean isMaskCardNumber() {
		return getInt("MaskCardNumber") == 1;
	}

	public boolean isPrintMerchantCopy() {
		return getInt("PrintMerchantCopy") == 1;
	}

	public String getReceiptFooterLine1() {
		return getValue("ReceiptFooterLine1");
	}

	public String getReceiptFooterLine2() {
		return getValue("ReceiptFooterLine2");
	}

	public String getReceiptFooterLine3() {
		return getValue("ReceiptFooterLine3");
	}

	public String getReceiptFooterLine4() {
		return getValue("ReceiptFooterLine4");
	}

	public boolean isIntegerAmounts() {
		return getInt("IntegerAmounts") == 1;
	}

	public boolean isNumericUserPwd() {
		return getInt("NumericUserPwd") == 1;
	}

	public String getPosName() {
		return getValue("POSName");
	}

	public String getPosTypeId() {
		return getValue("POSTypeId");
	}

	public String getPosEntryMode() {
		return getValue("POSEntryMode");
	}

	public String getMerchantOutletName() {
		return getValue("MerchantOutletName");
	}

	public String getMerchantName() {
		return getValue("MerchantName");
	}

	public String getOrganizationName() {
		return getValue("OrgName");
	}

	public String getAcquirerId() {
		return getValue("AcquirerId");
	}

	public String getCultureName() {
		return getValue("CultureName");
	}

	public String getCurrencySymbol() {
		return getValue("CurrencySymbol");
	}

	public String getCurrencyPosition() {
		return getValue("CurrencyPosition");
	}

	public String getDisplayUnitForPoints() {
		return getValue("DisplayUnitForPoints");
	}

	public int getCurrencyDecimalDigits() {
		return getInt("CurrencyDecimalDigits");
	}

	/**
	 * The raw RecentTransactions string is handed to SVUtils to be split into a list; its format
	 * is handled there, not here.
	 */
	public List getRecentTransactions() {
		return SVUtils.getRecentTransactions(getValue("RecentTransactions"));
	}

	/**
	 * Parses through SVUtils.getDouble on the raw string instead of the inherited getDouble used
	 * by the other amount getters.
	 */
	public double getCumulativeAmountSpent() {
		return SVUtils.getDouble(getValue("CumulativeAmountSpent"));
	}

	public String getOriginalCardNumber() {
		return getValue("OriginalCardNumber");
	}

	public String getAlternatePhoneNumber() {
		return getValue("PhoneAlternate");
	}

	public String getAddressLine1() {
		return getValue("Address1");
	}

	public String getAddressLine2() {
		return getValue("Address2");
	}

	public String getAddressLine3() {
		return getValue("Address3");
	}

	public String getCity() {
		return getValue("City");
	}

	public String getState() {
		return getValue("State");
	}

	public String getCountry() {
		return getValue("Country");
	}

	public String getPincode() {
		return getValue("PinCode");
	}

	public String getGender() {
		return getValue("Gender");
	}

	public String getAnniversary() {
		return getValue("Anniversary");
	}

	public String getMaritalStatus() {
		return getValue("MaritalStatus");
	}

	public String getEmployeeID() {
		return getValue("EmployeeId");
	}

	public String getSalutation() {
		return getValue("Salutation");
	}

	public String getFirstName() {
		return getValue("Firstname");
	}

	public String getLastName() {
		return getValue("Lastname");
	}

	public String getArea() { return getValue("Area"); }

	/**
	 * Unlike getCardExpiry, this date getter and the ones below parse the raw string with
	 * SVUtils.getDate, using day, month and four-digit year with no separators.
	 */
	public Date getDOB() {
		return SVUtils.getDate(getValue("DOB"), "ddMMyyyy");
	}

	public String getEmail() {
		return getValue("Email");
	}

	public String getEnrolledStore() {
		return getValue("EnrolledStore");
	}

	public Date getEnrolledSince() {
		return SVUtils.getDate(getValue("EnrolledSince"), "ddMMyyyy");
	}

	public String getCardStatus() {
		return getValue("CardStatus");
	}

	public String getOutstandingBalance() {
		return getValue("OutstandingBalance");
	}

	public Date getCardExpiryDate() {
		return SVUtils.getDate(getValue("CardExpiryDate"), "ddMMyyyy");
	}

	/**
	 * Returns a Boolean object built by SVUtils.isYesOrNo from the raw text, not a primitive flag.
	 */
	public Boolean isCustomerValidationForRedemption() {
		return SVUtils.isYesOrNo(getValue("CustomerValidationForRedemption"));
	}

	public Boolean isMeetsMinimumRedemptionCriteria() { return SVUtils.isYesOrNo(getValue("MeetsMinimumRedemptionCriteria")); }

	public Boolean isReadyForRedemption() {
		return SVUtils.isYesOrNo(getValue("ReadyForRedemption"));
	}

	public List getCorporates() {
		return SVUtils.getCorporates(getValue("CorporateList"));
	}

	public String getExternalCardNumber() {
		return getValue("ExternalCardNumber");
	}

	/**
	 * Used for failures found without a server reply; the message is looked up from the SVStatus
	 * table by code.
	 */
	SVResponse(int errCode) {
		errorCode = errCode;
		errorMessage = SVStatus.getMessage(errCode);
	}

	/**
	 * The exception's own message is used as the text in place of the table entry.
	 */
	SVResponse(int errCode, Exception e) {
		errorCode = errCode;
		errorMessage = SVStatus.getMessage(errCode, e);
	}
	
	SVResponse(PostMethod postMethod) {
		try {
			// Only status 200 has its body parsed; any other status leaves the body unread and
			// reports SERVICE_UNAVAILABLE_ERROR with text built from the HTTP method by
			// SVHttpUtils.
			int httpStatus = postMethod.getStatusCode();
			if(httpStatus != 200)  {
				SVClient.getProperties().getConnection(true);
				errorCode = SVStatus.SERVICE_UNAVAILABLE_ERROR;
				errorMessage = SVHttpUtils.getHttpMessage(postMethod);
			} else 
				processResponse(postMethod.getResponseBodyAsString());
		} catch(Exception e)  {
			// Any exception, such as a failed body read or a URIException while decoding, ends
			// here; the exception itself is dropped and only the generic OPERATION_FAILED_ERROR
			// text remains.
			errorCode = SVStatus.OPERATION_FAILED_ERROR;
			errorMessage = SVStatus.getMessage(errorCode);
		}
	}

	/**
	 * Parses a URL-encoded reply body into stored fields, then takes the status from the server's
	 * ResponseCode and ResponseMessage fields. A URIException from decoding propagates, and the
	 * constructor turns it into OPERATION_FAILED_ERROR.
	 */
	private void processResponse(String respData) throws URIException  {
		if(SVResponse.log.isDebugEnabled())
			SVResponse.log.debug("[ResponseData] " + respData);
		// The decoded copy is built only for the log, and only when debug logging is on; storage
		// below decodes each pair separately.
		if(SVResponse.log.isDebugEnabled())
			SVResponse.log.debug("[DECODED ResponseData] " + URIUtil.decode(respData));
		// A null or empty body is treated as no response at all.
		if(respData != null && respData.length() > 0) {
			ParameterParser paramParser = new ParameterParser();
			// For example "ResponseCode=0&ResponseMessage=Done%20ok" gives two pairs; after
			// decoding, ResponseMessage is stored as "Done ok".
			List keyValues = paramParser.parse(respData, '&');
			Iterator it = keyValues.iterator();
			while(it.hasNext()) {
				NameValuePair nameValue = (NameValuePair)it.next();
				// Pairs whose name starts with "0" are never stored. Names and values are decoded
				// only after the split, so an encoded '&' or '=' stays inside its value.
				if(!nameValue.getName().startsWith("0"))
					setValue(URIUtil.decode(nameValue.getName()),
							nameValue.getValue() == null ? null : URIUtil.decode(nameValue.getValue()));
			}
			// The server's code overwrites errorCode, so server codes and the local 8xx codes
			// share one field; a ResponseCode of 0 equals SVStatus.SUCCESS.
			errorCode = getInt("ResponseCode");
			errorMessage = getValue("ResponseMessage");
			if(SVResponse.log.isDebugEnabled())
				SVResponse.log.debug("[Server Response] ResponseCode = " + errorCode + " | ResponseMessage = " + errorMessage);
		} else {
			errorCode = SVStatus.OPERATION_FAILED_ERROR;
			errorMessage = SVStatus.getMessage(errorCode);
		}
	}
}
