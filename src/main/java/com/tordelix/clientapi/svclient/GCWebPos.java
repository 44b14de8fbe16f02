package com.tordelix.clientapi.svclient;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class GCWebPos
{
	private static Logger log = Logger.getLogger(GCWebPos.class);

	/**
	 * Validates the properties and initializes the library
	 * @param webPosProps
	 * @param posType
	 * @param isForceInit
	 * @return status of the library initialization
	 */
	public static int initLibrary(SVWebPosProperties webPosProps, int posType, boolean isForceInit)
	{
		if(!SVPOSType.isValidPOS(posType))
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
		else if(webPosProps == null)
		{
			if(log.isDebugEnabled())
				log.debug("SVWebPosProperties=" + webPosProps);
			throw new IllegalArgumentException("Input is null");
		}
		else if(SVUtils.isNullOrEmpty(webPosProps.getPrimaryConnection().getServerName())
				|| SVUtils.isNullOrEmpty(webPosProps.getPrimaryConnection().getServerURL())
				|| SVUtils.isNullOrEmpty(webPosProps.getTerminalId())
				|| SVUtils.isNullOrEmpty(webPosProps.getUsername())
				|| SVUtils.isNullOrEmpty(webPosProps.getPassword()))
		{
			if(log.isDebugEnabled())
			{
				// The password is deliberately left out of this debug line, although it is one of
				// the checked fields.
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("ServerName=");
				sbuf.append(webPosProps.getPrimaryConnection().getServerName());
				sbuf.append(" | ServerURL=");
				sbuf.append(webPosProps.getPrimaryConnection().getServerURL());
				sbuf.append(" | TerminalId=");
				sbuf.append(webPosProps.getTerminalId());
				sbuf.append(" | Username=");
				sbuf.append(webPosProps.getUsername());
				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
		else if(posType == SVPOSType.WPOS 
				|| !SVUtils.isNullOrEmpty(webPosProps.getForwardingEntityId())
				&& !SVUtils.isNullOrEmpty(webPosProps.getForwardingEntityPassword()))
		{
			// The properties object is changed in place before it goes to SVClient, so the
			// caller's instance carries the SV type after this call.
			webPosProps.setSvType(2);
			return SVClient.initLibrary(webPosProps,posType, isForceInit);
		}
		else
		{
			// Reached when posType is not 2 and the forwarding entity id or password is missing or
			// empty. The configuration is then rejected with status 809, even though the required
			// primary fields were present.
			if(log.isDebugEnabled())
			{
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("ServerName=");
				// These getters are not the getPrimaryConnection() ones used in the earlier
				// branch, so the two debug lines may show different server values.
				sbuf.append(webPosProps.getServerName());
				sbuf.append(" | ServerURL=");
				sbuf.append(webPosProps.getServerURL());
				sbuf.append(" | ForwardingEntityId=");
				sbuf.append(webPosProps.getForwardingEntityId());
				sbuf.append(" | TerminalId=");
				sbuf.append(webPosProps.getTerminalId());
				sbuf.append(" | Username=");
				sbuf.append(webPosProps.getUsername());
				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

	}

	public static int initLibrary(SVWebPosProperties webPosProps)
	{
		// Defaults to POS type 1 without forced initialization. Type 1 is not 2, so this path
		// requires both forwarding entity fields.
		return initLibrary(webPosProps, 1, false);
	}

	/**
	 * Method to activate a card for the first time and put a balance on it
	 * @param cardNumber. String - Mandatory
	 * @param cardPin. String - Optional. Can be null
	 * @param amount. Double
	 * @param trackData. String - Optional. Can be null
	 * @param organizationName. String - Mandatory
	 * @param merchantOutletName. String - Mandatory
	 * @param firstName. String - Optional. Can be null
	 * @param lastName. String - Optional. Can be null
	 * @param phone. String - Optional. Can be null
	 * @param expiry. Date - Optional. Can be null
	 * @param additionalTxnRef1. String - Optional. Can be null
	 * @return SVRequest. Maintains the arguments in a hashmap
	 * and then finishes the creation of 'SVActivateOnly'
	 */
	public static SVRequest activateOnly(String cardNumber, String cardPin, double amount, String trackData,
			String organizationName, String merchantOutletName, String firstName, String lastName, 
			String phone, Date expiry, String additionalTxnRef1)
	{

		// Every wrapper puts all keys, including null values for optional arguments, so the map
		// handed to activateOnly(HashMap) is never empty. Whether a null value counts as present
		// is decided by SVUtils.manadatoryParametersPresent.
		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("CardPIN", cardPin);
		// double becomes a decimal string through String.valueOf. For example, 100 becomes "100.0"
		// and 0.1 becomes "0.1".
		hashMap.put("Amount", String.valueOf(amount));
		hashMap.put("TrackData", trackData);
		hashMap.put("OrgName", organizationName);
		hashMap.put("MerchantOutletName", merchantOutletName);
		hashMap.put("Firstname", firstName);
		hashMap.put("Lastname", lastName);
		hashMap.put("Phone", phone);
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);
		// The expiry is passed to SVUtils as a date in day-month-year order. For example, 5 March
		// 2024 becomes "05032024".
		hashMap.put("Expiry", SVUtils.getDateAsString(expiry, "ddMMyyyy"));

		return activateOnly(hashMap);
	} 

	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	public static SVRequest activateOnly(HashMap txnMapData)
	{
		// A null or empty map is rejected with 809 before the POS type is checked. A non-empty map
		// for an unknown POS type gets 810 instead.
		if(txnMapData != null && txnMapData.size() > 0)
		{
			String[] mandatoryParameters = null;

			// fields like CardPIN, trackData, Name etc are optional
			if(SVClient.isWPOS())
			{
				mandatoryParameters = 
							new String[]{"CardNumber", "UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters =
							new String[]{"CardNumber", "OrgName", "MerchantOutletName"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
			{
				logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}   

			// The leading 2 is the same constant passed to every request constructor in this
			// class.
			return(new SVActivateOnly(2, txnMapData));
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	} 

	/**
	 * Method to activate a card for the first time and put a balance on it
	 * @param cardNumber. String - Mandatory
	 * @param amount. Double
	 * @param trackData. String - Optional. Can be null
	 * @param invoiceNumber. String - Mandatory
	 * @param organizationName. String
	 * @param merchantOutletName. String
	 * @param firstName. String - Optional. Can be null
	 * @param lastName. String - Optional. Can be null
	 * @param phone. String - Optional. Can be null
	 * @param expiry. Date - Optional. Can be null
	 * @param additionalTxnRef1
	 * @return SVRequest. Maintains the arguments in a
	 * hashmap and finishes the creation of 'SVActivate'
	 */

	public static SVRequest activate(String cardNumber, double amount, String trackData,
			String invoiceNumber, String organizationName, String merchantOutletName,
			String firstName, String lastName, String phone, Date expiry, String additionalTxnRef1)
	{

		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("Amount", String.valueOf(amount));
		hashMap.put("TrackData", trackData);
		hashMap.put("InvoiceNumber", invoiceNumber);
		hashMap.put("OrgName", organizationName);
		hashMap.put("MerchantOutletName", merchantOutletName);
		hashMap.put("Firstname", firstName);
		hashMap.put("Lastname", lastName);
		hashMap.put("Phone", phone);
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);
		hashMap.put("Expiry", SVUtils.getDateAsString(expiry, "ddMMyyyy"));

		return activate(hashMap);
	}

	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	public static SVRequest activate(HashMap txnMapData)
	{
		if(txnMapData != null && txnMapData.size() > 0)
		{
			String[] mandatoryParameters = null;

			// Same shape as activateOnly, but InvoiceNumber is also required under both POS types.
			if(SVClient.isWPOS())
			{
				mandatoryParameters = 
						new String[]{"CardNumber", "InvoiceNumber", "UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters =
							new String[]{"CardNumber", "InvoiceNumber", "OrgName", "MerchantOutletName"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
			{
				logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}
			return(new SVActivate(2, txnMapData));
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * Method to enquire the balance on a card
	 * @param cardNumber. String - Mandatory
	 * @param cardPin. String - Optional. Can be null
	 * @param additionalTxnRef1
	 * @return SVRequest
	 */
	public static SVRequest balanceEnquiry(String cardNumber, String cardPin,
			String additionalTxnRef1)
	{

		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("CardPIN", cardPin);
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

		return balanceEnquiry(hashMap);
	}

	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	public static SVRequest balanceEnquiry(HashMap txnMapData)
	{
		if(txnMapData != null && txnMapData.size() > 0)
		{
			String[] mandatoryParameters = null;
			
			if(SVClient.isWPOS())
			{
				mandatoryParameters = 
							new String[]{"CardNumber", "UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters =
							new String[]{"CardNumber"};

			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}
			
			if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
			{
				logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			return(new SVBalanceEnquiry(2, txnMapData));
		}

		// Reached only for a null or empty map, since the if-branch always returns or throws.
		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	}


	/**
	 * Method to redeem balance on the card
	 * @param cardNumber. String - Mandatory
	 * @param cardPin. String
	 * @param invoiceNumber. String
	 * @param amount. Double - Mandatory
	 * @param additionalTxnRef1
	 * @return SVRequest
	 */
	public static SVRequest redeem(String cardNumber, String cardPin, String invoiceNumber,
			double amount, String additionalTxnRef1)
	{

		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("CardPIN", cardPin);
		hashMap.put("InvoiceNumber", invoiceNumber);
		hashMap.put("Amount", String.valueOf(amount));
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

		return redeem(hashMap);
	}

	/**
	 * Method to redeem balance on the card
	 * @param cardNumber. String - Mandatory
	 * @param cardPin. String
	 * @param invoiceNumber. String
	 * @param amount. Double - Mandatory
	 * @param billAmount. Double
	 * @param additionalTxnRef1
	 * @return SVRequest
	 */
	public static SVRequest redeem(String cardNumber, String cardPin, String invoiceNumber,
			double amount, double billAmount, String additionalTxnRef1)
	{

		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("CardPIN", cardPin);
		hashMap.put("InvoiceNumber", invoiceNumber);
		hashMap.put("Amount", String.valueOf(amount));
		// Only this overload sends BillAmount. The other redeem overload leaves the key out
		// altogether.
		hashMap.put("BillAmount", String.valueOf(billAmount));
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

		return redeem(hashMap);
	}

	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	public static SVRequest redeem(HashMap txnMapData)
	{
		if(txnMapData != null && txnMapData.size() > 0)
		{
			String[] mandatoryParameters = null;
			if(SVClient.isWPOS())
			{
				mandatoryParameters =
							new String[]{"CardNumber", "Amount", "UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters = 
							new String[]{"CardNumber", "InvoiceNumber", "Amount", "CardPIN"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
			{
				logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			return(new SVRedeem(2, txnMapData));
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	
	public static SVRequest cancelRedeem(String cardNumber, String originalInvoiceNumber, long originalTransactionId, 
			long originalBatchNo, String originalApprovalCode, double originalAmount, String additionalTxnRef1)
	{

		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("OriginalInvoiceNumber", originalInvoiceNumber);
		// Ids and batch numbers are sent as decimal strings. For example, 12345L becomes "12345".
		hashMap.put("OriginalTransactionId", String.valueOf(originalTransactionId));
		hashMap.put("OriginalBatchNumber", String.valueOf(originalBatchNo));
		hashMap.put("OriginalApprovalCode", originalApprovalCode);
		// The original amount goes under the plain Amount key, which is the key the mandatory list
		// checks.
		hashMap.put("Amount", String.valueOf(originalAmount));
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

		return cancelRedeem(hashMap);
	}

	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	public static SVRequest cancelRedeem(HashMap txnMapData)
	{
		if(txnMapData != null && txnMapData.size() > 0)
		{
			String[] mandatoryParameters = null;
			if(SVClient.isWPOS())
			{
				// WPOS does not require OriginalInvoiceNumber here, while WebPOS does.
				mandatoryParameters =
							new String[]{"CardNumber", "Amount", "OriginalTransactionId", 
									"OriginalBatchNumber", "OriginalApprovalCode", "UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters = 
							new String[]{"CardNumber", "OriginalInvoiceNumber", "OriginalTransactionId", 
											"OriginalBatchNumber", "OriginalApprovalCode", "Amount"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
			{
				logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			return(new SVCancelRedeem(2, txnMapData));
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}


	/**
	 * @param cardNumber. String - Mandatory
	 * @param amount. Double - Mandatory
	 * @param trackData. String
	 * @param invoiceNumber. String - Mandatory
	 * @param organizationName. String
	 * @param merchantOutletName. String
	 * @param firstName. String - Optional. Can be null
	 * @param lastName. String - Optional. Can be null
	 * @param phone. String - Optional. Can be null
	 * @param additionalTxnRef1. String - Optional. Can be null
	 * @return SVRequest. Maintains the arguments in a hash map
	 * and then finishes the creation of 'SVPurchaseOnly'
	 */
	 public static SVRequest purchaseOnly(String cardNumber, double amount, String trackData,
	 		String invoiceNumber, String organizationName, String merchantOutletName, String firstName,
	 		String lastName, String phone, String additionalTxnRef1)
	 {

	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("Amount", String.valueOf(amount));
	 	hashMap.put("TrackData", trackData);
	 	hashMap.put("InvoiceNumber", invoiceNumber);
	 	hashMap.put("OrgName", organizationName);
	 	hashMap.put("MerchantOutletName", merchantOutletName);
	 	hashMap.put("Firstname", firstName);
	 	hashMap.put("Lastname", lastName);
	 	hashMap.put("Phone", phone);
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return purchaseOnly(hashMap);
	 }

	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	 public static SVRequest purchaseOnly(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
	 			mandatoryParameters =
	 				new String[]{"CardNumber", "Amount", "InvoiceNumber", "UserId", "Password"};
	 		}
	 		else if(SVClient.isWebPOS())
			{
	 			mandatoryParameters =
	 				new String[]{"CardNumber", "Amount", "InvoiceNumber", "OrgName", "MerchantOutletName"};
	 		}
	 		else
	 		{
	 			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
	 		}
	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}


	 		return(new SVPurchaseOnly(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 } 

	/**
	 * Method to load balance on a Card
	 * @param cardNumber - Mandatory
	 * @param amount - Mandatory
	 * @param trackData - Can be null.
	 * @param invoiceNumber - Mandatory
	 * @param organizationName
	 * @param merchantOutletName
	 * @param expiry - Optional. Can be null.
	 * @param additionalTxnRef1 - Optional. Can be null.
	 * 
	 */
	 public static SVRequest load(String cardNumber, double amount, String trackData,
	 		String invoiceNumber, String organizationName, String merchantOutletName,
	 		Date expiry, String additionalTxnRef1)
	 {

	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("Amount", String.valueOf(amount));
	 	hashMap.put("TrackData", trackData);
	 	hashMap.put("InvoiceNumber", invoiceNumber);
	 	hashMap.put("OrgName", organizationName);
	 	hashMap.put("MerchantOutletName", merchantOutletName);
	 	hashMap.put("Expiry", SVUtils.getDateAsString(expiry, "ddMMyyyy"));
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return load(hashMap);
	 }

	/**
	 * Method to load balance on a Card
	 * @param cardNumber - Mandatory
	 * @param amount - Mandatory
	 * @param trackData - Can be null.
	 * @param invoiceNumber - Mandatory
	 * @param cardPin - Can be null.
	 * @param expiry - Optional. Can be null.
	 * @param additionalTxnRef1 - Optional. Can be null.
	 */
	 public static SVRequest load(String cardNumber, double amount, String trackData,
	 		String invoiceNumber, String cardPin, Date expiry, String additionalTxnRef1)
	 {

	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("CardPIN", cardPin);
	 	hashMap.put("TrackData", trackData);
	 	hashMap.put("Amount", String.valueOf(amount));
	 	hashMap.put("InvoiceNumber", invoiceNumber);
	 	hashMap.put("Expiry", SVUtils.getDateAsString(expiry, "ddMMyyyy"));
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return load(hashMap);
	 }

	/**
	 * Method to load balance on a Card
	 * @param txnMapData - HashMap
	 * 
	 */
	 public static SVRequest load(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
					mandatoryParameters = 
                new String[]{"CardNumber", "Amount", "InvoiceNumber", "UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
					// WebPOS load needs no organization or outlet, so the overload that takes a
					// PIN instead of those names is enough.
					mandatoryParameters =
                new String[]{"CardNumber", "Amount", "InvoiceNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVLoad(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }

	 /**
	 * Method to close a batch
	 * @param organizationName
	 * @param merchantOutletName
	 * @param activationCount
	 * @param activationAmount
	 * @param redemptionCount
	 * @param redemptionAmount
	 * @param reloadCount
	 * @param reloadAmount
	 * @param cancelLoadCount
	 * @param cancelLoadAmount
	 * @param cancelRedeemCount
	 * @param cancelRedeemAmount
	 * @param cancelActivationCount
	 * @param cancelActivationAmount
	 * @param additionalTxnRef1 
	 * 
	 */
	 public static SVRequest batchClose(String organizationName, String merchantOutletName,
	 		int activationCount, double activationAmount, int redemptionCount, 
	 		double redemptionAmount, int reloadCount, double reloadAmount, int cancelLoadCount,
	 		double cancelLoadAmount, int cancelRedeemCount, double cancelRedeemAmount, 
	 		int cancelActivationCount, double cancelActivationAmount, String additionalTxnRef1)
	 {

	 	HashMap hashMap = new HashMap();

	 	hashMap.put("OrgName", organizationName);
	 	hashMap.put("MerchantOutletName", merchantOutletName);
	 	hashMap.put("ActivationCount", String.valueOf(activationCount));
	 	hashMap.put("ActivationAmount", String.valueOf(activationAmount));
	 	hashMap.put("RedemptionCount", String.valueOf(redemptionCount));
	 	hashMap.put("RedemptionAmount", String.valueOf(redemptionAmount));
	 	hashMap.put("ReloadCount", String.valueOf(reloadCount));
	 	hashMap.put("ReloadAmount", String.valueOf(reloadAmount));
	 	hashMap.put("CancelLoadCount", String.valueOf(cancelLoadCount));
	 	hashMap.put("CancelLoadAmount", String.valueOf(cancelLoadAmount));
	 	hashMap.put("CancelRedeemCount", String.valueOf(cancelRedeemCount));
	 	hashMap.put("CancelRedeemAmount", String.valueOf(cancelRedeemAmount));
	 	hashMap.put("CancelActivationCount", String.valueOf(cancelActivationCount));
	 	hashMap.put("CancelActivationAmount", String.valueOf(cancelActivationAmount));
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return batchClose(hashMap);
	 }


	/**
	 * Method to close a batch
	 * @param txnMapData. HashMap
	 * 
	 */
	 public static SVRequest batchClose(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
	 			// DeactivationCount and DeactivationAmount are required under WPOS, but the typed
	 			// batchClose wrapper never puts them. WPOS callers must use the map overload.
	 			mandatoryParameters = 
					new String[]{"ActivationCount", "ActivationAmount", "RedemptionCount", 
					  "RedemptionAmount", "ReloadCount", "ReloadAmount", "CancelLoadCount",
					  "CancelLoadAmount", "CancelRedeemCount", "CancelRedeemAmount", 
					  "CancelActivationCount", "CancelActivationAmount", "DeactivationCount", 
					  "DeactivationAmount", "UserId", "Password"};
	 		}
	 		else if(SVClient.isWebPOS())
			{
	 			// WebPOS requires all twelve counters plus organization and outlet. Zero counts
	 			// still satisfy the check, since they are sent as "0" and "0.0".
	 			mandatoryParameters = 
					new String[]{"OrgName", "MerchantOutletName", "ActivationCount", 
					  "ActivationAmount", "RedemptionCount", "RedemptionAmount", "ReloadCount",
					  "ReloadAmount", "CancelLoadCount", "CancelLoadAmount", 
					  "CancelRedeemCount", "CancelRedeemAmount", "CancelActivationCount",
					  "CancelActivationAmount"};
	 		}
	 		else
	 		{
	 			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
	 		}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVBatchClose(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }


	/**
	 * Method to cancel the balance on a card.
	 * This undoes a load
	 * @param cardNumber - Mandatory
	 * @param originalAmount - Mandatory
	 * @param trackData - Can be null
	 * @param organizationName
	 * @param merchantOutletName
	 * @param originalInvoiceNumber - Mandatory
	 * @param originalTransactionId - Mandatory
	 * @param originalBatchNumber - Mandatory
	 * @param originalApprovalCode
	 * @param additionalTxnRef1 - Optional. Can be null
	 * 
	 */
	 public static SVRequest cancelLoad(String cardNumber, double originalAmount, String trackData,
	 		String organizationName, String merchantOutletName, String originalInvoiceNumber, 
	 		long originalTransactionId, long originalBatchNumber, String originalApprovalCode, 
	 		String additionalTxnRef1)
	 {

	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("Amount", String.valueOf(originalAmount));
	 	hashMap.put("TrackData", trackData);
	 	hashMap.put("OrgName", organizationName);
	 	hashMap.put("MerchantOutletName", merchantOutletName);
	 	hashMap.put("OriginalInvoiceNumber", originalInvoiceNumber);
	 	hashMap.put("OriginalTransactionId", String.valueOf(originalTransactionId));
	 	hashMap.put("OriginalBatchNumber", String.valueOf(originalBatchNumber));
	 	hashMap.put("OriginalApprovalCode", originalApprovalCode);
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return cancelLoad(hashMap);
	 }


	/**
	 * Method to cancel the balance on a card.
	 * This undoes a load
	 * @param txnMapData. HashMap
	 * 
	 */
	 public static SVRequest cancelLoad(HashMap txnMapData)
	 {
		if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
	 			mandatoryParameters = 
					new String[]{"CardNumber", "Amount", "OriginalInvoiceNumber", 
					  "OriginalTransactionId", "OriginalBatchNumber", "OriginalApprovalCode",
					  "UserId", "Password"};
	 		}
	 		else if(SVClient.isWebPOS())
			{
	 			// OriginalApprovalCode is required under WPOS but not under WebPOS.
	 			mandatoryParameters = 
					new String[]{"CardNumber", "Amount", "OrgName", "MerchantOutletName", 
					  "OriginalInvoiceNumber", "OriginalTransactionId", "OriginalBatchNumber"};
	 		}
	 		else
	 		{
	 			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
	 		}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVCancelLoad(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }

	/**
	 * Method to deactivate a card
	 * @param cardNumber - Mandatory
	 * @param organizationName
	 * @param merchantOutletName
	 * @param additionalTxnRef1 - Optional. Can be null.
	 */
	 public static SVRequest deactivate(String cardNumber, String organizationName, 
	 		String merchantOutletName, String additionalTxnRef1)
	 {

	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("OrgName", organizationName);
	 	hashMap.put("MerchantOutletName", merchantOutletName);
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return deactivate(hashMap);
	 }

	/**
	 * Method to deactivate a card
	 * @param txnMapData. HashMap
	 */
	 public static SVRequest deactivate(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
	 			mandatoryParameters = 
					new String[]{"CardNumber", "UserId", "Password"};
	 		}
	 		else if(SVClient.isWebPOS())
			{
	 			mandatoryParameters = 
					new String[]{"CardNumber", "OrgName", "MerchantOutletName"};
	 		}
	 		else
	 		{
	 			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
	 		}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVDeactivate(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }


	/**
	 * Method to cancel an activation of a card
	 * @param cardNumber - Mandatory
	 * @param originalAmount - Mandatory
	 * @param trackData - Can be null.
	 * @param organizationName
	 * @param merchantOutletName
	 * @param originalInvoiceNumber - Mandatory
	 * @param originalTransactionId - Mandatory
	 * @param originalBatchNumber - Mandatory
	 * @param originalApprovalCode
	 * @param additionalTxnRef1 - Optional. Can be null.
	 */
	 public static SVRequest cancelActivate(String cardNumber, double originalAmount,
	 		String trackData, String organizationName, String merchantOutletName, 
	 		String originalInvoiceNumber, long originalTransactionId, long originalBatchNumber,
	 		String originalApprovalCode, String additionalTxnRef1)
	 {
	 	HashMap hashmap = new HashMap();

	 	hashmap.put("CardNumber", cardNumber);
	 	hashmap.put("Amount", String.valueOf(originalAmount));
	 	hashmap.put("TrackData", trackData);
	 	hashmap.put("OrgName", organizationName);
	 	hashmap.put("MerchantOutletName", merchantOutletName);
	 	hashmap.put("OriginalInvoiceNumber", originalInvoiceNumber);
	 	hashmap.put("OriginalTransactionId", String.valueOf(originalTransactionId));
	 	hashmap.put("OriginalBatchNumber", String.valueOf(originalBatchNumber));
	 	hashmap.put("OriginalApprovalCode", originalApprovalCode);
	 	hashmap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return cancelActivate(hashmap);

	 }


	/**
	 * Method to cancel an activation of a card
	 * @param txnMapData. HashMap
	 */
	 public static SVRequest cancelActivate(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
	 			mandatoryParameters = 
					new String[]{"CardNumber", "Amount", "OriginalInvoiceNumber", 
					  "OriginalTransactionId", "OriginalBatchNumber", "OriginalApprovalCode",
					  "UserId", "Password"};
	 		}
	 		else if(SVClient.isWebPOS())
			{
	 			// The same rules as cancelLoad: WebPOS requires organization and outlet but not
	 			// the approval code.
	 			mandatoryParameters = 
					new String[]{"CardNumber", "Amount", "OrgName", "MerchantOutletName", 
					  "OriginalInvoiceNumber", "OriginalTransactionId", "OriginalBatchNumber"};
	 		}
	 		else
	 		{
	 			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
	 		}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVCancelActivate(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }


	/**
	 * Method to create and issue a card
	 * @param cardProgramGroupName - Mandatory
	 * @param amount - Mandatory
	 * @param invoiceNumber - Mandatory
	 * @param organizationName - Optional. Added only if not blank
	 * @param merchantOutletName - Optional. Added only if not blank
	 * @param firstName
	 * @param lastName
	 * @param phoneNumber
	 * @param additionalTxnRef1 - Optional. Can be null
	 */
	 public static SVRequest createAndIssue(String cardProgramGroupName, double amount, 
	 		String invoiceNumber, String organizationName, String merchantOutletName, 
	 		String firstName, String lastName, String phoneNumber, String additionalTxnRef1)
	 {
	 	// Delegates with externalCardNumber set to null, so the ExternalCardNumber key is present
	 	// with a null value.
	 	return createAndIssue(cardProgramGroupName, null, amount, invoiceNumber, 
	 			organizationName, merchantOutletName, firstName, lastName, phoneNumber,
	 			additionalTxnRef1);
	 }


	/**
	 * Method to create and issue a card
	 * @param cardProgramGroupName - Mandatory
	 * @param externalCardNumber - Optional. Can be null
	 * @param amount - Mandatory
	 * @param invoiceNumber - Mandatory
	 * @param organizationName - Optional. Added only if not blank
	 * @param merchantOutletName - Optional. Added only if not blank
	 * @param firstName
	 * @param lastName
	 * @param phoneNumber
	 * @param additionalTxnRef1 - Optional. Can be null
	 */
	 public static SVRequest createAndIssue(String cardProgramGroupName, 
	 		String externalCardNumber, double amount, String invoiceNumber, String organizationName, 
	 		String merchantOutletName, String firstName, String lastName, String phoneNumber, String additionalTxnRef1)
	 {

	 	HashMap hashmap = new HashMap();

	 	hashmap.put("CardProgramGroupName", cardProgramGroupName);
	 	// Put even when null. The shorter createAndIssue overload always passes null here.
	 	hashmap.put("ExternalCardNumber", externalCardNumber);
	 	hashmap.put("Amount", String.valueOf(amount));
	 	hashmap.put("InvoiceNumber", invoiceNumber);
	 	// OrgName and MerchantOutletName are left out entirely when blank or whitespace, unlike
	 	// most fields, which are put even when null. For example, "  " gives no OrgName key at
	 	// all.
	 	if(organizationName != null && organizationName.trim().length() > 0)
	 	hashmap.put("OrgName", organizationName);
	 	if(merchantOutletName != null && merchantOutletName.trim().length() > 0)
	 	hashmap.put("MerchantOutletName", merchantOutletName);
	 	hashmap.put("Firstname", firstName);
	 	hashmap.put("Lastname", lastName);
	 	hashmap.put("Phone", phoneNumber);
	 	hashmap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return createAndIssue(hashmap);
	 }


	/**
	 * Method to create and issue a card
	 * @param txnMapData. HashMap
	 */
	 public static SVRequest createAndIssue(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
				mandatoryParameters = 
					new String[]{"CardProgramGroupName", "Amount", "InvoiceNumber", "UserId", "Password"};
	 		}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters =
					new String[]{"CardProgramGroupName", "Amount", "InvoiceNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVCreateAndIssue(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }


	public static SVRequest cardToCardTransfer(String fromCardNumber, String fromCardPin, String invoiceNumber,
			double amount, String tCardNumber, String additionalTxnRef1)
	{

		HashMap hashMap = new HashMap();

		hashMap.put("FromCardNumber", fromCardNumber);
		hashMap.put("FromCardPin", fromCardPin);
		hashMap.put("InvoiceNumber", invoiceNumber);
		hashMap.put("Amount", String.valueOf(amount));
		// The target card goes under TransferCardNumber, and the PIN under FromCardPin, a key that
		// logIfDebugEnabled also strips.
		hashMap.put("TransferCardNumber", tCardNumber);
		hashMap.put("AdditionalTxnRef1", additionalTxnRef1);


		return cardToCardTransfer(hashMap);
	}


	/**
	 * @param txnMapData. HashMap
	 * @return SVRequest
	 */
	public static SVRequest cardToCardTransfer(HashMap txnMapData)
	{
		if(txnMapData != null && txnMapData.size() > 0)
		{
			String[] mandatoryParameters = null;
			if(SVClient.isWPOS())
			{
				// WPOS checks only the source card and PIN. Amount and target card are required
				// only under WebPOS.
				mandatoryParameters =
							new String[]{"FromCardNumber", "FromCardPin"};
			}
			else if(SVClient.isWebPOS())
			{
				mandatoryParameters = 
							new String[]{"FromCardNumber", "FromCardPin", "InvoiceNumber", 
											"Amount", "TransferCardNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
			{
				logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			return(new SVRedeem(2, txnMapData));
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}
	
	/**
	 * WPOS only
	 * Method to reverse any transaction. Only minimal null and rudimentary
	 * error checking is done on the given data.
	 * @param txnData. HashMap - must contain the TransactionTypeID
	 * @return SVRequest
	 */

	public static SVRequest reverseTransaction(HashMap txnData)
	{
		if(txnData != null && txnData.size() > 0)
		{
			// Reversal exists only for WPOS, and any other POS type gets 810. The data's contents
			// are not checked beyond the presence of TransactionTypeID.
			if(!SVClient.isWPOS())
			{
				if(log.isDebugEnabled())
					log.debug("Operation not supported for this POSType.");
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			// Only the key's presence is checked. A null value under TransactionTypeID still
			// passes.
			if(!(txnData.containsKey("TransactionTypeID")))
			{
				if(log.isDebugEnabled())
					log.debug("Transaction Type Id not set.");
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			return new SVReverseTransaction(2, txnData);
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}
	
	/**
	 * Method to get the last transaction associated with a card number
	 * @param cardNumber
	 * @param trackData
	 * @param userId
	 * @param password
	 * @param notes
	 * @return SVRequest
	 */

	public static SVRequest viewPrintLastTransaction(String cardNumber, String trackData, String userId,
													 String password, String notes)
	{
		HashMap hashMap = new HashMap();

		hashMap.put("CardNumber", cardNumber);
		hashMap.put("TrackData", trackData);
		hashMap.put("UserId", userId);
		hashMap.put("Password", password);
		hashMap.put("Notes", notes);

		return viewPrintLastTransaction(hashMap);
	}


	public static SVRequest viewPrintLastTransaction(HashMap txnMapData)
	{
		// Unlike most map overloads, an empty map is not rejected here. It fails the mandatory
		// check below with 809 instead.
		if(txnMapData == null)
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}

		String[] mandatoryParameters = null;

		if(SVClient.isWPOS())
		{
			// Both POS types require the same keys, including UserId and Password.
			mandatoryParameters = 
					new String[]{"CardNumber", "UserId", "Password"};
		}
		else if(SVClient.isWebPOS())
			{
				mandatoryParameters =
					new String[]{"CardNumber", "UserId", "Password"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
		{
			logIfDebugEnabled(txnMapData);
    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		return(new SVViewPrintLastTransaction(2, txnMapData));
	}
	/**
	 * Method to get the customer information.
	 * @param cardNumber
	 * @param cardProgramGroupName
	 * @param userId. Mandatory for WPOS
	 * @param password. Mandatory for WPOS
	 * @param firstName
	 * @param lastName
	 * @param phoneNumber
	 * @param notes
	 * @param salutation
	 * @param email
	 * @param DOB
	 * @param cardProgramId
	 */
	 public static SVRequest getCustomerInfo(String cardNumber, String cardProgramGroupName,
	 		String userId, String password, String firstName, String lastName, String phoneNumber,
	 		String notes, String salutation, String email, Date DOB, String cardProgramId)
	 {
	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("CardProgramGroupName", cardProgramGroupName);
	 	hashMap.put("UserId", userId);
	 	hashMap.put("Password", password);
	 	hashMap.put("Firstname", firstName);
	 	hashMap.put("Lastname", lastName);
	 	hashMap.put("Phone", phoneNumber);
	 	hashMap.put("Notes", notes);
	 	hashMap.put("Salutation", salutation);
	 	hashMap.put("Email", email);
	 	hashMap.put("DOB", SVUtils.getDateAsString(DOB, "ddMMyyyy"));
	 	hashMap.put("CardProgramID", cardProgramId);

	 	return getCustomerInfo(hashMap);
	 }

	/**
	 * Method to get customer information
	 * @param cardNumber
	 * @param firstName
	 * @param lastName
	 * @param phoneNumber
	 */
	 public static SVRequest getCustomerInfo(String cardNumber, String firstName, String lastName,
	 		String phoneNumber)
	 {
	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("Firstname", firstName);
	 	hashMap.put("Lastname", lastName);
	 	hashMap.put("Phone", phoneNumber);

	 	return getCustomerInfo(hashMap);
	 }


	/**
	 * Method to get customer information
	 * @param cardNumber
	 * @param externalCardNumber
	 */
	 public static SVRequest getCustomerInfo(String cardNumber, String externalCardNumber)
	 {
	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("ExternalCardNumber", externalCardNumber);

	 	return getCustomerInfo(hashMap);
	 }


	/**
	 * Method to get customer information
	 * @param txnMapData
	 */
	 public static SVRequest getCustomerInfo(HashMap txnMapData)
	 {
	 	// Empty maps are allowed through. Under WebPOS the mandatory list is empty, so any
	 	// non-null map is accepted.
	 	if(txnMapData == null)
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}

	 	String[] mandatoryParameters = null;

	 	if(SVClient.isWPOS())
		{
	 		mandatoryParameters = 
	 			new String[]{"UserId", "Password"};
	 	}
		else if(SVClient.isWebPOS())
		{
			// An empty list means no key is required for WebPOS.
			mandatoryParameters = new String[]{};
		}
		else
		{
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}

	 	if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 	{
	 		logIfDebugEnabled(txnMapData);
    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}

	 	return(new SVGetCustomerInfo(2, txnMapData));
	 }


	/**
	 * Method to check if the reversal of a request is supported
	 * @param svRequest
	 * @return true if a reversal code exists for the request's transaction type
	 */

	public static boolean isReversalSupported(SVRequest svRequest)
	{
		if(svRequest == null)
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		// A null request is rejected here so the int overload never sees one.
		return isReversalSupported(svRequest.getTransactionTypeId());

	}


	/**
	 * Negative ids get 809, and a non-WPOS library gets 810. Only after both checks does the
	 * lookup happen, and its result of -1 means no reversal code exists.
	 */
	public static boolean isReversalSupported(int transactionTypeId)
	{
		int retVal = -1;
		
		if(transactionTypeId < 0)
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		if(!SVClient.isWPOS())
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}

		retVal = SVGiftCardCodes.getReversalCode(transactionTypeId);

		if(retVal == -1)
			return false;

		return true;
	}


	/**
	 * Only allowed for WPOS. The new value is written into the shared properties that SVClient
	 * holds, so it affects later requests made through that connection.
	 */
	public static void setConnectionTimeout(long connectionTimeout)
	{
		if(!SVClient.isWPOS())
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}

		SVClient.getProperties().getPrimaryConnection().setConnectionTimeout(connectionTimeout);
	}

	/**
	 * Same rule as setConnectionTimeout: WPOS only, and it changes the shared primary connection.
	 */
	public static void setTransactionTimeout(long txnTimeout)
	{
		if(!SVClient.isWPOS())
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}

		SVClient.getProperties().getPrimaryConnection().setTransactionTimeout(txnTimeout);
	}


	/**
	 * Method to reissue a card
	 * @param cardNumber - Mandatory
	 * @param originalCardNumber - Mandatory
	 * @param originalCardPin
	 * @param invoiceNumber
	 * @param additionalTxnRef1 - Optional.
	 */
	 public static SVRequest reissue(String cardNumber, String originalCardNumber,
	 		String originalCardPin, String invoiceNumber, String additionalTxnRef1)
	 {
	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("OriginalCardNumber", originalCardNumber);
	 	hashMap.put("OriginalCardPin", originalCardPin);
	 	hashMap.put("InvoiceNumber", invoiceNumber);
	 	hashMap.put("AdditionalTxnRef1", additionalTxnRef1);

	 	return reissue(hashMap);

	 }


	/**
	 * Method to reissue a card
	 * @param txnMapData. HashMap
	 */
	 public static SVRequest reissue(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		if(SVClient.isWPOS())
			{
				mandatoryParameters = 
					new String[]{"CardNumber", "OriginalCardNumber", "UserId", "Password"};
	 		}
	 		else if(SVClient.isWebPOS())
			{
				// WebPOS requires InvoiceNumber, while WPOS instead requires UserId and Password.
				mandatoryParameters = 
					new String[]{"CardNumber", "InvoiceNumber", "OriginalCardNumber"};
	 		}
	 		else
	 		{
	 			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
	 		}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVReissue(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }


	/**
	 * Method to set customer information
	 * @param cardNumber
	 * @param firstName
	 * @param lastName
	 * @param phone
	 * @param phoneAlternate
	 * @param email
	 * @param DOB
	 * @param addressLine1
	 * @param addressLine2
	 * @param addressLine3
	 * @param city
	 * @param state
	 * @param country
	 * @param pincode
	 * @param gender
	 * @param anniversary
	 * @param maritalStatus
	 * @param employeeID
	 * @param corporateName
	 */
	 public static SVRequest setCustomerInfo(String cardNumber, String firstName, String lastName, 
	 		String phone, String phoneAlternate, String email, Date DOB, 
	 		String addressLine1, String addressLine2, String addressLine3,
	 		String city, String state, String country, String pincode, 
	 		String gender, Date anniversary, String maritalStatus, String employeeID, 
	 		String corporateName)
	 {
	 	HashMap hashMap = new HashMap();

	 	hashMap.put("CardNumber", cardNumber);
	 	hashMap.put("Firstname", firstName);
	 	hashMap.put("Lastname", lastName);
	 	hashMap.put("Phone", phone);
	 	hashMap.put("PhoneAlternate", phoneAlternate);
	 	hashMap.put("Email", email);
	 	hashMap.put("DOB", SVUtils.getDateAsString(DOB, "ddMMyyyy"));
	 	hashMap.put("Address1", addressLine1);
	 	hashMap.put("Address2", addressLine2);
	 	hashMap.put("Address3", addressLine3);
	 	hashMap.put("City", city);
	 	hashMap.put("State", state);
	 	hashMap.put("Country", country);
	 	hashMap.put("PinCode", pincode);
	 	hashMap.put("Gender", gender);
	 	hashMap.put("Anniversary", SVUtils.getDateAsString(anniversary, "ddMMyyyy"));
	 	hashMap.put("MaritalStatus", maritalStatus);
	 	hashMap.put("EmployeeId", employeeID);
	 	hashMap.put("CorporateName", corporateName);

	 	return setCustomerInfo(hashMap);

	 }


	/**
	 * Method to set customer information
	 * @param txnMapData. HashMap
	 */
	 public static SVRequest setCustomerInfo(HashMap txnMapData)
	 {
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		String[] mandatoryParameters = null;

	 		// Both POS types share one mandatory list. Any other type gets 810.
	 		if((SVClient.isWPOS()) || (SVClient.isWebPOS()))
			{
				mandatoryParameters = 
					new String[]{"CardNumber", "Firstname", "Lastname", "Phone"};
	 		}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

	 		if(!SVUtils.manadatoryParametersPresent(mandatoryParameters, txnMapData))
	 		{
	 			logIfDebugEnabled(txnMapData);
	    		throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 		}

	 		return(new SVSetCustomerInfo(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }


	/**
	 * Method to get corporate information
	 * @param searchCorporateName
	 * @param searchCorporatePhone
	 */
	 public static SVRequest getCorporateInfo(String searchCorporateName,
	 		String searchCorporatePhone)
	 {
	 	HashMap hashMap = new HashMap();

	 	hashMap.put("SearchCorporateName", searchCorporateName);
	 	hashMap.put("SearchCorporatePhone", searchCorporatePhone);

	 	return getCorporateInfo(hashMap);
	 }


	/**
	 * Method to get corporate information
	 * @param txnMapData. HashMap
	 */
	 public static SVRequest getCorporateInfo(HashMap txnMapData)
	 {
	 	// No mandatory keys and no POS type check. Any non-empty map becomes a request.
	 	if(txnMapData != null && txnMapData.size() > 0)
	 	{
	 		return(new SVGetCorporateInfo(2, txnMapData));
	 	}
	 	else
	 	{
	 		if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
	 	}
	 }

	/**
	 * Private Helper method to log HashMap information
	 * @param txnMapData. HashMap
	 */
	private static void logIfDebugEnabled(HashMap txnMapData)
	{
		// The copy and removals happen only when debug is on, so with debug off this method has no
		// effect.
		if(log.isDebugEnabled())
		{
			// keep passwords and PINs out of the log
			HashMap logData = new HashMap(txnMapData);
			logData.remove("Password");
			logData.remove("CardPIN");
			logData.remove("FromCardPin");
			logData.remove("OriginalCardPin");
			SVQcsData tQcsData = new SVQcsData(logData);
			// The missing-parameter status is logged after the data dump so the two debug lines
			// read in that order.
			log.debug(tQcsData.getDataAsString());
			log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	public static boolean isLibraryInitialized()
	{
		// Passes straight through to SVClient's own state.
		return SVClient.isInitialized();	
	}


	public static SVResponse getParamDownload()
	{
		// Returns null rather than throwing when the library is not initialized. Callers must
		// check for null.
		if(!SVClient.isInitialized())
			return null;

		if(!SVClient.isWPOS())
		{
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}

		return SVClient.getParamDownload();
	}

	public static int setParamDownload(HashMap txnParamDownloadData)
	{
		// Returns status 803 instead of throwing when the library is not initialized, unlike the
		// other checks in this method.
		if(!SVClient.isInitialized())
		{
			// Logged without a debug guard, so the message is built even when debug is off.
			log.debug("Method Called before initializing this library");
			return SVStatus.NOT_INITIALIZED_ERROR;
		}
		
		if(!SVClient.isWPOS())
		{	
			log.debug("We are currently not a WPOS.");
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
	
		// Initialization and POS type are checked before the data, so an empty map on a non-WPOS
		// library throws 810, not 809.
		if(txnParamDownloadData != null && txnParamDownloadData.size() > 0)
		{
			return SVClient.setParamDownload(txnParamDownloadData);
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));	
		}
	}
}
