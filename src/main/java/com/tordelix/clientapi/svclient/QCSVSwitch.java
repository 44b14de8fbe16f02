package com.tordelix.clientapi.svclient;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * Entry point of the Gift Card Store and Value Switching library.
 * It initializes the library and builds the SVRequest objects
 * for the supported operations.
 * 
 */

public class QCSVSwitch {
	/**
	 * The logger is shared by all the static factories; it is used only for debug dumps just
	 * before an IllegalArgumentException is thrown.
	 */
	private static Logger log=Logger.getLogger(QCSVSwitch.class);
	
	/**
	 * This API is used to initialize the library by setting the 
	 * properties.
	 * 
	 * @param  switchProps properties set.
	 */
	
	public static int initLibrary(SVSwitchProperties switchProps){
		// Validate
		if (switchProps==null){
			// This always logs "SVSwitchProperties=null", because string concatenation turns the
			// null reference into the text "null".
			if (log.isDebugEnabled())
				log.debug("SVSwitchProperties="+switchProps);
			// Every validation failure in this class throws an unchecked IllegalArgumentException;
			// no factory returns null.
			throw new IllegalArgumentException("Input is null");
		}
		
		// All five fields must be non-null and non-empty. Any one that fails stops initialisation
		// before SVClient is reached, so a half-valid set never reaches SVClient.initLibrary.
		if (SVUtils.isNullOrEmpty(switchProps.getServerName()) || 
			SVUtils.isNullOrEmpty(switchProps.getServerURL()) || 
			SVUtils.isNullOrEmpty(switchProps.getForwardingEntityId()) || 
			SVUtils.isNullOrEmpty(switchProps.getForwardingEntityPassword()) || 
			SVUtils.isNullOrEmpty(switchProps.getAcquirerId())){
			
			// Create the Debug String
			if (log.isDebugEnabled()){
				// The password is checked above but never appended below, so it does not appear in
				// the debug line even when its own emptiness caused the rejection.
				StringBuffer sbuf=new StringBuffer();
				
				sbuf.append("ServerName=");
				sbuf.append(switchProps.getServerName());
				sbuf.append(" | ServerURL=");
				sbuf.append(switchProps.getServerURL());
				sbuf.append(" | ForwardingEntityId=");
				sbuf.append(switchProps.getForwardingEntityId());
				sbuf.append(" | AcquirerId=");
				sbuf.append(switchProps.getAcquirerId());
				
				// The message is built only when debug is on, so the concatenation costs nothing
				// otherwise.
				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// The type is forced to 1 here, overwriting any value the caller put in switchProps, and
		// only after every check has passed, so a rejected call leaves the object unchanged.
		switchProps.setSvType(1);
		
		// Call the Creation
		return SVClient.initLibrary(switchProps);
	}
	
	/**
	 * This API is used to test if the QCSVSwitch library has been 
	 * initialized and ready for use.
	 * 
	 * @return <b>boolean</b> true if the library has been successfully 
	 * 		   initialized and ready for use. false Otherwise.
	 */
	
	public static boolean isLibraryInitialized(){
		// Only reports the state kept by SVClient; this class holds no initialisation flag of its
		// own.
		return SVClient.isInitialized();
	}
	
	/**
	 * Placeholder for changing the ForwardingEntityId, Password and 
	 * AcquirerId; it currently does nothing.
	 * 
	 * @param forwardingEntityId
	 * 			New ForwardingEntityID.
	 * @param forwardingEntityPwd 
	 * 			New Forwarding Entity Password.
	 * @param acquirerId 
	 * 			New AcquirerId.
	 */
	
	static void initParams(String forwardingEntityId,
			String forwardingEntityPwd, String acquirerId){
	}
	
	
	/**
	 * This is an API to Create a SVRequest Object. This object is used 
	 * to issue Gift Cards.
	 * 
	 *  Mandatory Elements are:
	 *  
	 *  1) transactionId					
	 *  2) terminalId						
	 *  3) amount										
	 *  4) Card Program groupName
	 *  5) phoneNumber
	 *  
	 *  	
	 * @param transactionId transactionId
	 * @param terminalId	TerminalId
	 * @param amount		Amount
	 * @param cardProgramGroupName   Card Program Group Name
	 * @param phoneNumber	Phone Number
	 * @param firstName		FirstName of the Card Holder
	 * @param lastName		LastName of the Card Holder
	 * @param additionalTxnRef1 
	 * 						Additional details like TxnRef1
	 * @return 
	 * 			Type SVCreateAndIssue
	 * 			
	 * 			
	 */
	
	public static SVRequest createAndIssue(long transactionId,  
										String terminalId, 
										double amount,
										String cardProgramGroupName,
										String phoneNumber,
										String firstName,
										String lastName, 
										String additionalTxnRef1){
		// transactionId 0 is accepted and only negative ids fail. The optional arguments
		// firstName, lastName and additionalTxnRef1 are not checked and may be null or empty.
		if(transactionId<0 || 
		   	SVUtils.isNullOrEmpty(terminalId) ||
			amount<0 || 
			SVUtils.isNullOrEmpty(cardProgramGroupName)||
			SVUtils.isNullOrEmpty(phoneNumber)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		
		// The same constructor argument 1 is used for every request type built in this class.
		SVCreateAndIssue svRequest=new SVCreateAndIssue(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setCardProgramGroupName(cardProgramGroupName);
		svRequest.setPhoneNumber(phoneNumber);
		svRequest.setFirstName(firstName);
		svRequest.setLastName(lastName);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		// Each call returns a new object; nothing is cached or shared between requests.
		return(svRequest);
	}
	
	/**
	 * This is an API to Create a SVRequest Object. This object is used 
	 * to issue add-on Gift Cards.  <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId					<br />
	 *  2) terminalId						<br />
	 *  3) primaryCardNumber										<br />
	 *  4) addOnPhoneNumber				<br />
	 *  	
	 * @param transactionId transactionId
	 * @param terminalId	TerminalId
	 * @param primaryCardNumber   Primary Card Number
	 * @param primaryCardPin   Primary Card Pin
	 * @param addOnPhoneNumber	AddOn Phone Number
	 * @param addOnFirstName	Add-On Card First Name  
	 * @param addOnLastName		Add-On Card Last Name
	 * @param additionalTxnRef1 
	 * 		Additional Details like Txn Ref 1
	 * @return 
	 * 			Type SVRequest   				<br />
	 * 			
	 * 			
	 */
	
	public static SVRequest createAndIssueAddOn(long transactionId,  
									String terminalId, 
									String primaryCardNumber,
									String primaryCardPin,
									String addOnPhoneNumber, 
									String addOnFirstName,
									String addOnLastName,
									String additionalTxnRef1){
		// primaryCardPin is not validated, so a null or empty PIN goes straight into the request.
		// Only the card number and add-on phone number are required.
		if(transactionId<0 ||  
		   	SVUtils.isNullOrEmpty(terminalId) ||
			SVUtils.isNullOrEmpty(primaryCardNumber)||
			SVUtils.isNullOrEmpty(addOnPhoneNumber)
			){
			
			// The PIN is left out of this debug line on purpose of the shown code: only the card
			// number and the name fields are appended.
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		
		// This is the card-number variant. setTrackData is never called here, so the request
		// carries either a card number or track data, never both.
		SVIssueAddon svRequest=new SVIssueAddon(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setCardNumber(primaryCardNumber);
		svRequest.setCardPIN(primaryCardPin);
		svRequest.setPhoneNumber(addOnPhoneNumber);
		svRequest.setFirstName(addOnFirstName);
		svRequest.setLastName(addOnLastName);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	
	
	
	/**
	 * This is an API to Create a SVRequest Object. This object is used 
	 * to issue add-on Gift Cards.  <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId					<br />
	 *  2) terminalId						<br />
	 *  3) primaryTrackData										<br />
	 *  4) addOnPhoneNumber				<br />
	 * 	
	 * @param transactionId transactionId
	 * @param terminalId	TerminalId
	 * @param primaryTrackData   Primary Card Track Data/MagneticStripe 
	 * 							Data
	 * @param addOnPhoneNumber	AddOn Phone Number
	 * @param addOnFirstName	Add-On Card First Name  
	 * @param addOnLastName		Add-On Card Last Name
	 * @param additionalTxnRef1 
	 * 		Additional Details like Txn Ref 1
	 * @return 
	 * 			Type SVRequest    <br />
	 * 			
	 */
	
	public static SVRequest createAndIssueAddOn(long transactionId,  
									String terminalId, 
									String primaryTrackData,
									String addOnPhoneNumber, 
									String addOnFirstName,
									String addOnLastName,
									String additionalTxnRef1){
		// This overload takes track data in place of card number and PIN. Both overloads have
		// seven or eight arguments with different types, so the compiler picks one by arity.
		if(transactionId<0 ||  
		   	SVUtils.isNullOrEmpty(terminalId) ||
			SVUtils.isNullOrEmpty(primaryTrackData)||
			SVUtils.isNullOrEmpty(addOnPhoneNumber)
			){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		
		// Only setTrackData is called here, so card number and PIN stay unset on this request.
		SVIssueAddon svRequest=new SVIssueAddon(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setTrackData(primaryTrackData);
		svRequest.setPhoneNumber(addOnPhoneNumber);
		svRequest.setFirstName(addOnFirstName);
		svRequest.setLastName(addOnLastName);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	
	
	
	
	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Balance Enquiry operation on the given card number. <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) cardNumber     <br />
	 * @param transactionId
	 * @param terminalId
	 * @param cardNumber
	 * @param cardPin   
	 * @param additionalTxnRef1 
	 * @return 
	 * 			Type SVRequest  <br />
	 * 			
	 * 			
	 */

	public static SVRequest balanceEnquiry(long transactionId,
											String terminalId,
											String cardNumber,
											String cardPin,
											String additionalTxnRef1){
		// cardPin and additionalTxnRef1 are optional. A null PIN is passed to setCardPIN as is.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   SVUtils.isNullOrEmpty(cardNumber)){
			
			// cardPin is not written to the debug line, although it is passed on to the request.
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		
		// Card-number path: the track data field stays unset.
		SVBalanceEnquiry svRequest=new SVBalanceEnquiry(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setCardNumber(cardNumber);
		svRequest.setCardPIN(cardPin);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}




	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Balance Enquiry operation on the given track data. <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) trackData     <br />
	 * @param transactionId
	 * @param terminalId
	 * @param trackData
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest  <br />
	 * 
	 */
	
	public static SVRequest balanceEnquiry(long transactionId,
			String terminalId,
			String trackData,
			String additionalTxnRef1){
		
		// The track-data overload has four arguments, against five for the card-number one, which
		// keeps the two apart at compile time.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   SVUtils.isNullOrEmpty(trackData)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Only track data is set, so the card number and PIN stay unset.
		SVBalanceEnquiry svRequest=new SVBalanceEnquiry(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setTrackData(trackData);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}



	

	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Redemption operation on the given card number for the 
	 * specified amount.
	 * 
	 *  Mandatory Elements are:
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) amount 			 <br />
	 *  4) cardNumber     <br />
	 *  
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param cardNumber
	 * @param cardPin
	 * @param additionalTxnRef1 
	 * @return 
	 * 			Type SVRequest  <br />
	 * 			
	 */
	
	public static SVRequest redeem(long transactionId,
			String terminalId,
			double amount,
			String cardNumber,
			String cardPin,
			String additionalTxnRef1
			){
		// Same rules as the track-data overload below: a non-negative id, a non-empty terminal, an
		// amount that is not negative and a non-empty card number. The PIN is optional.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   amount<0.0  ||
		   SVUtils.isNullOrEmpty(cardNumber)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}

		// Create the Request
		SVRedeem svRequest=new SVRedeem(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setCardNumber(cardNumber);
		svRequest.setCardPIN(cardPin);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}



	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Redemption operation on the given track data for the 
	 * specified amount.<br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) amount 			 <br />
	 *  4) trackData     <br />
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param trackData
	 * @param additionalTxnRef1
	 * @return 
	 * 			Type SVRequest  <br />
	 * 			
	 */

	public static SVRequest redeem(long transactionId,
			String terminalId,
			double amount,
			String trackData,
			String additionalTxnRef1
			){
		// The card-number overload has one more String argument (cardPin), which is how calls
		// resolve between the two.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   amount<0.0 ||
		   SVUtils.isNullOrEmpty(trackData)){

			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVRedeem svRequest=new SVRedeem(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setTrackData(trackData);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	
	
	
	
	
	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Reload operation on the given card number for the 
	 * specified amount. <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) amount 			 <br />
	 *  4) cardNumber     <br />
	 *  
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param cardNumber
	 * @param cardPin
	 * @param additionalTxnRef1 
	 * @return 
	 * 			Type SVRequest  <br />
	 * 			
	 */
	
	public static SVRequest load(long transactionId,
			String terminalId,
			double amount,
			String cardNumber,
			String cardPin,
			String additionalTxnRef1
			){
		// Checks match redeem: a zero amount is accepted and the PIN is optional.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   amount<0.0  ||
		   SVUtils.isNullOrEmpty(cardNumber)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVLoad svRequest=new SVLoad(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setCardNumber(cardNumber);
		svRequest.setCardPIN(cardPin);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	


	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Reload operation on the given track data for the 
	 * specified amount. <br />
	 * 
	 *  Mandatory Elements are:  <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) amount 			 <br />
	 *  4) trackData     <br />
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param trackData
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest  <br />
	 * 			
	 */

	public static SVRequest load(long transactionId,
			String terminalId,
			double amount,
			String trackData,
			String additionalTxnRef1
			){
		// The track-data variant of load. Card number and PIN stay unset on the request.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   amount<0.0  ||
		   SVUtils.isNullOrEmpty(trackData)){

			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVLoad svRequest=new SVLoad(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setTrackData(trackData);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	

	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Cancel Redeem operation on the given card number for the 
	 * specified amount. 
	 * <br />
	 * 
	 *  Mandatory Elements are:  <br />
	 * 
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) originalAmount 			 <br />
	 *  4) originalTransactionId 	 <br />
	 *  5) cardNumber     <br />
	 * 
	 * @param transactionId
	 * @param terminalId
	 * @param originalAmount
	 * @param originalTransactionId
	 * @param cardNumber
	 * @param cardPin
	 * @param originalApprovalCode
	 * @param additionalTxnRef1 
	 * @return 
	 * 			Type SVRequest  <br />
	 * 
	 */

	public static SVRequest cancelRedeem(	long transactionId,
			String terminalId,
			double originalAmount,
			long originalTransactionId,
			String cardNumber,
			String cardPin,
			String originalApprovalCode,
			String additionalTxnRef1
			){
		// Both ids must be non-negative, but they are not compared with each other. A cancel may
		// reuse its own original id. originalApprovalCode is optional and may be null.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   originalAmount<0.0 ||
		   originalTransactionId<0 || 
		   SVUtils.isNullOrEmpty(cardNumber)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVCancelRedeem svRequest=new SVCancelRedeem(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		// The original amount is taken as given. It is not checked against the amount of the
		// transaction being cancelled.
		svRequest.setOriginalAmount(originalAmount);
		svRequest.setOriginalTransactionId(originalTransactionId);
		svRequest.setCardNumber(cardNumber);
		svRequest.setCardPIN(cardPin);
		svRequest.setOriginalApprovalCode(originalApprovalCode);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	
	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Cancel Redeem operation on the given track data for the 
	 * specified amount. <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) originalAmount 			 <br />
	 *  4) originalTransactionId 	 <br />
	 *  5) trackData     <br />
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param originalAmount
	 * @param originalTransactionId
	 * @param trackData
	 * @param originalApprovalCode
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest  <br />
	 * 
	 */

	public static SVRequest cancelRedeem(	long transactionId,
							String terminalId,
							double originalAmount,
							long originalTransactionId,
							String trackData,
							String originalApprovalCode,
							String additionalTxnRef1){
		// Same checks as the card-number overload, with trackData required in place of cardNumber.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   originalAmount<0.0 ||
		   originalTransactionId<0 ||
		   SVUtils.isNullOrEmpty(trackData)){

			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVCancelRedeem svRequest=new SVCancelRedeem(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setOriginalAmount(originalAmount);
		svRequest.setOriginalTransactionId(originalTransactionId);
		svRequest.setTrackData(trackData);
		svRequest.setOriginalApprovalCode(originalApprovalCode);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	

	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Cancel Load operation on the given card number for the 
	 * specified amount. 
	 * <br />
	 * 
	 *  Mandatory Elements are:  <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) originalAmount 			 <br />
	 *  4) originalTransactionId 	 <br />
	 *  5) cardNumber     <br />
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param originalAmount
	 * @param originalTransactionId
	 * @param cardNumber
	 * @param cardPin
	 * @param originalApprovalCode
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest  <br />
	 * 	
	 */

	public static SVRequest cancelLoad(long transactionId,
			String terminalId,
			double originalAmount,
			long originalTransactionId,
			String cardNumber,
			String cardPin,
			String originalApprovalCode,
			String additionalTxnRef1){
		// The checks are identical to cancelRedeem; only the request class built below differs.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   originalAmount<0.0 ||
		   originalTransactionId<0 ||
		   SVUtils.isNullOrEmpty(cardNumber)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVCancelLoad svRequest=new SVCancelLoad(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setOriginalAmount(originalAmount);
		svRequest.setOriginalTransactionId(originalTransactionId);
		svRequest.setCardNumber(cardNumber);
		svRequest.setCardPIN(cardPin);
		svRequest.setOriginalApprovalCode(originalApprovalCode);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}
	


	/**
	 * This is an API to Create a SVRequest Object. This object is used to 
	 * perform a Cancel Load operation on the given track data for the 
	 * specified amount. 
	 * <br />
	 * 
	 *  Mandatory Elements are: <br />
	 *  
	 *  1) transactionId    <br />
	 *  2) terminalId        <br />
	 *  3) originalAmount 			 <br />
	 *  4) originalTransactionId 	 <br />
	 *  5) trackData     <br />
	 *  
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param originalAmount
	 * @param originalTransactionId
	 * @param trackData
	 * @param originalApprovalCode
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest  <br />
	 * 
	 * 
	 */

	public static SVRequest cancelLoad(long transactionId,
			String terminalId,
			double originalAmount,
			long originalTransactionId,
			String trackData,
			String originalApprovalCode,
			String additionalTxnRef1){
		// Track-data variant: trackData is required, and originalApprovalCode and
		// additionalTxnRef1 are optional.
		if(transactionId<0 || 
		   SVUtils.isNullOrEmpty(terminalId) ||
		   originalAmount<0.0 ||
		   originalTransactionId<0 ||
		   SVUtils.isNullOrEmpty(trackData)){
			
			if (log.isDebugEnabled()){
				StringBuffer sbuf=new StringBuffer();
				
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
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// Create the Request
		SVCancelLoad svRequest=new SVCancelLoad(1);
		
		// Set that
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setOriginalAmount(originalAmount);
		svRequest.setOriginalTransactionId(originalTransactionId);
		svRequest.setTrackData(trackData);
		svRequest.setOriginalApprovalCode(originalApprovalCode);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		
		return(svRequest);
	}


	/**
	 * 
	 * Card to Card Transfer from the given Card to another Phone. 
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param fromCardNumber
	 * @param fromCardPin
	 * @param toPhoneNumber
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest
	 * 
	 * 
	 */

	public static SVRequest cardToCardTransfer(long transactionId,
			String terminalId,
			double amount,
			String fromCardNumber,
			String fromCardPin,
			String toPhoneNumber,
			String additionalTxnRef1){
		if(transactionId<0 || SVUtils.isNullOrEmpty(terminalId) || amount<0 ||
		   SVUtils.isNullOrEmpty(fromCardNumber) || SVUtils.isNullOrEmpty(toPhoneNumber)){
			if (log.isDebugEnabled())
				log.debug("transactionId=" + transactionId + " | terminalId=" + terminalId + " | amount=" + amount
					+ " | fromCardNumber=" + fromCardNumber + " | toPhoneNumber=" + toPhoneNumber);
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// The value goes to the card that holds toPhoneNumber.
		SVRedeem svRequest=new SVRedeem(1);
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setFromCardNumber(fromCardNumber);
		svRequest.setFromCardPin(fromCardPin);
		svRequest.setPhoneNumber(toPhoneNumber);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		return(svRequest);
	}
	
	/**
	 * 
	 * Card to Card Transfer from the given track data to another Phone. 
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param fromTrackData
	 * @param toPhoneNumber
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest
	 * 
	 * 
	 */

	public static SVRequest cardToCardTransfer(long transactionId,
			String terminalId,
			double amount,
			String fromTrackData,
			String toPhoneNumber,
			String additionalTxnRef1){
		if(transactionId<0 || SVUtils.isNullOrEmpty(terminalId) || amount<0 ||
		   SVUtils.isNullOrEmpty(fromTrackData) || SVUtils.isNullOrEmpty(toPhoneNumber)){
			if (log.isDebugEnabled())
				log.debug("transactionId=" + transactionId + " | terminalId=" + terminalId + " | amount=" + amount
					+ " | toPhoneNumber=" + toPhoneNumber);
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		SVRedeem svRequest=new SVRedeem(1);
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setTrackData(fromTrackData);
		svRequest.setPhoneNumber(toPhoneNumber);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		return(svRequest);
	}

	
	/**
	 * 
	 * Card to New Card Transfer from the given Card to another Card. 
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param fromCardNumber
	 * @param fromCardPin
	 * @param toPhoneNumber
	 * @param toFirstname 
	 * @param toLastname 
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest
	 * 
	 * 
	 */

	public static SVRequest cardToNewCardTransfer(long transactionId,
			String terminalId,
			double amount,
			String fromCardNumber,
			String fromCardPin,
			String toPhoneNumber,
			String toFirstname,
			String toLastname,
			String additionalTxnRef1){
		SVRequest svRequest=cardToCardTransfer(transactionId, terminalId, amount, fromCardNumber, fromCardPin,
				toPhoneNumber, additionalTxnRef1);
		// The names make the server issue a new card to toPhoneNumber for the value.
		svRequest.setFirstName(toFirstname);
		svRequest.setLastName(toLastname);
		return(svRequest);
	}

	
	/**
	 * 
	 * Card to New Card Transfer from the given track data to another Card. 
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param fromTrackData
	 * @param toPhoneNumber
	 * @param toFirstname
	 * @param toLastname
	 * @param additionalTxnRef1 
	 * @return 
	 * 			Type SVRequest
	 * 
	 * 
	 */

	public static SVRequest cardToNewCardTransfer(long transactionId,
			String terminalId,
			double amount,
			String fromTrackData,
			String toPhoneNumber,
			String toFirstname,
			String toLastname,
			String additionalTxnRef1){
		SVRequest svRequest=cardToCardTransfer(transactionId, terminalId, amount, fromTrackData,
				toPhoneNumber, additionalTxnRef1);
		svRequest.setFirstName(toFirstname);
		svRequest.setLastName(toLastname);
		return(svRequest);
	}

	
	/**
	 * 
	 * Issue of Gift Cards by IIN. 
	 *  
	 * @param transactionId
	 * @param terminalId
	 * @param amount
	 * @param iin
	 * @param phoneNumber
	 * @param firstName
	 * @param lastName
	 * @param additionalTxnRef1 
	 * @return 
	 * 			Type SVRequest
	 * 
	 * 
	 */
	
	public static SVRequest createAndIssueIIN(long transactionId,
										String terminalId,
										double amount,
										String iin,
										String phoneNumber,
										String firstName,
										String lastName,
										String additionalTxnRef1){
		if(transactionId<0 || SVUtils.isNullOrEmpty(terminalId) || amount<0 ||
		   SVUtils.isNullOrEmpty(iin) || SVUtils.isNullOrEmpty(phoneNumber)){
			if (log.isDebugEnabled())
				log.debug("transactionId=" + transactionId + " | terminalId=" + terminalId + " | amount=" + amount
					+ " | iin=" + iin + " | phoneNumber=" + phoneNumber);
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// The server creates the card in the range of the IIN.
		SVCreateAndIssue svRequest=new SVCreateAndIssue(1);
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setAmount(amount);
		svRequest.setIIN(iin);
		svRequest.setPhoneNumber(phoneNumber);
		svRequest.setFirstName(firstName);
		svRequest.setLastName(lastName);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		return(svRequest);
	}

	/**
	 * 
	 * Issue of add-ons for Gift Cards by IIN. 
	 * 
	 * @param transactionId
	 * @param terminalId
	 * @param iin
	 * @param primaryPhoneNumber
	 * @param addOnPhoneNumber
	 * @param addOnFirstName
	 * @param addOnLastName
	 * @param additionalTxnRef1  
	 * @return 
	 * 			Type SVRequest
	 * 
	 */

	public static SVRequest createAndIssueAddOnIIN(long transactionId,
											String terminalId,
											String iin,
											String primaryPhoneNumber,
											String addOnPhoneNumber,
											String addOnFirstName,
											String addOnLastName,
											String additionalTxnRef1){
		if(transactionId<0 || SVUtils.isNullOrEmpty(terminalId) || SVUtils.isNullOrEmpty(iin) ||
		   SVUtils.isNullOrEmpty(primaryPhoneNumber) || SVUtils.isNullOrEmpty(addOnPhoneNumber)){
			if (log.isDebugEnabled())
				log.debug("transactionId=" + transactionId + " | terminalId=" + terminalId + " | iin=" + iin
					+ " | primaryPhoneNumber=" + primaryPhoneNumber + " | addOnPhoneNumber=" + addOnPhoneNumber);
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		// The primary card is the one that holds primaryPhoneNumber; the add-on card is created in
		// the range of the IIN, with the add-on phone as its alternate phone.
		SVIssueAddon svRequest=new SVIssueAddon(1);
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setIIN(iin);
		svRequest.setPhoneNumber(primaryPhoneNumber);
		svRequest.setAlternatePhoneNumber(addOnPhoneNumber);
		svRequest.setFirstName(addOnFirstName);
		svRequest.setLastName(addOnLastName);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		return(svRequest);
	}

	/**
	 * Batch close. 
	 * 
	 * @param transactionId
	 * @param terminalId
	 * @param settlementDate
	 * @param activationCount
	 * @param activationAmount
	 * @param reloadCount
	 * @param reloadAmount
	 * @param redemptionCount
	 * @param redemptionAmount
	 * @param cancelActivationCount
	 * @param cancelActivationAmount
	 * @param cancelLoadCount
	 * @param cancelLoadAmount
	 * @param cancelRedeemCount
	 * @param cancelRedeemAmount 
	 * @param additionalTxnRef1  
	 * @return type SVRequest
	 */
	
	public static SVRequest batchClose(long transactionId,
								String terminalId,
								Date settlementDate,
								long activationCount,
								double activationAmount,
								long reloadCount,
								double reloadAmount,
								long redemptionCount,
								double redemptionAmount,
								long cancelActivationCount,
								double cancelActivationAmount,
								long cancelLoadCount,
								double cancelLoadAmount,
								long cancelRedeemCount,
								double cancelRedeemAmount,
								String additionalTxnRef1){
		if(transactionId<0 || SVUtils.isNullOrEmpty(terminalId) || settlementDate==null ||
		   activationCount<0 || activationAmount<0 || reloadCount<0 || reloadAmount<0 ||
		   redemptionCount<0 || redemptionAmount<0 || cancelActivationCount<0 || cancelActivationAmount<0 ||
		   cancelLoadCount<0 || cancelLoadAmount<0 || cancelRedeemCount<0 || cancelRedeemAmount<0){
			if (log.isDebugEnabled())
				log.debug("transactionId=" + transactionId + " | terminalId=" + terminalId + " | settlementDate=" + settlementDate);
			throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
		}
		
		SVBatchClose svRequest=new SVBatchClose(1);
		svRequest.setTransactionId(transactionId);
		svRequest.setTerminalId(terminalId);
		svRequest.setSettlementDate(settlementDate);
		svRequest.setActivationCount((int)activationCount);
		svRequest.setActivationAmount(activationAmount);
		svRequest.setReloadCount((int)reloadCount);
		svRequest.setReloadAmount(reloadAmount);
		svRequest.setRedeemCount((int)redemptionCount);
		svRequest.setRedeemAmount(redemptionAmount);
		svRequest.setCancelActivationCount((int)cancelActivationCount);
		svRequest.setCancelActivationAmount(cancelActivationAmount);
		svRequest.setCancelLoadCount((int)cancelLoadCount);
		svRequest.setCancelLoadAmount(cancelLoadAmount);
		svRequest.setCancelRedeemCount((int)cancelRedeemCount);
		svRequest.setCancelRedeemAmount(cancelRedeemAmount);
		svRequest.setAdditionalTxnRef1(additionalTxnRef1);
		return(svRequest);
	}
}
