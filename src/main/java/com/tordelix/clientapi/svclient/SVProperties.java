/*
 * Holds one terminal's client settings: credentials, merchant and outlet details, receipt and
 * currency options, batch and transaction counters, and a primary and a secondary server
 * connection. Values arrive through setters, by copying another instance with
 * update(SVProperties), or from a parameter download map via update(HashMap), which overwrites
 * some fields on every call and others only when their key is present. Transaction ids are handed
 * out under a lock on one static object, so all instances share that lock. The choice of server is
 * kept in connectionInUse, set from the default connection name and flipped by getConnection(true)
 * when a caller switches servers.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

import org.apache.log4j.Logger;

class SVProperties
{
	/**
	 * Values that isWebPos and isDevicePos compare posTypeId against; the comparison is on exact
	 * strings, so "01" matches neither.
	 */
	public final static String POS_WEB		=	"1";
	public final static String POS_DEVICE	=	"3";

    static Logger log = Logger.getLogger(SVProperties.class);

    /**
     * Value returned by getTerminalAppVersion, independent of the terminalAppVersion field that
     * setters and update write.
     */
    private static String  TERM_APP_VERSION = "0101";

    /**
     * Lock for the transaction id counter; being static, it serializes setTransactionId and
     * getNextTransactionId across every instance, not just within one.
     */
    private static final String syncObject = "SVProperties.syncObject";

     //Connection Properties
     private String forwardingEntityId          = null;
     private String forwardingEntityPassword    = null;
     private String acquirerId                  = null;

     private String username        = null;
     private String password        = null;
     private String terminalId      = null;
     private String terminalAppVersion = null;
     
     /**
      * Raw connection name, read through getDefaultConnection, which treats null or empty as
      * Primary.
      */
     private String defaultConnection = null;

     /**
      * Both connection objects exist from construction, so update(SVProperties) can fill them in
      * place instead of replacing them.
      */
     SVServerConnectionProperties primaryConnection = new SVServerConnectionProperties();
     SVServerConnectionProperties secondaryConnection = new SVServerConnectionProperties();

     static final String PRIMARY_CONNECTION_TYPE = "Primary";
     static final String SECONDARY_CONNECTION_TYPE = "Secondary";

     /**
      * Codes held in connectionInUse; getConnectionInUseType maps 1 to "Primary" and any other
      * value to "Secondary".
      */
     static int PRIMARY_CONNECTION = 1;
     static int SECONDARY_CONNECTION = 2;
     
     /**
      * Starts on the primary server; only setDefaultConnection and getConnection(true) change it,
      * and update(SVProperties) leaves it as it is.
      */
     private int connectionInUse = PRIMARY_CONNECTION;

     private String merchantOutletName = null;
     private String organizationName   = null;
     private String posName            = null;

     private String trackData          = null;

     private long currentBatchNumber  = 0;
     /**
      * Next id that getNextTransactionId will hand out; a parameter download or setTransactionId
      * resets it.
      */
     private long transactionId      = 0;

     private String posEntryMode         = null;
     private String posTypeId            = null;
     private String merchantName         = null;

     private int svType;
     
     private String outletAddress1 = null;
     private String outletAddress2 = null;
     private String outletCity     = null;
     private String outletState    = null;
     private String outletPinCode  = null;
     private String outletTelephone= null;

     /**
      * Defaults hold until a setter, a copy or a parameter download carrying the matching key
      * changes them; printMerchantCopy starts true and the other four start false.
      */
     private boolean invoiceNumberMandatory = false;
     private boolean maskCardNumber         = false;
     private boolean printMerchantCopy      = true;
     private boolean integerAmounts      = false;
     private boolean numericUserPwd      = false;

     private String receiptFooterLine1 = null;
     private String receiptFooterLine2 = null;
     private String receiptFooterLine3 = null;
     private String receiptFooterLine4 = null;

     /**
      * Both cancel-activation values are read on every parameter download, whether or not their
      * keys are present.
      */
     private long   cancelActivationCount  = 0;
     private double cancelActivationAmount = 0.0;

     private String cultureName = null;
     private String currencySymbol = null;
     private String currencyPosition = null;
     private int currencyDecimalDigits;
     private String displayUnitForPoints = null;

     SVProperties ()
     {
     }

     /**
      * Delegates to update, so this copy starts with connectionInUse at PRIMARY_CONNECTION
      * whatever src is using.
      */
     SVProperties(SVProperties src)
     {
         this.update (src);
     }


    /**
     * Copies every setting from src except connectionInUse, passing string fields through
     * SVUtils.getTrimmedString; defaultConnection alone is copied as it stands. This instance's
     * own primaryConnection and secondaryConnection are updated from src's rather than replaced,
     * so references already handed out to them stay in use.
     */
    void update (SVProperties src)
     {
         defaultConnection = src.defaultConnection;
         
         primaryConnection.update(src.primaryConnection);
         secondaryConnection.update(src.secondaryConnection);

         forwardingEntityId       = SVUtils.getTrimmedString(src.forwardingEntityId);
         forwardingEntityPassword = SVUtils.getTrimmedString(src.forwardingEntityPassword);

         acquirerId    = SVUtils.getTrimmedString(src.acquirerId);
         username      = SVUtils.getTrimmedString(src.username);
         password      = SVUtils.getTrimmedString(src.password);
         terminalId    = SVUtils.getTrimmedString(src.terminalId);
         terminalAppVersion = SVUtils.getTrimmedString(src.terminalAppVersion);
         merchantOutletName = SVUtils.getTrimmedString(src.merchantOutletName);
         organizationName   = SVUtils.getTrimmedString(src.organizationName);
         posName            = SVUtils.getTrimmedString(src.posName);

         trackData          = SVUtils.getTrimmedString(src.trackData);

         posEntryMode         = SVUtils.getTrimmedString(src.posEntryMode);
         posTypeId            = SVUtils.getTrimmedString(src.posTypeId);
         merchantName         = SVUtils.getTrimmedString(src.merchantName);

         outletAddress1 = SVUtils.getTrimmedString(src.outletAddress1);
         outletAddress2 = SVUtils.getTrimmedString(src.outletAddress2);
         outletCity     = SVUtils.getTrimmedString(src.outletCity);
         outletState    = SVUtils.getTrimmedString(src.outletState);
         outletPinCode  = SVUtils.getTrimmedString(src.outletPinCode);
         outletTelephone= SVUtils.getTrimmedString(src.outletTelephone);

         receiptFooterLine1 = SVUtils.getTrimmedString(src.receiptFooterLine1);
         receiptFooterLine2 = SVUtils.getTrimmedString(src.receiptFooterLine2);
         receiptFooterLine3 = SVUtils.getTrimmedString(src.receiptFooterLine3);
         receiptFooterLine4 = SVUtils.getTrimmedString(src.receiptFooterLine4);

         cultureName = SVUtils.getTrimmedString(src.cultureName);
         currencySymbol = SVUtils.getTrimmedString(src.currencySymbol);
         currencyPosition = SVUtils.getTrimmedString(src.currencyPosition);
         displayUnitForPoints = SVUtils.getTrimmedString(src.displayUnitForPoints);

         // Counters, the type, the flags and the numeric settings are primitives and are assigned
         // directly.
         currentBatchNumber = src.currentBatchNumber;
         transactionId      = src.transactionId;
         svType = src.svType;

         invoiceNumberMandatory = src.invoiceNumberMandatory;
         maskCardNumber         = src.maskCardNumber;
         printMerchantCopy      = src.printMerchantCopy;
         integerAmounts         = src.integerAmounts;
         numericUserPwd         = src.numericUserPwd;

         cancelActivationCount  = src.cancelActivationCount;
         cancelActivationAmount = src.cancelActivationAmount;

         currencyDecimalDigits = src.currencyDecimalDigits;
     }

     /**
      * Applies the name/value map returned by a parameter download. The first group of fields and
      * the two cancel-activation values are assigned on every call, so a key missing from the map
      * still replaces the old value with whatever SVQcsData returns for it. The later groups test
      * containsKey first and keep the current value when the key is absent.
      */
     void update(HashMap paramDownloadData)
     {
          SVQcsData paramDownload = new SVQcsData(paramDownloadData);

          this.transactionId        = paramDownload.getLong("TransactionId");
          this.posEntryMode         = paramDownload.getValue("POSEntryMode");
          this.posTypeId            = paramDownload.getValue("POSTypeId");
          this.acquirerId           = paramDownload.getValue("AcquirerId");
          this.organizationName     = paramDownload.getValue("OrgName");
          this.merchantName         = paramDownload.getValue("MerchantName");
          this.merchantOutletName   = paramDownload.getValue("MerchantOutletName");
          this.posName              = paramDownload.getValue("POSName");
          this.currentBatchNumber   = paramDownload.getLong("CurrentBatchNumber");
          this.terminalId           = paramDownload.getValue("TerminalId");
        
          this.outletAddress1 = paramDownload.getValue("OutletAddress1");
          this.outletAddress2 = paramDownload.getValue("OutletAddress2");
          this.outletCity     = paramDownload.getValue("OutletCity");
          this.outletState    = paramDownload.getValue("OutletState");
          this.outletPinCode  = paramDownload.getValue("OutletPinCode");
          this.outletTelephone= paramDownload.getValue("OutletTelephone");

          this.cancelActivationCount  = paramDownload.getLong("CancelActivationCount");
          this.cancelActivationAmount = paramDownload.getDouble("CancelActivationAmount");

          // A flag becomes true only when getInt returns 1: InvoiceNumberMandatory=1 sets it,
          // InvoiceNumberMandatory=0 clears it, and leaving the key out keeps the previous
          // setting.
          if (paramDownloadData.containsKey("InvoiceNumberMandatory")) this.invoiceNumberMandatory = (paramDownload.getInt("InvoiceNumberMandatory") == 1);
          if (paramDownloadData.containsKey("MaskCardNumber"))         this.maskCardNumber = (paramDownload.getInt("MaskCardNumber") == 1);
          if (paramDownloadData.containsKey("IntegerAmounts"))         this.integerAmounts   = (paramDownload.getInt("IntegerAmounts") == 1);
          if (paramDownloadData.containsKey("NumericUserPwd"))         this.numericUserPwd   = (paramDownload.getInt("NumericUserPwd") == 1);
          if (paramDownloadData.containsKey("PrintMerchantCopy"))      this.printMerchantCopy = (paramDownload.getInt("PrintMerchantCopy") == 1);

          // Footer and currency text is stored as getValue returns it, with keys absent from the
          // map leaving the old text in place.
          if (paramDownloadData.containsKey("ReceiptFooterLine1"))  this.receiptFooterLine1  = paramDownload.getValue("ReceiptFooterLine1");
          if (paramDownloadData.containsKey("ReceiptFooterLine2"))  this.receiptFooterLine2  = paramDownload.getValue("ReceiptFooterLine2");
          if (paramDownloadData.containsKey("ReceiptFooterLine3"))  this.receiptFooterLine3  = paramDownload.getValue("ReceiptFooterLine3");
          if (paramDownloadData.containsKey("ReceiptFooterLine4"))  this.receiptFooterLine4  = paramDownload.getValue("ReceiptFooterLine4");

          if (paramDownloadData.containsKey("CultureName"))  this.cultureName  = paramDownload.getValue("CultureName");
          if (paramDownloadData.containsKey("CurrencySymbol"))  this.currencySymbol  = paramDownload.getValue("CurrencySymbol");
          if (paramDownloadData.containsKey("CurrencyPosition"))  this.currencyPosition  = paramDownload.getValue("CurrencyPosition");
          if (paramDownloadData.containsKey("DisplayUnitForPoints"))  this.displayUnitForPoints  = paramDownload.getValue("DisplayUnitForPoints");
          // Stored as getInt returns it, with no range check.
          if (paramDownloadData.containsKey("CurrencyDecimalDigits"))  this.currencyDecimalDigits  = paramDownload.getInt("CurrencyDecimalDigits");
     }

    boolean isInvoiceNumberMandatory () { return this.invoiceNumberMandatory; }
    boolean isMaskCardNumber         () { return this.maskCardNumber; }
    boolean isPrintMerchantCopy      () { return this.printMerchantCopy; }
    boolean isIntegerAmounts         () { return this.integerAmounts; }
    boolean isNumericUserPassword    () { return this.numericUserPwd; }

    String getUsername() { return this.username; }
    String getPassword() { return this.password; }
    String getTerminalId() { return this.terminalId; }

    String getForwardingEntityId() { return this.forwardingEntityId; }
    String getForwardingEntityPassword() { return this.forwardingEntityPassword; }

    /**
     * Null or empty falls back to "Primary", so callers comparing the result never get null from
     * here.
     */
    String getDefaultConnection() { if (SVUtils.isNullOrEmpty(defaultConnection)) return PRIMARY_CONNECTION_TYPE; return defaultConnection;}  
    
    String getMerchantOutletName() { return this.merchantOutletName; }
    String getAcquirerId() { return this.acquirerId; }
    String getOrganizationName() { return this.organizationName; }
    String getPosName() { return this.posName; }
    /**
     * Returns the static TERM_APP_VERSION, not the terminalAppVersion field.
     */
    String getTerminalAppVersion() { return TERM_APP_VERSION; }
    long getCurrentBatchNumber() { return this.currentBatchNumber; }

    void  setUsername(String value) { this.username = SVUtils.getTrimmedString(value); }
    void  setPassword(String value) { this.password = SVUtils.getTrimmedString(value); }
    void  setTerminalId(String value) { this.terminalId = SVUtils.getTrimmedString(value); }

    /**
     * Stores the trimmed name and sets connectionInUse from it: a case-insensitive match for
     * Secondary, e.g. " secondary ", selects SECONDARY_CONNECTION, while any other name, such as
     * "Backup", selects PRIMARY_CONNECTION.
     */
    void  setDefaultConnection (String value) {
         defaultConnection = SVUtils.getTrimmedString(value);

         if (defaultConnection.toLowerCase().equals(SECONDARY_CONNECTION_TYPE.toLowerCase())) {
              connectionInUse = SECONDARY_CONNECTION;
         } else {
              connectionInUse = PRIMARY_CONNECTION;
         }
     }

    void  setAcquirerId(String value) { this.acquirerId = SVUtils.getTrimmedString(value); }
    void  setForwardingEntityId(String value) { this.forwardingEntityId = SVUtils.getTrimmedString(value); }
    void  setForwardingEntityPassword(String value) { this.forwardingEntityPassword = SVUtils.getTrimmedString(value); }
    void  setMerchantOutletName (String value) { this.merchantOutletName = SVUtils.getTrimmedString(value); }
    void  setOrganizationName   (String value) { this.organizationName = SVUtils.getTrimmedString(value); }
    void  setPosName            (String value) { this.posName = SVUtils.getTrimmedString(value); }
    void  setCurrentBatchNumber (long   value) { this.currentBatchNumber = value; }
    /**
     * Zero and negative values become 1, e.g. setTransactionId(-5) stores 1, so the counter
     * restarts from 1 rather than from a non-positive id.
     */
    void  setTransactionId      (long   value)
    {
         synchronized (syncObject)
         {
             this.transactionId = value > 0 ? value : 1;
         }
    }

    /**
     * Post-increment under the shared lock: with transactionId at 41 this returns 41 and leaves
     * 42, so two threads never receive the same id from one instance.
     */
    long getNextTransactionId()
    {
         synchronized (syncObject)
         {
             return this.transactionId++;
         }
     }

     String getPosEntryMode () { return this.posEntryMode; }
     void setPosEntryMode (String value) { this.posEntryMode = SVUtils.getTrimmedString(value); }

     String getPosTypeId () { return this.posTypeId; }
     void setPosTypeId (String value) { this.posTypeId = SVUtils.getTrimmedString(value); }

     String getMerchantName () { return this.merchantName; }
     void setMerchantName (String value) { this.merchantName = SVUtils.getTrimmedString(value); }

	/**
	 * True only when posTypeId is exactly POS_DEVICE ("3"); a null posTypeId gives false.
	 */
	boolean isDevicePos(){
		boolean retVal = false;
		if(posTypeId != null){
			retVal = POS_DEVICE.equals(posTypeId);
		}
		return retVal;
	}
	
	/**
	 * True only when posTypeId is exactly POS_WEB ("1"); a null posTypeId gives false.
	 */
	boolean isWebPos(){
		boolean retVal = false;
		if(posTypeId != null){
			retVal = POS_WEB.equals(posTypeId);
		}
		return retVal;
	}	
     
     void setSvType (int type) { this.svType = type; }
     int  getSvType () { return this.svType; }
     
     /**
      * Reads and writes only the primary connection's URL, whichever connection is currently in
      * use.
      */
     String getRequestURL () { return primaryConnection.getRequestURL(); }
     void setRequestURL (String value) { primaryConnection.setRequestURL(SVUtils.getTrimmedString(value)); }

     String getOutletAddress1 () { return this.outletAddress1; }
     String getOutletAddress2 () { return this.outletAddress2; }
     String getOutletCity     () { return this.outletCity; }
     String getOutletState    () { return this.outletState; }
     String getOutletPinCode  () { return this.outletPinCode; }
     String getOutletTelephone() { return this.outletTelephone; }

     String getReceiptFooterLine1 () { return this.receiptFooterLine1; }
     String getReceiptFooterLine2 () { return this.receiptFooterLine2; }
     String getReceiptFooterLine3 () { return this.receiptFooterLine3; }
     String getReceiptFooterLine4 () { return this.receiptFooterLine4; }

     long getCancelActivationCount () { return this.cancelActivationCount; }
     double getCancelActivationAmount () { return this.cancelActivationAmount; }

     /**
      * Unlike the setters above, these store values without trimming them.
      */
     void setTerminalAppVersion      (String terminalAppVersion) { this.terminalAppVersion = terminalAppVersion; }
     void setOutletAddress1          (String outletAddress1)     { this.outletAddress1 = outletAddress1; }
     void setOutletAddress2          (String outletAddress2)     { this.outletAddress2 = outletAddress2; }
     void setOutletCity              (String outletCity)         { this.outletCity = outletCity; }
     void setOutletState             (String outletState)        { this.outletState = outletState; }
     void setOutletPinCode           (String outletPinCode)      { this.outletPinCode = outletPinCode; }
     void setOutletTelephone         (String outletTelephone)    { this.outletTelephone = outletTelephone; }
     void setInvoiceNumberMandatory  (boolean invoiceNumberMandatory) { this.invoiceNumberMandatory = invoiceNumberMandatory; }
     void setMaskCardNumber          (boolean maskCardNumber)    { this.maskCardNumber = maskCardNumber; }
     void setPrintMerchantCopy       (boolean printMerchantCopy) { this.printMerchantCopy = printMerchantCopy; }
     void setReceiptFooterLine1      (String receiptFooterLine1) { this.receiptFooterLine1 = receiptFooterLine1; }
     void setReceiptFooterLine2      (String receiptFooterLine2) { this.receiptFooterLine2 = receiptFooterLine2; }
     void setReceiptFooterLine3      (String receiptFooterLine3) { this.receiptFooterLine3 = receiptFooterLine3; }
     void setReceiptFooterLine4      (String receiptFooterLine4) { this.receiptFooterLine4 = receiptFooterLine4; }
     void setIntegerAmounts          (boolean integerAmounts)    { this.integerAmounts = integerAmounts; }
     void setNumericUserPwd          (boolean numericUserPwd)    { this.numericUserPwd = numericUserPwd; }
     void setCancelActivationCount   (long cancelActivationCount) { this.cancelActivationCount = cancelActivationCount; }
     void setCancelActivationAmount  (double cancelActivationAmount) { this.cancelActivationAmount = cancelActivationAmount; }

	public SVServerConnectionProperties getPrimaryConnection() {
		return primaryConnection;
	}
	
	/**
	 * Replaces the object outright, unlike update(SVProperties), which fills the existing one in
	 * place.
	 */
	public void setPrimaryConnection(SVServerConnectionProperties primaryConnection) {
		this.primaryConnection = primaryConnection;
	}
	
	public SVServerConnectionProperties getSecondaryConnection() {
		return secondaryConnection;
	}
	
	public void setSecondaryConnection(SVServerConnectionProperties secondaryConnection) {
		this.secondaryConnection = secondaryConnection;
	}

	/**
	 * Decided by the configured default connection name, not by connectionInUse, so after
	 * getConnection(true) switches servers this still reports the default.
	 */
	boolean isPrimaryConnectionToUse (){
		if (getDefaultConnection().toLowerCase().equals(SECONDARY_CONNECTION_TYPE.toLowerCase())){
			return false;
		}
		
		return true;
	}
	
	int getConnectionInUse (){
		return connectionInUse;
	}
	
	String getConnectionInUseType (){
		return (getConnectionInUse() == PRIMARY_CONNECTION ? PRIMARY_CONNECTION_TYPE : SECONDARY_CONNECTION_TYPE);
	}
	
	/**
	 * With changeConnectionInUse true the in-use code flips before the lookup and stays flipped:
	 * from PRIMARY_CONNECTION, getConnection(true) stores SECONDARY_CONNECTION and returns
	 * secondaryConnection, and later getConnection(false) calls keep returning it. Unlike the
	 * transaction id methods, this switch takes no lock.
	 */
	public SVServerConnectionProperties getConnection(boolean changeConnectionInUse){
		// Optionally switch to the other connection before returning it
		if (changeConnectionInUse){
			if (connectionInUse == PRIMARY_CONNECTION) connectionInUse = SECONDARY_CONNECTION;
			else connectionInUse = PRIMARY_CONNECTION;
		}
			
		if(connectionInUse == PRIMARY_CONNECTION) return getPrimaryConnection();		
			
		return getSecondaryConnection();
	}
	
	/**
	 * Looks at the server opposite the default, not the one opposite connectionInUse: with default
	 * Primary it is true only if the secondary connection reports isConnectionSpecified, and with
	 * default Secondary only if the primary one does.
	 */
	boolean isAlternateConnectionAvailable (){
		if (isPrimaryConnectionToUse() && getSecondaryConnection().isConnectionSpecified()) return true;
		else if (!isPrimaryConnectionToUse() && getPrimaryConnection().isConnectionSpecified()) return true;
		
		return false;
	}	

}
