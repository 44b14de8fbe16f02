package com.tordelix.clientapi.svclient;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Builds Stored Value transaction requests.
 */
public class LCSwitch {
	private static Logger log = Logger.getLogger(LCSwitch.class);

	// ---------------------
	// Initialization methods.
	// ---------------------

	/**
	 * Validates the specified switch properties, sets their SV type and
	 * initializes the Client Library with them. This method must be called
	 * prior to executing any transaction.<br>
	 * 
	 * @param svSwitchProperties
	 *            The SV Switch Properties
	 * @return the result of {@link SVClient#initLibrary}
	 * @exception java.lang.IllegalArgumentException
	 *                Thrown if <code>svSwitchProperties</code> is
	 *                <code>null</code> or if some of the mandatory attributes
	 *                are not set
	 */
	public static int initLibrary(SVSwitchProperties svSwitchProperties) {
		// Check if the input is null
		if (svSwitchProperties == null) {
			// The null input is logged before throwing, so the debug line always reads
			// "SVSwitchProperties=null" here.
			if (log.isDebugEnabled()) {
				log
						.debug("SVSwitchProperties=" + svSwitchProperties);
			}
			// The exception is thrown before anything is set on the properties or passed to
			// SVClient, so a null input never reaches the library.
			throw new IllegalArgumentException("Input is null");
		}

		// All five of these values must be non-null and non-empty, as judged by
		// SVUtils.isNullOrEmpty. Any one of them failing rejects the whole set.
		if (SVUtils.isNullOrEmpty(svSwitchProperties.getServerName())
				|| SVUtils.isNullOrEmpty(svSwitchProperties.getServerURL())
				|| SVUtils.isNullOrEmpty(svSwitchProperties
						.getForwardingEntityId())
				|| SVUtils.isNullOrEmpty(svSwitchProperties
						.getForwardingEntityPassword())
				|| SVUtils
						.isNullOrEmpty(svSwitchProperties.getAcquirerId())) {

			// The isDebugEnabled guard means the message is only built when debug output is on, so
			// a rejected call costs nothing extra otherwise.
			if (log.isDebugEnabled()) {
				// The message lists four of the five checked values, so it shows which of those
				// was blank.
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("ServerName=");
				sbuf.append(svSwitchProperties.getServerName());
				sbuf.append(" | ServerURL=");
				sbuf.append(svSwitchProperties.getServerURL());
				sbuf.append(" | ForwardingEntityId=");
				sbuf.append(svSwitchProperties.getForwardingEntityId());
				sbuf.append(" | AcquirerId=");
				sbuf.append(svSwitchProperties.getAcquirerId());
				log.debug(new String(sbuf));
			}
			// The SV type is only set on the else branch, so rejected properties are thrown back
			// to the caller unchanged.
			throw new IllegalArgumentException(
					"One or More of the Mandatory " + "attributes does not have a valid value");
		} else
			svSwitchProperties.setSvType(1);

		// Initialization is delegated entirely to SVClient, and its int result is passed back as
		// is. This method adds only the validation above and the SV type.
		return SVClient.initLibrary(svSwitchProperties);
	}

	/**
	 * This method checks whether the Client Library has been initialized
	 * 
	 * @return the boolean status (True/false)
	 */
	public static boolean isLibraryInitialized() {
		// This reports SVClient's own state. It stays false until SVClient.initLibrary has
		// succeeded through initLibrary above.
		return SVClient.isInitialized();
	}

	static void initParams(String forwardingEntityId, String fe_pwd,
			String acq_id) {
	}

	// ---------------------
	// Operation methods
	// ---------------------

	/**
	 * <p>
	 * Sets up ONLY activation transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVActivateOnly
	 * 
	 * @param cardNumber
	 *            The Gift card number for the transaction
	 * @param cardPIN
	 *            The Gift card PIN for the transaction
	 * @param amount
	 *            Transaction Amount
	 * @param trackData
	 *            Track data from the input card
	 * @param invoiceNumber
	 *            <code>String</code>Invoice number for the transaction
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVActivateOnly
	 */
	public static SVRequest activateOnly(String cardNumber, String cardPIN,
			double amount, String trackData, String invoiceNumber,
			String additionalTxnRef1) {
		
		// Only the card number is required here. The PIN, amount, track data, invoice number and
		// reference are copied as given, so a negative amount or a null PIN is accepted.
		if (SVUtils.isNullOrEmpty(cardNumber)) {
			// The message shows only the card number and the reference, because the card number is
			// the only value that can fail this check.
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();

				
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);
				

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			// Every request built by this class passes 1 to its constructor, the same value
			// initLibrary gives setSvType.
			SVActivateOnly svRequest = new SVActivateOnly(1);

			svRequest.setCardNumber(cardNumber);
			// The PIN is never validated, so null or empty reaches the request unchanged.
			svRequest.setCardPIN(cardPIN);
			svRequest.setAmount(amount);
			svRequest.setTrackData(trackData);
			svRequest.setInvoiceNumber(invoiceNumber);
			
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);
			

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up crateAndIssue transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVCreateAndIssue
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param amount
	 *            Transaction Amount
	 * @param cardProgramGroupName
	 *            Card program group name
	 * @param phoneNumber
	 *            Phone number of the gift card holder
	 * @param firstName
	 *            <code>String</code>First name of the gift card holder
	 * @param lastName
	 *            The last name of the gift card holder
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVCreateAndIssue
	 */
	public static SVRequest createAndIssue(long transactionId, String terminalId,
			double amount, String cardProgramGroupName, String phoneNumber,
			String firstName, String lastName, String additionalTxnRef1) {
			
	
		// The transaction id and amount must be non-negative, so zero passes for both. Because the
		// amount check is "< 0.0d", NaN also passes, as every comparison with NaN is false.
		// Terminal id, program group name and phone number must be non-empty. First name, last
		// name and reference are optional.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				|| (amount < 0.0d)
				|| SVUtils.isNullOrEmpty(cardProgramGroupName) 
				|| SVUtils.isNullOrEmpty(phoneNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | amount=");
				sbuf.append(amount);
				sbuf.append(" | cardProgramGroupName=");
				sbuf.append(cardProgramGroupName);
				sbuf.append(" | phoneNumber=");
				sbuf.append(phoneNumber);
				sbuf.append(" | firstName=");
				sbuf.append(firstName);
				sbuf.append(" | lastName=");
				sbuf.append(lastName);

				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			// The optional fields are still set, so null names or a null reference are carried
			// into the request.
			SVCreateAndIssue svRequest = new SVCreateAndIssue(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setAmount(amount);
			svRequest.setCardProgramGroupName(cardProgramGroupName);
			svRequest.setPhoneNumber(phoneNumber);
			svRequest.setFirstName(firstName);
			svRequest.setLastName(lastName);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up issueAddOn transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVIssueAddon
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param primaryCardNumber
	 *            Card number of the primary card
	 * @param primaryCardPIN
	 *            PIN of the primary card
	 * @param addOnPhoneNumber
	 *            Phone number of the add-on card holder
	 * @param addOnFirstName
	 *            <code>String</code>First name of the add-on card holder
	 * @param addOnLastName
	 *            The last name of the add-on card holder
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVIssueAddon
	 */
	public static SVRequest createAndIssueAddOn(long transactionId, String terminalId,
			String primaryCardNumber, String primaryCardPIN,String addOnPhoneNumber,
			String addOnFirstName, String addOnLastName, String additionalTxnRef1) {
			
	
		// This overload identifies the primary card by card number. The number and the add-on
		// phone are required, while the primary PIN and the names are not checked.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				|| SVUtils.isNullOrEmpty(primaryCardNumber) 
				|| SVUtils.isNullOrEmpty(addOnPhoneNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | primaryCardNumber=");
				sbuf.append(primaryCardNumber);
				sbuf.append(" | addOnPhoneNumber=");
				sbuf.append(addOnPhoneNumber);
				sbuf.append(" | addOnFirstName=");
				sbuf.append(addOnFirstName);
				sbuf.append(" | addOnLastName=");
				sbuf.append(addOnLastName);

				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			// Only the card number and PIN are set, never track data. The other overload does the
			// reverse, so each request carries one way of identifying the primary card.
			SVIssueAddon svRequest = new SVIssueAddon(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setCardNumber(primaryCardNumber);
			svRequest.setCardPIN(primaryCardPIN);
			svRequest.setPhoneNumber(addOnPhoneNumber);
			svRequest.setFirstName(addOnFirstName);
			svRequest.setLastName(addOnLastName);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up issueAddOn transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVIssueAddon
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param primaryTrackData
	 *            Track data of the primary card
	 * @param addOnPhoneNumber
	 *            Phone number of the add-on card holder
	 * @param addOnFirstName
	 *            <code>String</code>First name of the add-on card holder
	 * @param addOnLastName
	 *            The last name of the add-on card holder
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVIssueAddon
	 */
	public static SVRequest createAndIssueAddOn(long transactionId, String terminalId,
			String primaryTrackData,String addOnPhoneNumber,
			String addOnFirstName, String addOnLastName, String additionalTxnRef1) {
			
	
		// This overload identifies the primary card by track data instead of number and PIN. The
		// track data must be non-empty.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				|| SVUtils.isNullOrEmpty(primaryTrackData) 
				|| SVUtils.isNullOrEmpty(addOnPhoneNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | primaryTrackData=");
				sbuf.append(primaryTrackData);
				sbuf.append(" | addOnPhoneNumber=");
				sbuf.append(addOnPhoneNumber);
				sbuf.append(" | addOnFirstName=");
				sbuf.append(addOnFirstName);
				sbuf.append(" | addOnLastName=");
				sbuf.append(addOnLastName);

				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVIssueAddon svRequest = new SVIssueAddon(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			// Track data is the only card identifier set here, and card number and PIN are left
			// untouched.
			svRequest.setTrackData(primaryTrackData);
			svRequest.setPhoneNumber(addOnPhoneNumber);
			svRequest.setFirstName(addOnFirstName);
			svRequest.setLastName(addOnLastName);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	
	
	/**
	 * <p>
	 * Sets up Balance Enquiry transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVBalanceEnquiry
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param cardNumber
	 *            Card Number
	 * @param cardPIN
	 *            Card PIN
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVBalanceEnquiry
	 */
	public static SVRequest balanceEnquiry(long transactionId, String terminalId,
			String cardNumber, String cardPIN,
			 String additionalTxnRef1) {
    
		// The card number is required, but the PIN is not. A zero transaction id passes the check.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId)  
				|| SVUtils.isNullOrEmpty(cardNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
			

				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			// The request carries no amount. A balance enquiry sets only identifiers and the
			// reference.
			SVBalanceEnquiry svRequest = new SVBalanceEnquiry(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setCardNumber(cardNumber);
			svRequest.setCardPIN(cardPIN);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	
	
	/**
	 * <p>
	 * Sets up Balance Enquiry transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVBalanceEnquiry
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param trackData
	 *            Track data
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVBalanceEnquiry
	 */
	public static SVRequest balanceEnquiry(long transactionId, String terminalId,
			String trackData,
			 String additionalTxnRef1) {
    
		// This is the track-data variant of balanceEnquiry. Only the terminal id and track data
		// must be non-empty.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId)  
				|| SVUtils.isNullOrEmpty(trackData)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | trackData=");
				sbuf.append(trackData);
			

				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVBalanceEnquiry svRequest = new SVBalanceEnquiry(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setTrackData(trackData);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	

	/**
	 * <p>
	 * Sets up Redeem transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVRedeem
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param amount
	 *            Transaction Amount
	 * @param cardNumber
	 *           Card Number
	 *           
	 * @param cardPIN
	 *            Card PIN
	 *            
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVRedeem
	 */
	public static SVRequest redeem(long transactionId, String terminalId,
			double amount, String cardNumber,
			String cardPIN,String additionalTxnRef1) {
    
		// A zero amount passes, since only values below 0.0 are rejected. NaN also passes this
		// comparison. The PIN is not checked.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(amount < 0.0d)
				|| SVUtils.isNullOrEmpty(cardNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | amount=");
				sbuf.append(amount);
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			// This uses the same field set as load with a card number, and differs only in the
			// request type created.
			SVRedeem svRequest = new SVRedeem(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setAmount(amount);
			svRequest.setCardNumber(cardNumber);
			svRequest.setCardPIN(cardPIN);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up Redeem transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVRedeem
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param amount
	 *            Transaction Amount
	 * @param trackData
	 *            track Data
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVRedeem
	 */
	public static SVRequest redeem(long transactionId, String terminalId,
			double amount, String trackData,
			String additionalTxnRef1) {
    
		// This is the track-data variant of redeem. The amount rules are the same as in the
		// card-number variant.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(amount < 0.0d)
				|| SVUtils.isNullOrEmpty(trackData)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | amount=");
				sbuf.append(amount);
				sbuf.append(" | trackData=");
				sbuf.append(trackData);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVRedeem svRequest = new SVRedeem(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setAmount(amount);
			svRequest.setTrackData(trackData);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	

	/**
	 * <p>
	 * Sets up Load transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVLoad
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param amount
	 *            Transaction Amount
	 * @param cardNumber
	 *           Card Number
	 *           
	 * @param cardPIN
	 *            Card PIN
	 *            
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVLoad
	 */
	public static SVRequest load(long transactionId, String terminalId,
			double amount, String cardNumber,
			String cardPIN,String additionalTxnRef1) {
    
		// The validation is identical to redeem with a card number. Only the request type, SVLoad,
		// differs.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(amount < 0.0d)
				|| SVUtils.isNullOrEmpty(cardNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | amount=");
				sbuf.append(amount);
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVLoad svRequest = new SVLoad(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setAmount(amount);
			svRequest.setCardNumber(cardNumber);
			svRequest.setCardPIN(cardPIN);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up Load transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVLoad
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param amount
	 *            Transaction Amount
	 * @param trackData
	 *           track Data
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVLoad
	 */
	public static SVRequest load(long transactionId, String terminalId,
			double amount, String trackData,
			String additionalTxnRef1) {
    
		// This is the track-data variant of load, with the same non-negative rules for the id and
		// amount.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(amount < 0.0d)
				|| SVUtils.isNullOrEmpty(trackData)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | amount=");
				sbuf.append(amount);
				sbuf.append(" | trackData=");
				sbuf.append(trackData);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVLoad svRequest = new SVLoad(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setAmount(amount);
			svRequest.setTrackData(trackData);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	

	/**
	 * <p>
	 * Sets up cancelRedeem transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVCancelRedeem
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param originalAmount
	 *            Original Transaction Amount
	 * @param originalTransactionId
	 *        Original Transaction Id
	 *           
	 * @param cardNumber
	 *            Card Number
	 *            
	 * @param cardPIN
	 *            Card PIN
	 *            
	 * @param originalApprovalCode
	 *   			Original Approval Code        
	 *   
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVCancelRedeem
	 */
	public static SVRequest cancelRedeem(long transactionId, String terminalId,
			double originalAmount, long originalTransactionId,
			String cardNumber,String cardPIN,String originalApprovalCode,String additionalTxnRef1) {
    
		// Both the new and the original transaction ids must be non-negative, and the original
		// amount must not be below zero. The original approval code and the PIN are optional and
		// are not checked.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(originalAmount < 0.0d) || (originalTransactionId < 0)
				|| SVUtils.isNullOrEmpty(cardNumber)) {
			// The approval code is included in the message even though it plays no part in the
			// check.
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | originalAmount=");
				sbuf.append(originalAmount);
				sbuf.append(" | originalTransactionId=");
				sbuf.append(originalTransactionId);
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
				sbuf.append(" | originalApprovalCode=");
				sbuf.append(originalApprovalCode);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			// The original amount and id are stored as given, and nothing here compares them with
			// an earlier redeem.
			SVCancelRedeem svRequest = new SVCancelRedeem(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setOriginalAmount(originalAmount);
			svRequest.setOriginalTransactionId(originalTransactionId);
			svRequest.setCardNumber(cardNumber);
			svRequest.setCardPIN(cardPIN);
			svRequest.setOriginalApprovalCode(originalApprovalCode);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up cancelRedeem transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVCancelRedeem
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param originalAmount
	 *            Original Transaction Amount
	 * @param originalTransactionId
	 *        Original Transaction Id
	 *           
	 * @param trackData
	 *            Track data
	 *            
	 * @param originalApprovalCode
	 *   			Original Approval Code        
	 *   
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVCancelRedeem
	 */
	public static SVRequest cancelRedeem(long transactionId, String terminalId,
			double originalAmount, long originalTransactionId,
			String trackData,String originalApprovalCode,String additionalTxnRef1) {
    
		// This is the track-data variant of cancelRedeem. The track data replaces both card number
		// and PIN.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(originalAmount < 0.0d) || (originalTransactionId < 0)
				|| SVUtils.isNullOrEmpty(trackData)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | originalAmount=");
				sbuf.append(originalAmount);
				sbuf.append(" | originalTransactionId=");
				sbuf.append(originalTransactionId);
				sbuf.append(" | trackData=");
				sbuf.append(trackData);
				sbuf.append(" | originalApprovalCode=");
				sbuf.append(originalApprovalCode);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVCancelRedeem svRequest = new SVCancelRedeem(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setOriginalAmount(originalAmount);
			svRequest.setOriginalTransactionId(originalTransactionId);
			svRequest.setTrackData(trackData);
			svRequest.setOriginalApprovalCode(originalApprovalCode);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	

	/**
	 * <p>
	 * Sets up cancelLoad transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVCancelLoad
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param originalAmount
	 *            Original Transaction Amount
	 * @param originalTransactionId
	 *        Original Transaction Id
	 *           
	 * @param cardNumber
	 *            Card Number
	 *            
	 * @param cardPIN
	 *            Card PIN
	 *            
	 * @param originalApprovalCode
	 *   			Original Approval Code        
	 *   
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVCancelLoad
	 */
	public static SVRequest cancelLoad(long transactionId, String terminalId,
			double originalAmount, long originalTransactionId,
			String cardNumber,String cardPIN,String originalApprovalCode,String additionalTxnRef1) {
    
		// The rules are the same as cancelRedeem with a card number. Only the resulting request
		// type, SVCancelLoad, differs.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(originalAmount < 0.0d) || (originalTransactionId < 0)
				|| SVUtils.isNullOrEmpty(cardNumber)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | originalAmount=");
				sbuf.append(originalAmount);
				sbuf.append(" | originalTransactionId=");
				sbuf.append(originalTransactionId);
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
				sbuf.append(" | originalApprovalCode=");
				sbuf.append(originalApprovalCode);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVCancelLoad svRequest = new SVCancelLoad(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setOriginalAmount(originalAmount);
			svRequest.setOriginalTransactionId(originalTransactionId);
			svRequest.setCardNumber(cardNumber);
			svRequest.setCardPIN(cardPIN);
			svRequest.setOriginalApprovalCode(originalApprovalCode);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}

	/**
	 * <p>
	 * Sets up cancelLoad transaction. This transaction can be submitted
	 * using a SVRequest.
	 * 
	 * @see SVCancelLoad
	 * 
	 * @param transactionId
	 *            Transaction Id for the transaction
	 * @param terminalId
	 *            Terminal Id
	 * @param originalAmount
	 *            Original Transaction Amount
	 * @param originalTransactionId
	 *        Original Transaction Id
	 *           
	 * @param trackData
	 *            Track data
	 *            
	 * @param originalApprovalCode
	 *   			Original Approval Code        
	 *   
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVCancelLoad
	 */
	public static SVRequest cancelLoad(long transactionId, String terminalId,
			double originalAmount, long originalTransactionId,
			String trackData,String originalApprovalCode,String additionalTxnRef1) {
    
		// This is the track-data variant of cancelLoad, with the same checks on the ids and the
		// original amount.
		if ((transactionId < 0)
				|| SVUtils.isNullOrEmpty(terminalId) 
				||(originalAmount < 0.0d) || (originalTransactionId < 0)
				|| SVUtils.isNullOrEmpty(trackData)) {
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("transactionId=");
				sbuf.append(transactionId);
				
			
				sbuf.append(" | terminalId=");
				sbuf.append(terminalId);
				sbuf.append(" | originalAmount=");
				sbuf.append(originalAmount);
				sbuf.append(" | originalTransactionId=");
				sbuf.append(originalTransactionId);
				sbuf.append(" | trackData=");
				sbuf.append(trackData);
				sbuf.append(" | originalApprovalCode=");
				sbuf.append(originalApprovalCode);
				
				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
		} else {
			

			SVCancelLoad svRequest = new SVCancelLoad(1);

			svRequest.setTransactionId(transactionId);
			svRequest.setTerminalId(terminalId);
			svRequest.setOriginalAmount(originalAmount);
			svRequest.setOriginalTransactionId(originalTransactionId);
			svRequest.setTrackData(trackData);
			svRequest.setOriginalApprovalCode(originalApprovalCode);
			svRequest.setAdditionalTxnRef1(additionalTxnRef1);

			return svRequest;
		}
	}
	
	
	
	/**
	 * <p>
	 * Sets up a PURCHASE ONLY transaction.
	 * 
	 * @see SVPurchaseOnly
	 * 
	 * @param cardNumber
	 *            <code>String</code>Gift card number for the transaction.
	 * @param amount
	 *            <code>double</code>The amount of the transaction.
	 * @param invoiceNumber
	 *            <code>String</code>Invoice number for the transaction.
	 * @param organizationName
	 *            <code>String</code>The brand name of the merchant organization
	 * @param merchantOutletName
	 *            <code>String</code>The name/store number of the merchant at
	 *            which the transaction is about to happen
	 * @param trackData
	 *            <code>String</code>Track data of the gift card for the
	 *            transaction.
	 * @param firstName
	 *            <code>String</code>First name of the cardholder for the
	 *            transaction
	 * @param lastName
	 *            <code>String</code>Surname/Last name of the cardholder for the
	 *            transaction
	 * @param phone
	 *            Phone number of the customer
	 * @param additionalTxnRef1
	 *            Additional Txn reference
	 * @return object of type SVPurchaseOnly
	 */

	public static SVRequest purchaseOnly(String cardNumber, double amount,
			String invoiceNumber, String organizationName,
			String merchantOutletName, String trackData, String firstName,
			String lastName,String phone,  
			String additionalTxnRef1) {
		// Unlike the other builders, this one takes no transaction or terminal id. It requires the
		// card number, invoice number, organization name and outlet name. Track data, names and
		// phone are optional, and a zero amount passes.
		if (SVUtils.isNullOrEmpty(cardNumber) 
				|| (amount < 0.0d)
				|| SVUtils.isNullOrEmpty(invoiceNumber) 
				|| SVUtils.isNullOrEmpty(organizationName)
				|| SVUtils.isNullOrEmpty(merchantOutletName) 
				
				) {
			// The message lists every parameter, including the optional ones, so the whole call
			// can be seen in the log.
			if (log.isDebugEnabled()) {
				StringBuffer sbuf = new StringBuffer();
				
				sbuf.append(" | cardNumber=");
				sbuf.append(cardNumber);
				sbuf.append(" | amount=");
				sbuf.append(amount);
				sbuf.append(" | invoiceNumber=");
				sbuf.append(invoiceNumber);
				sbuf.append(" | organizationName=");
				sbuf.append(organizationName);
				sbuf.append(" | merchantOutletName=");
				sbuf.append(merchantOutletName);
				sbuf.append(" | trackData=");
				sbuf.append(trackData);
				sbuf.append(" | firstName=");
				sbuf.append(firstName);
				sbuf.append(" | lastName=");
				sbuf.append(lastName);
				sbuf.append(" | phone=");
				sbuf.append(phone);
			

				sbuf.append(" | additionalTxnRef1=");
				sbuf.append(additionalTxnRef1);

				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory "
					+ "attributes does not have a valid value");
			
		}

		// There is no else branch here. The throw above returns control on invalid input, so this
		// code runs only once the checks have passed.
		SVPurchaseOnly svRequest = new SVPurchaseOnly(1);
		

		svRequest.setCardNumber(cardNumber);
		
		svRequest.setAmount(amount);
		svRequest.setInvoiceNumber(invoiceNumber);
		svRequest.setOrganizationName(organizationName);
		svRequest.setMerchantOutletName(merchantOutletName);
		// Track data is set alongside the card number here, so the request can carry both
		// identifiers at once. This differs from the paired overloads above.
		svRequest.setTrackData(trackData);
		svRequest.setFirstName(firstName);
		svRequest.setLastName(lastName);
		// The phone parameter maps to the request's phone number field.
		svRequest.setPhoneNumber(phone);

		svRequest.setAdditionalTxnRef1(additionalTxnRef1);

		

		return svRequest;
	}

	/**
	 * <p>
	 * Card to Card Transfer to the card that holds toPhoneNumber; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest cardToCardTransfer(long transactionId,
			String terminalId, double amount, String fromCardNumber,
			String fromCardPin, String toPhoneNumber,
			String additionalTxnRef1) {

		return QCSVSwitch.cardToCardTransfer(transactionId, terminalId, amount, fromCardNumber,
				fromCardPin, toPhoneNumber, additionalTxnRef1);
	}

	/**
	 * <p>
	 * Card to Card Transfer to the card that holds toPhoneNumber; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest cardToCardTransfer(long transactionId,
			String terminalId, double amount, String fromTrackData,
			String toPhoneNumber, 
			 String additionalTxnRef1) {

		return QCSVSwitch.cardToCardTransfer(transactionId, terminalId, amount, fromTrackData,
				toPhoneNumber, additionalTxnRef1);
	}
	
	/**
	 * <p>
	 * Card to New Card Transfer to a card issued to toPhoneNumber; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest cardToNewCardTransfer(long transactionId,
			String terminalId, double amount, String fromCardNumber,
			String fromCardPin, String toPhoneNumber,
			String toFirstname, String toLastname, String additionalTxnRef1) {

		return QCSVSwitch.cardToNewCardTransfer(transactionId, terminalId, amount, fromCardNumber,
				fromCardPin, toPhoneNumber, toFirstname, toLastname, additionalTxnRef1);
	}

	/**
	 * <p>
	 * Card to New Card Transfer to a card issued to toPhoneNumber; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest cardToNewCardTransfer(long transactionId,
			String terminalId, double amount, String fromTrackData,
			String toPhoneNumber, String toFirstname, String toLastname,
			 String additionalTxnRef1) {

		return QCSVSwitch.cardToNewCardTransfer(transactionId, terminalId, amount, fromTrackData,
				toPhoneNumber, toFirstname, toLastname, additionalTxnRef1);
	}

	/**
	 * <p>
	 * Create & Issue of a card in the range of the IIN; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest createAndIssueIIN(long transactionId,
			String terminalId, double amount, String iin, String phoneNumber,
			String firstName, String lastName, String additionalTxnRef1) {

		return QCSVSwitch.createAndIssueIIN(transactionId, terminalId, amount, iin, phoneNumber,
				firstName, lastName, additionalTxnRef1);
	}

	/**
	 * <p>
	 * Create & Issue of an add-on card in the range of the IIN; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest createAndIssueAddOnIIN(long transactionId,
			String terminalId, String iin, String primaryPhoneNumber,
			String addOnPhoneNumber, String addOnFirstName,
			String addOnLastName, 
			 String additionalTxnRef1) {

		return QCSVSwitch.createAndIssueAddOnIIN(transactionId, terminalId, iin, primaryPhoneNumber,
				addOnPhoneNumber, addOnFirstName, addOnLastName, additionalTxnRef1);
	}

	/**
	 * <p>
	 * Batch Close with the totals of the batch; built as by
	 * {@link QCSVSwitch}.
	 * 
	 * @return the request
	 */

	public static SVRequest batchClose(long transactionId, String terminalId,
			Date settlementDate, long activationCount, double activationAmount,
			long reloadCount, double reloadAmount, long redemptionCount,
			double redemptionAmount, long cancelActivationCount,
			double cancelActivationAmount, long cancelReloadCount,
			double cancelReloadAmount, long cancelRedemptionCount,
			double cancelRedemptionAmount, String additionalTxnRef1) {

		return QCSVSwitch.batchClose(transactionId, terminalId, settlementDate, activationCount,
				activationAmount, reloadCount, reloadAmount, redemptionCount, redemptionAmount,
				cancelActivationCount, cancelActivationAmount, cancelReloadCount, cancelReloadAmount,
				cancelRedemptionCount, cancelRedemptionAmount, additionalTxnRef1);
	}
}
