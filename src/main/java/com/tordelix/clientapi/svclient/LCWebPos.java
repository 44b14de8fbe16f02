/*
 * Builds stored-value card transaction requests for a point-of-sale client. Each transaction has a
 * convenience overload that packs typed arguments into a HashMap with string keys, and a map
 * overload that validates that map and wraps it in a request object. Validation asks SVClient on
 * every call whether the client is a WPOS or a WebPOS. Every WPOS request except setCustomerInfo
 * also needs UserId and Password keys, and any other kind is refused. initLibrary checks the
 * connection properties and hands them to SVClient.initLibrary; the download, timeout and reversal
 * helpers defer to SVClient or GCWebPos.
 */
package com.tordelix.clientapi.svclient;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class LCWebPos
{
	/**
	 * Shared by every static method. Most debug output is wrapped in isDebugEnabled so message
	 * strings are only built when debug logging is on.
	 */
	private static Logger log = Logger.getLogger(LCWebPos.class);

	/**
	 * Validates in a fixed order: POS type, then a null properties object, then five mandatory
	 * fields, then forwarding credentials for non-WPOS types. It then stamps svType and returns
	 * whatever int SVClient.initLibrary produces. Bad input throws IllegalArgumentException
	 * instead of returning a status code.
	 */
	public static int initLibrary(SVWebPosProperties webPosProps,int posType,boolean isForceInit)
	{

		// The POS type is tested before the null check, so an invalid type combined with null
		// properties reports UNSUPPORTED_POS_TYPE rather than "Input is null".
		if(!SVPOSType.isValidPOS(posType))
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
		if(webPosProps == null)
		{
			if(log.isDebugEnabled())
                                log.debug("SVWebPosProperties="+webPosProps);

			throw new IllegalArgumentException("Input is null");
		}
		// Any one of the five fields failing SVUtils.isNullOrEmpty rejects the whole call. For
		// example, a blank password with all other fields set still throws
		// MISSING_MANDATORY_ATTRIBUTES.
		if(SVUtils.isNullOrEmpty(webPosProps.getServerName())||
		   SVUtils.isNullOrEmpty(webPosProps.getServerURL())||
		   SVUtils.isNullOrEmpty(webPosProps.getUsername())||
		   SVUtils.isNullOrEmpty(webPosProps.getTerminalId())||
		   SVUtils.isNullOrEmpty(webPosProps.getPassword())
		)
		{
			// The debug text names four of the five checked fields; the password value is not
			// written to the log.
			if(log.isDebugEnabled())
			{
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("ServerName=")
				    .append(webPosProps.getServerName())
				    .append(" | ")
				    .append("ServerURL=")
				    .append(webPosProps.getServerURL())
				    .append(" | ")
				    .append("TerminalId=")
				    .append(webPosProps.getTerminalId())
				    .append(" | ")
				    .append("UserName=")
				    .append(webPosProps.getUsername());
				log.debug(new String(sbuf));
			}
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		// every POS type except 2 needs forwarding entity credentials
		if(posType!=SVPOSType.WPOS&&
		   (SVUtils.isNullOrEmpty(webPosProps.getForwardingEntityId())||
		    SVUtils.isNullOrEmpty(webPosProps.getForwardingEntityPassword())))
		{
			if(log.isDebugEnabled())
                        {
                                StringBuffer sbuf = new StringBuffer();
                                sbuf.append("ForwardingEntityId=")
				    .append(webPosProps.getForwardingEntityId())
				    .append(" | ")
				    .append("ForwardingEntityPassword=")
				    .append(webPosProps.getForwardingEntityPassword());
                        }


			// Reached only for non-WPOS types when either forwarding value is null or empty; a
			// WPOS skips this check entirely.
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}

		// Mutates the caller's properties object before SVClient sees it. The request builders
		// below pass this same value 3 to every request constructor.
		webPosProps.setSvType(3);

		// isForceInit is passed through untouched; the returned status comes from SVClient, not
		// from this class.
		return SVClient.initLibrary(webPosProps,posType,isForceInit);
	}

	/**
	 * Shorthand using posType 1 and isForceInit false; 1 still has to pass SVPOSType.isValidPOS in
	 * the full overload.
	 */
	public static int initLibrary(SVWebPosProperties webPosProps)
	{
		return initLibrary(webPosProps,1,false);
	}

	/**
	 * Every key is stored even when its argument is null, so the map always has size 3. The
	 * emptiness test in the map overload therefore passes, and only the mandatory-key check can
	 * reject it.
	 */
	public static SVRequest balanceEnquiry(String cardNumber,String CardPIN,String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("CardPIN",CardPIN);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return balanceEnquiry(txnMapData);
	}
	/**
	 * Map-overload pattern shared by most builders below: a null or empty map throws, then a
	 * mandatory key list is chosen by POS kind. A missing key dumps the map to the debug log and
	 * throws; otherwise a new request wraps the caller's map. Here WebPOS needs only CardNumber,
	 * so CardPIN is optional.
	 */
	public static SVRequest balanceEnquiry(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0 )
		{
			String manParamArr[] = null;
			// The POS kind is read from SVClient on each call rather than cached, so it reflects
			// whatever state SVClient holds at that moment.
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

 		    	// Presence of each listed key is judged entirely by
 		    	// SVUtils.manadatoryParametersPresent.
 		    	boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);
			if(!manParamsPresent)
			{
					// Logs the whole map before throwing so a debug log shows which keys were
					// supplied.
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				// The 3 matches the svType that initLibrary stamps on the properties.
				return new SVBalanceEnquiry(3,txnMapData);
			}
		}
		else
		{
			// With no usable map there is nothing to dump, so only the status message is logged.
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * Each count and amount becomes a string through String.valueOf. A count of 4 becomes "4", and
	 * an amount of 250 becomes "250.0" because a double always prints with a decimal part.
	 */
	public static SVRequest batchClose(int activationCount,double activationAmount,int redemptionCount,double redemptionAmount,int reloadCount,double reloadAmount,int cancelLoadCount,double cancelLoadAmount,int cancelRedeemCount,double cancelRedeemAmount,int cancelActivationCount,double cancelActivationAmount,String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("ActivationCount",String.valueOf(activationCount));
		txnMapData.put("ActivationAmount",String.valueOf(activationAmount));
		txnMapData.put("RedemptionCount",String.valueOf(redemptionCount));
		txnMapData.put("RedemptionAmount",String.valueOf(redemptionAmount));
		txnMapData.put("ReloadCount",String.valueOf(reloadCount));
		txnMapData.put("ReloadAmount",String.valueOf(reloadAmount));
		txnMapData.put("CancelLoadCount",String.valueOf(cancelLoadCount));
		txnMapData.put("CancelLoadAmount",String.valueOf(cancelLoadAmount));
		txnMapData.put("CancelRedeemCount",String.valueOf(cancelRedeemCount));
		txnMapData.put("CancelRedeemAmount",String.valueOf(cancelRedeemAmount));
		txnMapData.put("CancelActivationCount",String.valueOf(cancelActivationCount));
		txnMapData.put("CancelActivationAmount",String.valueOf(cancelActivationAmount));
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return batchClose(txnMapData);
	}
	/**
	 * All twelve counters are mandatory for both kinds, and WPOS adds UserId and Password for
	 * fourteen keys. Since the convenience overload always fills all twelve, only callers passing
	 * their own map can miss one.
	 */
	public static SVRequest batchClose(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0 )
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"ActivationCount","ActivationAmount","RedemptionCount","RedemptionAmount","ReloadCount","ReloadAmount","CancelLoadCount","CancelLoadAmount","CancelRedeemCount","CancelRedeemAmount","CancelActivationCount","CancelActivationAmount","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
                        {
				// The same twelve names as the WPOS list, minus the two credential keys.
				manParamArr = new String[] {"ActivationCount","ActivationAmount","RedemptionCount","RedemptionAmount","ReloadCount","ReloadAmount","CancelLoadCount","CancelLoadAmount","CancelRedeemCount","CancelRedeemAmount","CancelActivationCount","CancelActivationAmount"};
                        }
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

 		    	boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);
			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}
			else
			{
				return new SVBatchClose(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * Amount is Double.toString output: 10.0 gives "10.0", while 10000000.0 gives "1.0E7" because
	 * Java switches to exponent form at ten million.
	 */
	public static SVRequest redeem(String cardNumber,String cardPIN,String invoiceNum,double txnAmount,String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("CardPIN",cardPIN);
		txnMapData.put("InvoiceNumber",invoiceNum);
		txnMapData.put("Amount",String.valueOf(txnAmount));
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return redeem(txnMapData);
	}
	/**
	 * Only CardNumber and Amount are required (plus credentials on WPOS); CardPIN and
	 * InvoiceNumber may be absent.
	 */
	public static SVRequest redeem(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0 )
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);
			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVRedeem(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * The long ids are stored as decimal text, so 12345 becomes "12345". The original amount goes
	 * under the plain "Amount" key.
	 */
	public static SVRequest cancelRedeem(String cardNumber,String originalInvoiceNumber,long originalTransactionId,long originalBatchNo,String originalApprovalCode,double originalAmount, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("OriginalInvoiceNumber",originalInvoiceNumber);
		txnMapData.put("OriginalTransactionId",String.valueOf(originalTransactionId));
		txnMapData.put("OriginalBatchNumber",String.valueOf(originalBatchNo));
		txnMapData.put("OriginalApprovalCode",originalApprovalCode);
		txnMapData.put("Amount",String.valueOf(originalAmount));
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return cancelRedeem(txnMapData);
	}
	/**
	 * OriginalInvoiceNumber is filled by the convenience overload but is not in either list here,
	 * unlike cancelLoad and cancelIssue where it is required.
	 */
	public static SVRequest cancelRedeem(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0 )
		{

			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","OriginalTransactionId","OriginalBatchNumber","OriginalApprovalCode","Amount","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","OriginalTransactionId","OriginalBatchNumber","OriginalApprovalCode","Amount"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVCancelRedeem(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * TrackData is stored alongside the other keys but is not required by the map overload.
	 */
	public static SVRequest issue(String cardNumber,double txnAmount,String trackData,String invoiceNumber, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("Amount",String.valueOf(txnAmount));
		txnMapData.put("TrackData",trackData);
		txnMapData.put("InvoiceNumber",invoiceNumber);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return issue(txnMapData);
	}
	/**
	 * InvoiceNumber is mandatory for issue on both POS kinds, unlike redeem.
	 */
	public static SVRequest issue(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{

			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","InvoiceNumber","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","InvoiceNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVIssue(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}

	/**
	 * Both the primary and add-on track data are optional; only the two card numbers are checked.
	 */
	public static SVRequest issueAddon(String cardNumber,String addonCardNumber,String trackData,String addonCardTrackData,String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("AddonCardNumber",addonCardNumber);
		txnMapData.put("TrackData",trackData);
		txnMapData.put("AddonCardTrackData",addonCardTrackData);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return issueAddon(txnMapData);
	}
	/**
	 * Requires the primary and add-on card numbers; the request is built as SVIssueAddon.
	 */
	public static SVRequest issueAddon(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{

			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","AddonCardNumber","UserId","Password"};
			}
			else if (SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","AddonCardNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVIssueAddon(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}

	/**
	 * Delegates with a null external card number. The ExternalCardNumber key is still stored, with
	 * a null value.
	 */
	public static SVRequest createAndIssue(String cardProgramGroupName, double amount, String invoiceNumber,String additionalTxnRef1)
	{
		return createAndIssue(cardProgramGroupName,null,amount,invoiceNumber,additionalTxnRef1);
	}

	public static SVRequest createAndIssue(String cardProgramGroupName,String externalCardNumber,double amount,String invoiceNumber, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardProgramGroupName",cardProgramGroupName);
		txnMapData.put("ExternalCardNumber",externalCardNumber);
		txnMapData.put("Amount",String.valueOf(amount));
		txnMapData.put("InvoiceNumber",invoiceNumber);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return createAndIssue(txnMapData);
	}

	/**
	 * No CardNumber is required here; CardProgramGroupName identifies what to issue instead.
	 */
	public static SVRequest createAndIssue(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardProgramGroupName","Amount","InvoiceNumber","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardProgramGroupName","Amount","InvoiceNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVCreateAndIssue(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}

	/**
	 * Expiry is formatted as ddMMyyyy: a two-digit day, a two-digit month and a four-digit year,
	 * giving eight characters. What a null date yields is up to SVUtils.getDateAsString.
	 */
	public static SVRequest load(String cardNumber,double txnAmount,String trackData,String invoiceNumber, java.util.Date expiry,String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("Amount",String.valueOf(txnAmount));
		txnMapData.put("TrackData",trackData);
		txnMapData.put("InvoiceNumber",invoiceNumber);
		txnMapData.put("Expiry",SVUtils.getDateAsString(expiry, "ddMMyyyy"));
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return load(txnMapData);

	}

	/**
	 * Uses the same mandatory lists as issue; Expiry and TrackData are optional.
	 */
	public static SVRequest load(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","InvoiceNumber","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","InvoiceNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVLoad(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}


	/**
	 * The parameter named transactionId is stored under the OriginalTransactionId key, and
	 * originalAmount under "Amount".
	 */
	public static SVRequest cancelLoad(String cardNumber,double originalAmount,String trackData,String originalInvoiceNumber,long transactionId,long originalBatchNumber,String originalApprovalCode, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("Amount",String.valueOf(originalAmount));
		txnMapData.put("TrackData",trackData);
		txnMapData.put("OriginalInvoiceNumber",originalInvoiceNumber);
		txnMapData.put("OriginalTransactionId",String.valueOf(transactionId));
		txnMapData.put("OriginalBatchNumber",String.valueOf(originalBatchNumber));
		txnMapData.put("OriginalApprovalCode",originalApprovalCode);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return cancelLoad(txnMapData);
	}
	/**
	 * WebPOS requires six keys and WPOS eight. TrackData is stored by the convenience overload but
	 * never checked.
	 */
	public static SVRequest cancelLoad(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","OriginalInvoiceNumber","OriginalTransactionId","OriginalBatchNumber","OriginalApprovalCode","UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","OriginalInvoiceNumber","OriginalTransactionId","OriginalBatchNumber","OriginalApprovalCode"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVCancelLoad(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}

	/**
	 * Only the card number and an optional reference go into the map.
	 */
	public static SVRequest deactivate(String cardNumber, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return deactivate(txnMapData);
	}
	/**
	 * Only CardNumber is required for WebPOS; WPOS adds the two credential keys.
	 */
	public static SVRequest deactivate(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVDeactivate(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}

	/**
	 * Uses the same key layout as cancelLoad, including OriginalTransactionId taken from the
	 * transactionId parameter.
	 */
	public static SVRequest cancelIssue(String cardNumber,double originalAmount,String trackData,String originalInvoiceNumber,long transactionId,long originalBatchNumber,String originalApprovalCode, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("Amount",String.valueOf(originalAmount));
		txnMapData.put("TrackData",trackData);
		txnMapData.put("OriginalInvoiceNumber",originalInvoiceNumber);
		txnMapData.put("OriginalTransactionId",String.valueOf(transactionId));
		txnMapData.put("OriginalBatchNumber",String.valueOf(originalBatchNumber));
		txnMapData.put("OriginalApprovalCode",originalApprovalCode);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return cancelIssue(txnMapData);
	}
	/**
	 * Uses the same mandatory lists as cancelLoad; only the request class differs.
	 */
	public static SVRequest cancelIssue(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0)
		{
			String manParamArr[] = null;
			if(SVClient.isWPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","OriginalInvoiceNumber","OriginalTransactionId","OriginalBatchNumber","OriginalApprovalCode","UserId", "Password"};
			}
			else if(SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","Amount","OriginalInvoiceNumber","OriginalTransactionId","OriginalBatchNumber","OriginalApprovalCode"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

			boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else
			{
				return new SVCancelIssue(3,txnMapData);
			}
		}
		else
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

		}
	}

	/**
	 * The keys are FromCardNumber, FromCardPin and ToCardNumber. HashMap keys are case-sensitive,
	 * so "FromCardPin" must be spelled exactly this way, not like the "CardPIN" key used by
	 * redeem.
	 */
	public static SVRequest cardToCardTransfer(String fromCardNumber,String fromCardPin,String invoiceNumber,double txnAmount,String tCardNumber, String additionalTxnRef1)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("FromCardNumber",fromCardNumber);
		txnMapData.put("FromCardPin",fromCardPin);
		txnMapData.put("InvoiceNumber",invoiceNumber);
		txnMapData.put("Amount",String.valueOf(txnAmount));
		txnMapData.put("ToCardNumber",tCardNumber);
		txnMapData.put("AdditionalTxnRef1",additionalTxnRef1);
		return cardToCardTransfer(txnMapData);
	}

	/**
	 * The source PIN and the destination card are both mandatory, so both ends of the transfer
	 * must be named.
	 */
	public static SVRequest cardToCardTransfer(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0 ){
			String manParamArr[] = null;
                        if(SVClient.isWPOS())
                        {
				manParamArr = new String[] {"FromCardNumber","FromCardPin","InvoiceNumber", "Amount","ToCardNumber","UserId","Password"};
			}
			else if(SVClient.isWebPOS())
                        {
				manParamArr = new String[] {"FromCardNumber","FromCardPin","InvoiceNumber", "Amount","ToCardNumber"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}

 		    	boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);
			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else{
					return new SVRedeem(3,txnMapData);
			    }
		}
		else
		{
			if(log.isDebugEnabled())
					log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * Unlike the twelve-argument overload, this one and the next hand their map to
	 * GCWebPos.getCustomerInfo, so validation happens there rather than in this class. The keys
	 * "Firstname" and "Lastname" use a lower-case n.
	 */
	public static SVRequest getCustomerInfo(String cardNumber,String firstName,String lastName,String phone)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("Firstname",firstName);
		txnMapData.put("Lastname",lastName);
		txnMapData.put("Phone",phone);
		return GCWebPos.getCustomerInfo(txnMapData);
	}
	public static SVRequest getCustomerInfo(String cardNumber,String externalCardNumber)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("ExternalCardNumber",externalCardNumber);
		return GCWebPos.getCustomerInfo(txnMapData);
	}

	/**
	 * Routes through this class's own map overload. The salution argument is stored under the key
	 * "Salutation", and DOB is formatted as ddMMyyyy.
	 */
	public static SVRequest getCustomerInfo(String cardNumber,String cardProgramGroupName,String userId,String password,String firstName,String lastName,String phone,String notes,String salution,String email,Date DOB,String cardProgramID)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("CardProgramGroupName",cardProgramGroupName);
		txnMapData.put("UserId",userId);
		txnMapData.put("Password",password);
		txnMapData.put("Firstname",firstName);
		txnMapData.put("Lastname",lastName);
		txnMapData.put("Phone",phone);
		txnMapData.put("Notes",notes);
		txnMapData.put("Salutation",salution);
		txnMapData.put("Email",email);
		txnMapData.put("DOB",SVUtils.getDateAsString(DOB, "ddMMyyyy"));
		txnMapData.put("CardProgramID",cardProgramID);
		return getCustomerInfo(txnMapData);
	}

	/**
	 * Only a null map is rejected; an empty map is not refused up front, unlike most builders. For
	 * WebPOS the mandatory list is empty, so acceptance then rests on how
	 * manadatoryParametersPresent treats an empty list.
	 */
	public static SVRequest getCustomerInfo(HashMap txnMapData)
	{

		String manParamArr[] = null;

		// The null check runs before the POS check, so a null map reports missing attributes even
		// on an unsupported POS kind.
		if(txnMapData==null)
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		if(SVClient.isWPOS())
		{
			manParamArr = new String[] {"UserId","Password"};
		}
		else if(SVClient.isWebPOS())
		{
			manParamArr = new String[] {};
		}
		else
		{
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
		boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);
		if(!manParamsPresent)
		{
				logIfDebugEnabled(txnMapData);
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		else
		{
				return new SVGetCustomerInfo(3,txnMapData);
		}
	}

	/**
	 * Hands the map to GCWebPos.setCustomerInfo, not to this class's map overload. Both dates are
	 * formatted as ddMMyyyy before storing.
	 */
	public static SVRequest setCustomerInfo(String cardNumber,String firstName,String lastName,String phone,String phoneAlternate,String email,Date DOB,String address1,String address2,String address3,String city,String state,String country,String pinCode,String gender,Date anniversary,String maritalStatus,String employeeID,String corporateName)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("Firstname",firstName);
		txnMapData.put("Lastname",lastName);
		txnMapData.put("Phone",phone);
		txnMapData.put("PhoneAlternate",phoneAlternate);
		txnMapData.put("Email",email);
		txnMapData.put("DOB",SVUtils.getDateAsString(DOB, "ddMMyyyy"));
		txnMapData.put("Address1",address1);
		txnMapData.put("Address2",address2);
		txnMapData.put("Address3",address3);
		txnMapData.put("City",city);
		txnMapData.put("State",state);
		txnMapData.put("Country",country);
		txnMapData.put("PinCode",pinCode);
		txnMapData.put("Gender",gender);
		txnMapData.put("Anniversary",SVUtils.getDateAsString(anniversary, "ddMMyyyy"));
		txnMapData.put("MaritalStatus",maritalStatus);
		txnMapData.put("EmployeeId",employeeID);
		txnMapData.put("CorporateName",corporateName);
		return GCWebPos.setCustomerInfo(txnMapData);
	}

	/**
	 * Both kinds share the same four-key list, and WPOS is not asked for UserId or Password here,
	 * unlike every other builder.
	 */
	public static SVRequest setCustomerInfo(HashMap txnMapData)
	{
		if(txnMapData!=null && txnMapData.size()>0 ){

			String manParamArr[] = null;
			if(SVClient.isWPOS()||SVClient.isWebPOS())
			{
				manParamArr = new String[] {"CardNumber","Firstname","Lastname","Phone"};
			}
			else
			{
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			}
 		    	boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

			if(!manParamsPresent)
			{
					logIfDebugEnabled(txnMapData);
					throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			}

			else{
					return new SVSetCustomerInfo(3,txnMapData);
			    }
		}
		else
		{
			if(log.isDebugEnabled())
					log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}


	/**
	 * Stores all three keys even when null, then validates through the map overload below.
	 */
	public static SVRequest viewPrintLastTransaction(String cardNumber,String trackData,String notes)
	{
		HashMap txnMapData = new HashMap();
		txnMapData.put("CardNumber",cardNumber);
		txnMapData.put("TrackData",trackData);
		txnMapData.put("Notes",notes);
		return viewPrintLastTransaction(txnMapData);
	}

	/**
	 * Like getCustomerInfo, only a null map is rejected before the POS kind is checked; an empty
	 * map goes on to the mandatory-key check.
	 */
	public static SVRequest viewPrintLastTransaction(HashMap txnMapData)
	{

		String manParamArr[] = null;

		if(txnMapData==null)
		{
			if(log.isDebugEnabled())
					log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));

			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		if(SVClient.isWPOS())
		{
			manParamArr = new String[] {"CardNumber","UserId","Password"};
		}
		else if(SVClient.isWebPOS())
		{
			manParamArr = new String[] {"CardNumber"};
		}
		else
		{
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
		boolean manParamsPresent = SVUtils.manadatoryParametersPresent(manParamArr, txnMapData);

		if(!manParamsPresent)
		{
				logIfDebugEnabled(txnMapData);
				throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}

		else{
				return new SVViewPrintLastTransaction(3,txnMapData);
		    }
	}

	/**
	 * The SVQcsData wrapper is created only to render the map as text, and only when debug is on,
	 * so the normal path does no extra work.
	 */
	private static void logIfDebugEnabled(HashMap txnMapData){
		if(log.isDebugEnabled()){
			SVQcsData qcsData = new SVQcsData(txnMapData);
			log.debug(qcsData.getDataAsString());
			log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
	}

	/**
	 * Passes straight through to SVClient's own initialized state.
	 */
	public static boolean isLibraryInitialized()
        {
                return SVClient.isInitialized();
        }

	/**
	 * Returns null rather than throwing when called before initialization, so callers must check
	 * for null. Once initialized, only a WPOS is served and every other kind throws.
	 */
	public static SVResponse getParamDownload()
        {
                if(!SVClient.isInitialized())
                {
                        return null;
                }
                if(SVClient.isWPOS())
                        return SVClient.getParamDownload();
                else
                        throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));

        }

        /**
         * Checks in this order: initialization, POS kind, then data. An uninitialized library
         * therefore returns NOT_INITIALIZED_ERROR even if the map is null, while a non-WPOS or a
         * null or empty map throws.
         */
        public static int setParamDownload(HashMap txnParamDownloadData)
        {
                if(!SVClient.isInitialized())
                {
                log.debug("Method Called before initializing this library");
                return SVStatus.NOT_INITIALIZED_ERROR;
        	}
                if(!SVClient.isWPOS())
                {
                        log.debug("We are currently not a WPOS.");
                        throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
                }
                if(txnParamDownloadData!=null && txnParamDownloadData.size()>0 )
                {
                                return SVClient.setParamDownload(txnParamDownloadData);
                }
                else
                {
                        if(log.isDebugEnabled())
                                log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
                        throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
                } }


	/**
	 * Changes the timeout on SVClient's primary connection properties; only a WPOS may do so, and
	 * every other kind throws.
	 */
	public static void setConnectionTimeout(long connectionTimeout)
	{
		if(SVClient.isWPOS())
			SVClient.getProperties().getPrimaryConnection().setConnectionTimeout(connectionTimeout);
		else
		{
			if(log.isDebugEnabled())
			 log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
	}
	/**
	 * Uses the same WPOS-only rule as setConnectionTimeout, but sets the per-transaction timeout
	 * on the primary connection.
	 */
	public static void setTransactionTimeout(long txnTimeout)
	{
		if(SVClient.isWPOS())
			SVClient.getProperties().getPrimaryConnection().setTransactionTimeout(txnTimeout);
		else
		{
			if(log.isDebugEnabled())
			 log.debug(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.UNSUPPORTED_POS_TYPE));
		}
	}

	/**
	 * A null request throws; otherwise the answer comes from GCWebPos, keyed by the request's
	 * transaction type id.
	 */
	public static boolean isReversalSupported(SVRequest svRequest)
	{
		if(svRequest == null)
		{
			if(log.isDebugEnabled())
				log.debug(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
			throw new IllegalArgumentException(SVStatus.getMessage(SVStatus.MISSING_MANDATORY_ATTRIBUTES));
		}
		return GCWebPos.isReversalSupported(svRequest.getTransactionTypeId());
	}


}
