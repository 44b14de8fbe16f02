/*
 * Builds a form-encoded request from a map of tags and posts it over HTTP to the server connection
 * chosen in the client properties, turning every outcome into an SVResponse. Construction captures
 * SVClient.getProperties() and, depending on the request type, fills the map with the client date,
 * forwarding entity, acquirer and, for most types, terminal, credential and batch tags; the second
 * constructor then lays caller-supplied tags over those. Typed getters and package-private setters
 * read and write single tags in the map inherited from SVQcsData. execute builds an HttpClient for
 * the connection in use, URL-encodes the map into a POST body and sends it; on several connection
 * failures it calls svProps.getConnection(true) so the alternate connection is picked up by later
 * calls.
 */
package com.tordelix.clientapi.svclient;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NoHttpResponseException;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.log4j.Logger;

/**
 * A <code>SVRequest</code> object holds the data that is to be posted to the Switch
 * server for an operation. <code>SVRequest</code> should not be instantiated directly.
 * Only the subclasses of <code>SVRequest</code> can be instantiated directly.
 * <p>
 * Look at the classes derived from <code>SVRequest</code> for more details on the various
 * request types that can be used with the client API.
 */
public abstract class SVRequest extends SVQcsData 
{
    /**
     * Shared by every instance; the static helpers getPostMethod and getPostData log through it as
     * well.
     */
    private static Logger log = Logger.getLogger(SVRequest.class);
    /**
     * Read only by the constructor's switch: 1, 2 and 3 each pick their own populate method, and
     * any other value falls through to populateAllParams.
     */
    int requestType;

    /**
     * The client API properties that are required to post the request to the Switch server.
     */
    SVProperties svProps;

    
    /** 
     * Executes the request.
     * @return <code>SVResponse</code> - The object that holds the response from the Switch server
     * An SVResponse object is always returned.  
     * If the request does not complete successfully, the response carries an error code.
     * @see com.tordelix.clientapi.svclient.SVResponse
     */
    public SVResponse execute()
    {
        // Passes init=true, so an uninitialized client gets NOT_INITIALIZED_ERROR, and
        // changeConnection=false, so the post goes out on whichever connection svProps already has
        // in use.
        return this.execute(true);
    }
    
    
    /**
     * Each getter reads one tag from the inherited map. The tag name string is the only link to
     * the matching setter, so a spelling change on one side breaks the round trip.
     */
    public String getCardNumber()
    {
        return getValue("CardNumber");
    }
    
    public long getCurrentBatchNumber()
    {
        return getLong("CurrentBatchNumber");
    }

    public long getTransactionId()
    {
        return getLong("TransactionId");
    }
    
    public long getOriginalTransactionId()
    {
        return getLong("OriginalTransactionId");
    }
    
    public String getTerminalId()
    {
        return getValue("TerminalId");
    }
    
    public String getTrackData()
    {
        return getValue("TrackData");
    }
    
    public String getPhoneNumber()
    {
        return getValue("Phone");
    }
    
    public String getOriginalApprovalCode()
    {
        return getValue("OriginalApprovalCode");
    }
    
    public double getAmount()
    {
        return getDouble("Amount");
    }

    public double getBillAmount()
    {
        return getDouble("BillAmount");
    }
    
    public double getOriginalAmount()
    {
        // Reads the same Amount tag as getAmount, and setOriginalAmount writes that tag too, so
        // the original and current amounts share one slot in the map.
        return getDouble("Amount");
    }
    
    public String getCorporateName()
    {
        return getValue("CorporateName");
    }

    public String getCardProgramGroupName()
    {
        return getValue("CardProgramGroupName");
    }
    
    public String getInvoiceNumber()
    {
        return getValue("InvoiceNumber");
    }

    public String getTransferCardNumber()
    {
        return getValue("TransferCardNumber");
    }
    
    public String getTransferTrackData()
    {
        // Reads the TrackData tag, which is the same slot that setTrackData writes and
        // getTrackData reads.
        return getValue("TrackData");
    }
    
    public String getFirstName()
    {
        // The tag is spelled Firstname, the same as in setFirstName; the casing has to match on
        // both sides for the value to come back.
        return getValue("Firstname");
    }
    
    public String getLastName()
    {
        return getValue("Lastname");
    }
    
    public String getAdditionalTxnRef1()
    {
        return getValue("AdditionalTxnRef1");
    }
    
    public String getIIN()
		{
        return getValue("IIN");
		}
    
    public java.util.Date getSettlementDate()
    {
        // Parsed with the same ddMMyyyyHHmmss pattern that setSettlementDate formats with, so
        // seconds survive the round trip but milliseconds do not: a time with a 500 ms fraction
        // reads back with a zero fraction.
        return getDate("SettlementDate", "ddMMyyyyHHmmss");
    }
    
    public double getActivationAmount()
    {
        return getDouble("ActivationAmount");
    }

    public long getActivationCount()
    {
        return getLong("ActivationCount");
    }

    public double getCancelActivationAmount()
    {
        return getDouble("CancelActivationAmount");
    }

    public long getCancelActivationCount()
    {
        return getLong("CancelActivationCount");
    }

    public double getReloadAmount()
    {
        return getDouble("ReloadAmount");
    }

    public long getReloadCount()
    {
        return getLong("ReloadCount");
    }

    public double getCancelLoadAmount()
    {
        return getDouble("CancelLoadAmount");
    }

    public long getCancelLoadCount()
    {
        return getLong("CancelLoadCount");
    }

    /**
     * Redemption values live under RedemptionAmount and RedemptionCount, not a Redeem prefix, to
     * match setRedeemAmount and setRedeemCount.
     */
    public double getRedeemAmount()
    {
        return getDouble("RedemptionAmount");
    }

    public long getRedeemCount()
    {
        return getLong("RedemptionCount");
    }

    public double getCancelRedeemAmount()
    {
        return getDouble("CancelRedeemAmount");
    }

    public long getCancelRedeemCount()
    {
        return getLong("CancelRedeemCount");
    }
    
    public java.util.Date getCardExpiry()
    {
        // The ddMMyyyy pattern matches setCardExpiry and carries no time of day, so any hours,
        // minutes or seconds in the date that was set are lost.
        return getDate("Expiry", "ddMMyyyy");
    }

    public String getOriginalCardNumber()
    {
        return getValue("OriginalCardNumber");
    }
    
    public String getAlternatePhoneNumber()
    {
        return getValue("PhoneAlternate");
    }
    
    public String getAddressLine1()
    {
        return getValue("Address1");
    }
    
    public String getAddressLine2()
    {
        return getValue("Address2");
    }
    
    public String getAddressLine3()
    {
        return getValue("Address3");
    }
    
    public String getCity()
    {
        return getValue("City");
    }
    
    public String getState()
    {
        return getValue("State");
    }
    
    public String getCountry()
    {
        return getValue("Country");
    }

    public String getPincode()
    {
        return getValue("PinCode");
    }

    public String getGender()
    {
        return getValue("Gender");
    }
    
    public String getAnniversary()
    {
        return getValue("Anniversary");
    }
    
    public String getMaritalStatus()
    {
        return getValue("MaritalStatus");
    }
    
    public String getEmployeeID()
    {
        return getValue("EmployeeId");
    }
    
    public String getSearchCorporateName()
    {
        return getValue("SearchCorporateName");
    }
    
    public String getSearchCorporatePhone()
    {
        return getValue("SearchCorporatePhone");
    }
    
    public String getPurchaseOrderNumber()
    {
        return getValue("PurchaseOrderNumber");
    }
    
    public double getPurchaseOrderValue()
    {
        return getDouble("PurchaseOrderValue");
    }
    
    public double getDiscountPercentage()
    {
        return getDouble("DiscountPercentage");
    }
    
    public double getDiscountAmount()
    {
        return getDouble("DiscountAmount");
    }
    
    public int getPaymentMode()
    {
        return getInt("PaymentMode");
    }
    
    public String getPaymentDetails()
    {
        return getValue("PaymentDetails");
    }
    
    public Boolean getBulkType()
    {
    	// Returns a boxed Boolean, unlike the primitive-returning getters around it.
    	return getBoolean("BulkType");
    }
    
    public int getBulkOperationId()
    {
    	return getInt("BulkOperationId");
    }
    
    public int getCorporateId()
    {
    	return getInt("CorporateId");
    }
    
    public String getExternalCardNumber()
    {
        return getValue("ExternalCardNumber");
    }

    /**
     * Public entry point that delegates unchanged to SVQcsData. Because the typed setters below
     * are package-private, this is how callers outside the package put any tag into the request.
     */
    public void setValue(String tagName, Object tagValue)
    {
        super.setValue(tagName, tagValue);
    }

    /**
     * The typed setters below are package-private, so only classes in this package, such as the
     * subclasses and the populate methods, can call them.
     */
    void setTerminalId(String terminalId)
    {
        setValue("TerminalId", terminalId);
    }
    
    void setUserId(String userId)
    {
        setValue("UserId", userId);
    }
    
    void setPassword(String password)
    {
        // The password is stored as an ordinary map entry and goes into the POST body like any
        // other tag.
        setValue("Password", password);
    }
    
    void setForwardingEntityId(String fwdEntId)
    {
        setValue("ForwardingEntityId", fwdEntId);
    }

    void setForwardingEntityPassword(String fwdEntPwd)
    {
        setValue("ForwardingEntityPwd", fwdEntPwd);
    }

    void setMerchantOutletName(String merchOutletName)
    {
        setValue("MerchantOutletName", merchOutletName);
    }
    
    void setAcquirerId(String acquirerId)
    {
        setValue("AcquirerId", acquirerId);
    }
    
    void setOrganizationName(String organizationName)
    {
        setValue("OrgName", organizationName);
    }
    
    void setPOSName(String posName)
    {
        setValue("POSName", posName);
    }
    
    void setTerminalAppVersion(String termAppVersion)
    {
        setValue("TermAppVersion", termAppVersion);
    }
    
    void setCurrentBatchNumber(long currentBatchNum)
    {
        setValue("CurrentBatchNumber", currentBatchNum);
    }
    
    void setTransactionId(long tnxId)
    {
        setValue("TransactionId", tnxId);
    }
    
    void setPOSEntryMode(String posEntryMode)
    {
        setValue("POSEntryMode", posEntryMode);
    }
    
    void setPOSTypeId(String posTypeId)
    {
        setValue("POSTypeId", posTypeId);
    }

    void setTrackData(String trackData)
    {
        setValue("TrackData", trackData);
    }
    
    void setCardNumber(String cardNumber)
    {
        setValue("CardNumber", cardNumber);
    }
    
    void setCardPIN(String cardPIN)
    {
        setValue("CardPIN", cardPIN);
    }
    
    void setInvoiceNumber(String invoiceNumber)
    {
        setValue("InvoiceNumber", invoiceNumber);
    }
    
    void setAmount(double amount)
    {
        setValue("Amount", amount);
    }

    void setBillAmount(double amount)
    {
        setValue("BillAmount", amount);
    }
    
    void setOriginalInvoiceNumber(String oInvoiceNumber)
    {
        setValue("OriginalInvoiceNumber", oInvoiceNumber);
    }
    
    void setOriginalTransactionId(long oTranId)
    {
        setValue("OriginalTransactionId", oTranId);
    }
    
    void setOriginalBatchNumber(long oBatchNum)
    {
        setValue("OriginalBatchNumber", oBatchNum);
    }

    void setOriginalApprovalCode(String oApprovalCode) 
    {
        setValue("OriginalApprovalCode", oApprovalCode);
    }

    void setOriginalAmount(double amount) 
    {
        setValue("Amount", amount);
    }

    void setCardProgramGroupName(String name) 
    {
        setValue("CardProgramGroupName", name);
    }

    void setFirstName(String firstName)
    {
        setValue("Firstname", firstName);
    }

    void setLastName(String lastName)
    {
        setValue("Lastname", lastName);
    }

    void setPhoneNumber(String phoneNumber)
    {
        setValue("Phone", phoneNumber);
    }
    
    void setAdditionalTxnRef1(String addnlTxnRef)
    {
        setValue("AdditionalTxnRef1", addnlTxnRef);
    }
    
    void setUsername(String userName) 
    {
        // Writes the same UserId tag as setUserId; whichever of the two runs last decides the
        // value that is sent.
        setValue("UserId", userName);
    }

    /**
     * An int is stored here, while getActivationCount reads the tag back through getLong. The
     * other count setters below follow the same pattern.
     */
    void setActivationCount(int actCount) 
    {
        setValue("ActivationCount", actCount);
    }

    void setCancelActivationCount(int cancelActCount) 
    {
        setValue("CancelActivationCount", cancelActCount);
    }

    void setRedeemCount(int redeemCount) 
    {
        setValue("RedemptionCount", redeemCount);
    }

    void setCancelRedeemCount(int cancelRedeemCount) 
    {
        setValue("CancelRedeemCount", cancelRedeemCount);
    }

    void setReloadCount(int reloadCount) 
    {
        setValue("ReloadCount", reloadCount);
    }

    void setCancelLoadCount(int cancelLoadCount) 
    {
        setValue("CancelLoadCount", cancelLoadCount);
    }

    void setActivationAmount(double actAmount) 
    {
        setValue("ActivationAmount", actAmount);
    }

    void setRedeemAmount(double redeemAmount) 
    {
        setValue("RedemptionAmount", redeemAmount);
    }

    void setReloadAmount(double reloadAmount) 
    {
        setValue("ReloadAmount", reloadAmount);
    }

    void setCancelActivationAmount(double cancelActAmount) 
    {
        setValue("CancelActivationAmount", cancelActAmount);
    }

    void setCancelRedeemAmount(double cancelRedeemAmount) 
    {
        setValue("CancelRedeemAmount", cancelRedeemAmount);
    }

    void setCancelLoadAmount(double cancelLoadAmount) 
    {
        setValue("CancelLoadAmount", cancelLoadAmount);
    }

    void setAddonCardNumber(String addonCardNum)
    {
        setValue("AddonCardNumber", addonCardNum);
    }

    void setAddonCardTrackData(String addonCardTrackData)
    {
        setValue("AddonCardTrackData", addonCardTrackData);
    }

    void setTransferCardNumber(String transferCardNum)
    {
        setValue("TransferCardNumber", transferCardNum);
    }

    void setFromCardNumber(String fromCardNum)
    {
        setValue("FromCardNumber", fromCardNum);
    }

    void setFromCardPin(String fromCardPin)
    {
        setValue("FromCardPin", fromCardPin);
    }

    void setIIN(String iin)
    {
        setValue("IIN", iin);
    }

    void setSettlementDate(java.util.Date date)
    {
        // Stored as a formatted string rather than a Date, so the map always holds text in the
        // ddMMyyyyHHmmss layout that getSettlementDate parses.
        setValue("SettlementDate", SVUtils.getDateAsString(date, "ddMMyyyyHHmmss"));
    }
    
    void setTransactionTypeId(int transTypeId)
    {
        // The tag is TransactionTypeID, with a capital ID; no getter in this class reads it.
        setValue("TransactionTypeID", transTypeId);
    }

    void setDateAtClient(String dateAtClient)
    {
        setValue("DateAtClient", dateAtClient);
    }
    
    void setMerchantName(String merchName)
    {
        setValue("MerchantName", merchName);
    }
    
    void setAdjustmentAmount(double adjAmount)
    {
        setValue("AdjustmentAmount", adjAmount);
    }

    void setNotes(String notes)
    {
        setValue("Notes", notes);
    }
    
	void setSalutation(String salutation)
    {
        setValue("Salutation", salutation);
    }
    
	void setEmail(String email)
    {
        setValue("Email", email);
    }
    
	void setDOB(String dob)
    {
        setValue("DOB", dob);
    }
    
    void setCardProgramId(String cardProgramId)
    {
        setValue("CardProgramID", cardProgramId);
    }
    
    void setCardExpiry(java.util.Date date)
    {
        setValue("Expiry", SVUtils.getDateAsString(date, "ddMMyyyy"));
    }
    
    void setOriginalCardNumber(String originalCardNumber)
    {
        setValue("OriginalCardNumber", originalCardNumber);
    }
    
    void setOriginalCardPin(String originalCardPin)
    {
        setValue("OriginalCardPin", originalCardPin);
    }
    
    void setAlternatePhoneNumber(String alternatePhoneNumber)
    {
        setValue("PhoneAlternate", alternatePhoneNumber);
    }
    
    void setAddressLine1(String addressLine1)
    {
        setValue("Address1", addressLine1);
    }
    
    void setAddressLine2(String addressLine2)
    {
        setValue("Address2", addressLine2);
    }
    
    void setAddressLine3(String addressLine3)
    {
        setValue("Address3", addressLine3);
    }
    
    void setCity(String city)
    {
        setValue("City", city);
    }
    
    void setState(String state)
    {
        setValue("State", state);
    }
    
    void setCountry(String country)
    {
        setValue("Country", country);
    }
    
    void setPincode(String pincode)
    {
        setValue("PinCode", pincode);
    }
    
    void setGender(String gender)
    {
        setValue("Gender", gender);
    }
    
    void setAnniversary(String annversary)
    {
        setValue("Anniversary", annversary);
    }
    
    void setMaritalStatus(String maritalStatus)
    {
        setValue("MaritalStatus", maritalStatus);
    }

    void setEmployeeID(String employeeID)
    {
        setValue("EmployeeId", employeeID);
    }
    
    void setSearchCorporateName(String name)
    {
        setValue("SearchCorporateName", name);
    }
    
    void setSearchCorporatePhone(String phone)
    {
        setValue("SearchCorporatePhone", phone);
    }
        
    void setPurchaseOrderNumber(String purchaseOrderNumber)
    {
        setValue("PurchaseOrderNumber", purchaseOrderNumber);
    }
    
    void setPurchaseOrderValue(double purchaseOrderValue)
    {
        setValue("PurchaseOrderValue", purchaseOrderValue);
    }
        
    void setDiscountPercentage(double discountPercentage)
    {
        setValue("DiscountPercentage", discountPercentage);
    }
    
    void setDiscountAmount(double discountAmount)
    {
        setValue("DiscountAmount", discountAmount);
    }

    void setPaymentMode(int paymentMode)
    {
        setValue("PaymentMode", paymentMode);
    }
    
    void setPaymentDetails(String paymentDetails)
    {
        setValue("PaymentDetails", paymentDetails);
    }
    
    void setBulkType(Boolean bulkType)
    {
    	setValue("BulkType", bulkType);
    }
    
    void setBulkOperationId(int bulkOperationId)
    {
    	setValue("BulkOperationId", bulkOperationId);
    }
    
    void setCorporateId(int corporateId)
    {
    	setValue("CorporateId", corporateId);
    }
	
	void setExternalCardNumber(String externalCardNumber)
    {
        setValue("ExternalCardNumber", externalCardNumber);
    }
	
	private String getCardType()
	{
        return getValue("CardType");
	}

    /**
     * Constructor used to create a new <code>SVRequest</code> object.
     * The request is populated from the client properties according to its type.
     * @param reqType The type of request.  
     */
    SVRequest(int reqType) 
    {
        // The type is stored before the switch reads it.
        this.requestType = reqType;
	    // svProps has to be set before the populate calls because each of them reads from it, and
	    // execute uses the same reference later.
	    svProps = SVClient.getProperties();
        
        switch (this.requestType)
        {
        // Type 1 sets only the date, forwarding entity, acquirer, application version and
        // transaction type. It draws no transaction id and adds no terminal, user, password or
        // batch tags.
        case 1:
            this.populateSwitchLoyaltyParams(svProps);
            break;
        // Types 2 and 3 set the same tags in the same order as the default branch; only the method
        // name differs.
        case 2:
            this.populateWebposGiftcardParams(svProps);
            break;
        case 3:
            this.populateWebposLoyaltyParams(svProps);
            break;
        default:
            this.populateAllParams(svProps);
            break;
        }
    }

    /**
     * Constructor used to instantiate a <code>SVRequest</code> object from a <code>Map</code>
     * @param reqType The type of request.  
     * @param reqParams A <code>Map</code> object containing request parameters
     */
    SVRequest(int reqType, HashMap reqParams)
    {
        this(reqType);
        // putAll runs after this(reqType) has populated the defaults, so a caller tag with the
        // same key replaces the configured one. For example, a TerminalId of "T2" in reqParams
        // overrides the TerminalId from svProps.
        mapKeyValues.putAll(reqParams);
    }

    private void populateSwitchLoyaltyParams(SVProperties svProps) {
        this.setDateAtClient(SVUtils.getCurrentDate());
        this.setForwardingEntityId(svProps.getForwardingEntityId());
        this.setForwardingEntityPassword(svProps.getForwardingEntityPassword());
        this.setAcquirerId(svProps.getAcquirerId());
        this.setTerminalAppVersion(svProps.getTerminalAppVersion());
        // This call runs while the SVRequest constructor is still executing. A subclass override
        // is dispatched here before that subclass's own field initializers have run, so the
        // override must not depend on them.
        this.setTransactionTypeId(getTransactionTypeId());
    }

    private void populateWebposGiftcardParams(SVProperties svProps) {
        this.setDateAtClient(SVUtils.getCurrentDate());
        this.setForwardingEntityId(svProps.getForwardingEntityId());
        this.setForwardingEntityPassword(svProps.getForwardingEntityPassword());
        this.setAcquirerId(svProps.getAcquirerId());
        this.setTerminalAppVersion(svProps.getTerminalAppVersion());
        
        this.setTransactionTypeId(getTransactionTypeId());
        // Every construction of type 2, 3 or default calls svProps.getNextTransactionId, whether
        // or not execute is ever invoked on the request.
        this.setTransactionId(svProps.getNextTransactionId());

        this.setTerminalId(svProps.getTerminalId());
        this.setUserId(svProps.getUsername());
        this.setPassword(svProps.getPassword());
        this.setPOSEntryMode(svProps.getPosEntryMode());
        this.setPOSTypeId(svProps.getPosTypeId());
        this.setOrganizationName(svProps.getOrganizationName());
        this.setMerchantName(svProps.getMerchantName());
        this.setMerchantOutletName(svProps.getMerchantOutletName());
        this.setPOSName(svProps.getPosName());
        // The batch number comes from svProps at construction time, not at the time the request is
        // posted.
        this.setCurrentBatchNumber(svProps.getCurrentBatchNumber());

    }

    private void populateWebposLoyaltyParams(SVProperties svProps) {
        this.setDateAtClient(SVUtils.getCurrentDate());
        this.setForwardingEntityId(svProps.getForwardingEntityId());
        this.setForwardingEntityPassword(svProps.getForwardingEntityPassword());
        this.setAcquirerId(svProps.getAcquirerId());
        this.setTerminalAppVersion(svProps.getTerminalAppVersion());
        
        this.setTransactionTypeId(getTransactionTypeId());
        this.setTransactionId(svProps.getNextTransactionId());

        this.setTerminalId(svProps.getTerminalId());
        this.setUserId(svProps.getUsername());
        this.setPassword(svProps.getPassword());
        this.setPOSEntryMode(svProps.getPosEntryMode());
        this.setPOSTypeId(svProps.getPosTypeId());
        this.setOrganizationName(svProps.getOrganizationName());
        this.setMerchantName(svProps.getMerchantName());
        this.setMerchantOutletName(svProps.getMerchantOutletName());
        this.setPOSName(svProps.getPosName());
        this.setCurrentBatchNumber(svProps.getCurrentBatchNumber());
    }

    private void populateAllParams(SVProperties svProps) {
        this.setDateAtClient(SVUtils.getCurrentDate());
        this.setForwardingEntityId(svProps.getForwardingEntityId());
        this.setForwardingEntityPassword(svProps.getForwardingEntityPassword());
        this.setAcquirerId(svProps.getAcquirerId());
        this.setTerminalAppVersion(svProps.getTerminalAppVersion());
        
        this.setTransactionTypeId(getTransactionTypeId());
        this.setTransactionId(svProps.getNextTransactionId());

        this.setTerminalId(svProps.getTerminalId());
        this.setUserId(svProps.getUsername());
        this.setPassword(svProps.getPassword());
        this.setPOSEntryMode(svProps.getPosEntryMode());
        this.setPOSTypeId(svProps.getPosTypeId());
        this.setOrganizationName(svProps.getOrganizationName());
        this.setMerchantName(svProps.getMerchantName());
        this.setMerchantOutletName(svProps.getMerchantOutletName());
        this.setPOSName(svProps.getPosName());
        this.setCurrentBatchNumber(svProps.getCurrentBatchNumber());
    }
    
    SVResponse execute(boolean init)
    {
    	return this.execute(init, false);
    }

    /**
     * The <code>execute</code> method is the actual function that posts data to the Switch
     * server.
     * @return <code>SVResponse</code> The <code>SVResponse</code> object containing the Switch response data
     * @param init If true, an error response is returned when the API has not been initialized.
     * If false, the API is considered as initialized.
     * @param changeConnection If true, the alternate connection is switched to before posting.
     */
    SVResponse execute(boolean init, boolean changeConnection)
    {
        // With init false this check is skipped entirely, and the request is posted even if
        // SVClient has not been initialized.
        if (init && (!SVClient.isInitialized()))
            return new SVResponse(SVStatus.NOT_INITIALIZED_ERROR);
        
        SVResponse svResponse = null;
        PostMethod postMethod = null;
        long startTime = 0;
        
        try
        {
            startTime = System.currentTimeMillis();
            // The client is built first because getHttpClient may pass changeConnection=true to
            // svProps. The URL on the next line is then read with false, so it comes from the
            // connection that is in use after any switch.
            HttpClient httpClient = getHttpClient(changeConnection);
            postMethod = getPostMethod(mapKeyValues, svProps.getConnection(false).getRequestURL());

            // Logged at warn level, so a line is written for every post that gets this far, even
            // when debug logging is off.
            log.warn("Posting transaction with "+svProps.getConnectionInUseType()+" Connection");
            
            // executeMethod reports an HTTP error status through its return value and does not
            // throw for it, so a 4xx or 5xx reply still reaches the SVResponse built from
            // postMethod below.
            httpClient.executeMethod(postMethod);

            if (log.isDebugEnabled())
            {
                log.debug("Time taken receive response (in ms) = " +
                            (System.currentTimeMillis() - startTime));
            }

            // The response is built while postMethod is still open, because the finally block
            // closes it right after this.
            svResponse = new SVResponse(postMethod);
        }
        catch (UnsupportedEncodingException uee)
        {
            log.error("[UnsupportedEncodingException]", uee);
            // Both encoding failures happen while the body is being built, before anything is
            // sent, and both map to REQUEST_SEND_ERROR.
            svResponse = new SVResponse(SVStatus.REQUEST_SEND_ERROR, uee);
        }
        catch (URIException urie)
        {
            log.error("[URIException]", urie);
            svResponse = new SVResponse(SVStatus.REQUEST_SEND_ERROR, urie);
        }
        catch (InterruptedIOException iioe)
        {
            log.error("[InterruptedIOException]", iioe);
            // SocketTimeoutException is a subclass of InterruptedIOException, so socket read
            // timeouts also land here. This branch never switches connections.
            svResponse = new SVResponse(SVStatus.CONNECTION_TIMEOUT_ERROR, iioe);
        }
        catch (NoRouteToHostException nrthe)
        {
            log.error("[NoRouteToHostException]", nrthe);
            // A missing route is reported with the timeout status, unlike the ConnectException and
            // UnknownHostException branches below, but like them it can trigger the connection
            // switch.
            svResponse = new SVResponse(SVStatus.CONNECTION_TIMEOUT_ERROR, nrthe);
            
            // The switch happens only when this call did not already switch and an alternate
            // connection exists. The request is not retried within this call; the error response
            // is still returned, and only later calls use the alternate connection.
            if ((!changeConnection)&&(svProps.isAlternateConnectionAvailable()))
            {
            	log.debug("No Connection to server trying with alternate connection if there is one defined");
            	this.svProps.getConnection(true);
            }
        }
        catch (ConnectException ce)
        {
            log.error("[ConnectException]", ce);
            // A refused connection is reported as OPERATION_FAILED_ERROR and follows the same
            // alternate-connection rule as the branch above.
            svResponse = new SVResponse(SVStatus.OPERATION_FAILED_ERROR, ce);
            
            if ((!changeConnection)&&(svProps.isAlternateConnectionAvailable()))
            {
            	log.debug("No Connection to server trying with alternate connection if there is one defined");
            	this.svProps.getConnection(true);
            }
        }
        catch (UnknownHostException ce)
        {
            log.error("[UnknownHostException]", ce);
            svResponse = new SVResponse(SVStatus.OPERATION_FAILED_ERROR, ce);
            
            if ((!changeConnection)&&(svProps.isAlternateConnectionAvailable()))
            {
            	log.debug("No Connection to server trying with alternate connection if there is one defined");
            	this.svProps.getConnection(true);
            }
        }
        catch (NoHttpResponseException nhre)
        {
            log.error("[NoHttpResponseException]", nhre);
            // The server accepted the connection but sent no response. This also switches to the
            // alternate connection for later calls, so a request the server may already have
            // processed is never re-sent here.
            svResponse = new SVResponse(SVStatus.OPERATION_FAILED_ERROR, nhre);
            
            if ((!changeConnection)&&(svProps.isAlternateConnectionAvailable()))
            {
            	log.debug("No Connection to server trying with alternate connection if there is one defined");
            	this.svProps.getConnection(true);
            }
        }
        catch (Exception e)
        {
            log.error("[Exception]", e);
            // Any other failure is reported as OPERATION_FAILED_ERROR without touching the
            // connection choice.
            svResponse = new SVResponse(SVStatus.OPERATION_FAILED_ERROR, e);
        }
        finally
        {
            // postMethod is still null when getHttpClient or getPostMethod failed, so close
            // receives null in that case.
            SVHttpUtils.close(postMethod);

            if (log.isDebugEnabled())
            {
                log.debug("Time taken to perform Operation (in ms) = " +
                            (System.currentTimeMillis() - startTime));
            }
        }

        // Every path through try and catch assigns svResponse, so a non-null response comes back
        // unless an Error propagates.
        return svResponse;
    }

    /**
     * Builds the POST for one request. Each tag becomes a URL-encoded key=value pair and is sent
     * as a UTF-8 form body.
     */
    private static PostMethod getPostMethod(HashMap reqDataMap, String reqURL) throws UnsupportedEncodingException, URIException
    {
        if (log.isDebugEnabled()) 
        {
            log.debug("[Request URL] " + reqURL);
        }

        // Encoding happens first and joining second. getEncodedData and getPostData both drop tags
        // whose value trims to null, so an empty tag never produces a bare "key=" pair.
        String postData = getPostData(getEncodedData(reqDataMap));

        // The post data carries passwords and card PINs, so only its size is logged
        if (log.isDebugEnabled())
        {
            log.debug("[ENCODED PostData] length=" + postData.length());
        }

        // The body is declared as a form post with a UTF-8 charset, which matches the UTF-8 used
        // when percent-encoding the keys and values.
        StringRequestEntity strEntity =
                            new StringRequestEntity(postData,
                                    "application/x-www-form-urlencoded",
                                    "UTF-8");
        PostMethod postMethod = new PostMethod(reqURL);
        postMethod.setRequestEntity(strEntity);
        
        
        return postMethod;
    }

    private static HashMap getEncodedData(HashMap reqDataMap) throws URIException
    {
        // A fresh map, so the request's own mapKeyValues keeps its unencoded values.
        HashMap encodedMap = new HashMap();

        for (Iterator i = reqDataMap.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            // Tags whose value trims to null are left out here, before any encoding happens.
            String value = SVUtils.getTrimmedString(entry.getValue());

            if (value == null)
            {
                continue;
            }

            // Keys are trimmed and encoded as well as values. Two raw keys that trim to the same
            // string collapse into one entry, and whichever one HashMap iteration reaches last
            // wins.
            encodedMap.put(URIUtil.encodeWithinQuery(SVUtils.getTrimmedString(entry.getKey()), "UTF-8"),
                           URIUtil.encodeWithinQuery(value, "UTF-8"));
        }

        return encodedMap;
    }

    private static String getPostData(HashMap reqDataMap)
    {
        // Receives map entries that are already encoded, so they are appended as they are.
        StringBuffer postBuf = new StringBuffer();
        Set entrySet = reqDataMap.entrySet();
        // Counts only the entries that are kept, so "&" goes only between pairs. For example,
        // {UserId=u1, Notes=null, Amount=10.5} yields two pairs and a single "&", with no leading
        // or trailing separator.
        int loopCount = 0;

        // HashMap iteration order is unspecified, so the order of pairs in the body can vary
        // between runs.
        for (Iterator i = entrySet.iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            // The value is trimmed a second time after encoding, and the null check below drops it
            // again if that trim yields null.
            String value = SVUtils.getTrimmedString(entry.getValue());

            // Skip tags without a value
            if (value == null)
            {
                continue;
            }

            if (loopCount > 0)
                postBuf.append("&");

            loopCount++;

            postBuf.append(SVUtils.getTrimmedString(entry.getKey()));
            postBuf.append("=");
            postBuf.append(value);
        }

        String postData = new String(postBuf);

        // The post data carries passwords and card PINs, so only its size is logged
        if (log.isDebugEnabled())
        {
            log.debug("[PostData] length=" + postData.length());
        }

        return postData;
    }

    protected int getTransactionTypeId()
    {
        // The base value is 0. Subclasses override this to supply their own type id, which is read
        // once while the object is being constructed.
        return 0;
    }

    private HttpClient getHttpClient(boolean changeConnection) {
        // Passing changeConnection through here is what performs the switch that execute(init,
        // true) asks for.
        SVServerConnectionProperties conn = this.svProps.getConnection(changeConnection);
        // Both timeouts are narrowed to int before they are passed on; a value beyond the int
        // range would wrap.
        HttpClient httpClient = SVHttpUtils.getHttpClient((int)conn.getConnectionTimeout(),
                (int)conn.getTransactionTimeout());

        if (conn.useProxy()) {
            // The proxy is set only when the connection asks for one, and credentials are added
            // only when it also needs authentication.
            httpClient.getHostConfiguration().setProxy(conn.getProxyHost(), conn.getProxyPort());

            if (conn.isProxyAuthRequired()) {
                // AuthScope.ANY applies these credentials to whichever proxy host and realm
                // challenges the request.
                httpClient.getState()
                    .setProxyCredentials(AuthScope.ANY, new UsernamePasswordCredentials(conn.getProxyUsername(),
                                                        conn.getProxyPassword()));
            }
        }
        // With an alternate connection defined, failures are not retried on the same one
        if (((this.svProps.isPrimaryConnectionToUse()) && (this.svProps.getSecondaryConnection().isConnectionSpecified())) 
        		|| ((!this.svProps.isPrimaryConnectionToUse()) && (this.svProps.getPrimaryConnection().isConnectionSpecified()))) {
			// A retry count of 0 with request-sent retry off means HttpClient makes a single
			// attempt; the set-aside connection is left for execute's failure handling.
			DefaultHttpMethodRetryHandler defaultRetry = new DefaultHttpMethodRetryHandler(0,false);
			httpClient.getParams().setParameter("http.method.retry-handler", defaultRetry);
        } 
        // When no alternate connection is specified, the retry handler left by
        // SVHttpUtils.getHttpClient stays in effect.
        return httpClient;
    }
}
