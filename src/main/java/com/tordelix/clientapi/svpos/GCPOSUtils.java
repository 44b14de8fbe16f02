/*
 * Static helpers shared across the POS client for request maps, files, number parsing, card data,
 * approval codes, persisted transactions and profile selection. Key=value files and "&"-joined
 * data strings are read into HashMaps, edited, and written back through matching reader and writer
 * pairs. Failures are reported as sentinels rather than exceptions: null maps, -1 numbers, ""
 * strings or false. Many methods read static state held by Configuration, Initialize and
 * ParamDownload, so their results depend on that state being loaded first. The mutable programType
 * picks between the GCWebPos and LCWebPos paths and prefixes configuration keys. Profile
 * resolution parses profile-config-params.xml, falls back to a selection dialog, and records the
 * chosen name in Configuration.activeProfile.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.svclient.GCWebPos;
import com.tordelix.clientapi.svclient.LCWebPos;
import com.tordelix.clientapi.svclient.SVRequest;
import com.tordelix.clientapi.svclient.SVResponse;
import com.tordelix.clientapi.svposui.ProfileSelectionDialog;
import com.tordelix.clientapi.utils.InfixExpressionEvaluator;
import com.tordelix.clientapi.utils.Profile;
import com.tordelix.clientapi.utils.ProfileConfigParams;
import com.tordelix.clientapi.utils.ProfileConfigParamsParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class GCPOSUtils
{
	private static Logger log = Logger.getLogger(GCPOSUtils.class);
	
	/**
	 * Pattern for server timestamps: two-digit day, two-digit month, four-digit year, then 24-hour
	 * hours, minutes and seconds, with no separators.
	 */
	private static String SERVER_DATE_FORMAT = "ddMMyyyyHHmmss";	

	/**
	 * Setting levels 0, 1 and 2; NA is what getCardPINSetting returns when no key is configured.
	 */
	private static short NA=0;

	private static short OPTIONAL=1;

	private static short MANDATORY=2;
	
	/**
	 * Public and mutable, so any class can change it; getProgramType reads it and setProgramType
	 * only ever stores "GIFT" or "LOYALTY". It picks the GCWebPos or LCWebPos path and prefixes
	 * configuration keys.
	 */
	public static String programType= "GIFT";
	
	/**
	 * Track-2 length including the leading ";" and trailing "?" sentinels; the variant without
	 * sentinels is two characters shorter.
	 */
	private static int TRACK2_WITH_SENTINEL_LENGTH=34;
	
	private static int TRACK2_WITHOUT_SENTINEL_LENGTH=32;

	private static String[] TRACK2_SENTINELS = {";","?"};

	// TODO - Change this to throw an exception instead of a boolean??
	// This can be used for checking null or empty string value in request
	// Even if parameter is not mandatory for request we should do following checks
	// 1-	It parameter is not present then it can be ignored
	// 2-	If present, then check should done for null/empty value
	// null/empty value is not accepted
	public static boolean isNullOrEmpty(Object obj)
	{
		// The literal string "null" also counts as empty, because callers often pass
		// String.valueOf of a missing map value, which yields "null". Whitespace-only strings are
		// not empty here, unlike in getTrimmedString. Of the collection types, only HashMap and
		// Properties (and their subclasses) are checked, so an empty ArrayList returns false.
		if(obj == null)
			return true;
		
		if(obj instanceof String)
		{
			if("".equals((String)obj))
				return true;
			if("null".equals((String)obj))
				return true;
		}
		
		if(obj instanceof HashMap  && ((HashMap)obj).isEmpty())
		{
			return true;
		}
		
		if(obj instanceof Properties  && ((Properties)obj).isEmpty())
		{
			return true;
		}
		
		return false;
	}
	
	public static HashMap concatenate(HashMap map1, HashMap map2)
	{
		// A new map is built, so neither input is modified. On a duplicate key the value from map2
		// wins because it is put last, and two null inputs give an empty map.
		HashMap resultMap = new HashMap();
		
		// Can be null, hence handle the null pointer exception
		if(map1 != null)
			resultMap.putAll(map1);
		
		if(map2 != null)
			resultMap.putAll(map2);		
		
		return (resultMap);
	}
	
	public static HashMap readFileAsHashMap(String fileName)
	{
		// Delegates with includeComment false, so comment lines are dropped from the result.
		return readFileAsHashMap(fileName, false);
	}
	
	public static HashMap readFileAsHashMap(String fileName, boolean includeComment)
	{
		// A missing file gives null, not an empty map. Callers must tell null (unreadable) apart
		// from empty (readable but with no pairs).
		File file = new File(fileName);
		
		if(!file.exists())
		{
			log.error("file:" + fileName + " does not exist");
			return null;
		}
		
		HashMap dataMap = new HashMap();
		
		// General guideline> Always initialize resources as null and set them to null after using them
		// Always use finally block for closing the resources;
		BufferedReader fileReader = null;
		
		try
		{
			// Reading file should be a perfect success, else return null
			fileReader = new BufferedReader(new FileReader(fileName));
			
			String line=null;
			
			while((line = fileReader.readLine()) != null)
			{
				// getTrimmedString returns null for blank lines, which is how they get skipped.
				String newLine = getTrimmedString(line);
				
				// Ignoring null lines
				if(newLine == null)
					continue;
				
				// Ignoring comments - Line staring with #
				if(newLine.startsWith("#"))
				{
					if(includeComment == true)
					{
						// Each comment line is kept as a key with an empty value so that
						// writeHashMapIntoFile can write it back. Identical comment lines collapse
						// into one key, and HashMap does not keep the order of lines.
						dataMap.put(newLine,"");
					}
					
					continue;
				}
				
				// Only lines with exactly one "=" are kept. "Url=a=b" splits into three parts and
				// is dropped. "Key=" splits into one part, because String.split drops trailing
				// empty strings, so it is dropped too. "=v" gives an empty key, which the next
				// check rejects.
				String[] keyValue = newLine.split("=");

				// Array containing two elements
				if(keyValue.length == 2 && (!isNullOrEmpty(keyValue[0])))
				{
					// Keys and values are trimmed, and a later duplicate key overwrites an earlier
					// one.
					dataMap.put(getTrimmedString(keyValue[0]), getTrimmedString(keyValue[1]));
				}
			}
		}
		catch(Exception e)
		{
			log.error("Exception ", e);
			log.error("Could not read from file:" + fileName);
			// Any error during the read throws away the pairs already read, so the result is
			// either the whole file or null.
			dataMap = null;
		}
		finally
		{
			try
			{
				if(fileReader != null)
				{
					fileReader.close();
					fileReader = null;
				}
			}
			catch(Exception e)
			{
				log.error("Exception ", e);
				log.error("Could not read from file:" + fileName);
				// A failure on close also nulls the result, even after a complete read.
				dataMap = null;
			}
		}
		
		return dataMap;
	}
	
	public static boolean writeHashMapIntoFile(String fileName, HashMap map)
	{
		// Delegates with append false, so the file is truncated and replaced by the map.
		return writeHashMapIntoFile(fileName, map, false);
	}
		
	public static boolean writeHashMapIntoFile(String fileName, HashMap map, boolean append)
	{
		File file = new File(fileName);
		
		BufferedWriter writer = null;
		
		try
		{
			// Writing to file should be a perfect success
			// Should append data by default ??
			writer = new BufferedWriter(new FileWriter(file, append));
			
			// Keys are cast to String, so a non-String key throws ClassCastException. That
			// exception, like a null map, is caught below and reported as false.
			Set keys = map.keySet();
			
			for(Iterator iter = keys.iterator(); iter.hasNext();)
			{
				String key = (String)iter.next();
				
				// Comment keys are written alone, without "=", which reproduces the lines that
				// readFileAsHashMap stored when includeComment was set.
				if(key.startsWith("#"))
				{
					// Comment need not be put into map
					// Just simply write the comment back to file
					writer.write(key);
					writer.newLine();
					
					continue;
				}
				
				writer.write(key);
				writer.write("=");
				// String.valueOf writes a null value as the text "null". Reading it back gives the
				// string "null", which isNullOrEmpty still treats as empty.
				writer.write(String.valueOf(map.get(key)));
				writer.newLine();
			}
		}
		catch(Exception e)
		{
			log.error("Exception ", e);
			log.error("Could not write to file:" + fileName);
			return false;
		}
		finally
		{
			try
			{
				if(writer != null)
				{
					writer.close();
					writer = null;
				}
			}
			catch(Exception e)
			{
				log.error("Exception ", e);
				log.error("Could not write from file:" + fileName);
				// This return inside finally replaces the pending true, so a failed close reports
				// the whole write as failed.
				return false;
			}
		}
		return true;
	}
	
	public static HashMap getHashMapFromDataString(String dataString)
	{
		HashMap requestMap = new HashMap();
		// Each pair is split at its first "=", so values may contain "=". For example
		// "A=1&B=x=y&C" gives A="1" and B="x=y", and C is skipped for lacking "=". No URL decoding
		// is done, a null input throws NullPointerException, and a later duplicate key wins.
		String[] keyValuePair = dataString.split("&");
		for (int i = 0; i < keyValuePair.length; ++i)
		{
			int index = keyValuePair[i].indexOf("=");
			if (index == -1)
			{
				continue;
			}
			String key = keyValuePair[i].substring(0, index);
			String value = keyValuePair[i].substring((index + 1),
					(keyValuePair[i].length()));
			requestMap.put(key, value);
		}
		return requestMap;
	}
	
	/**
	 * This is the inverse of getHashMapFromDataString, but keys and values are trimmed, and pairs
	 * come out in HashMap order rather than input order. A null or blank value becomes null after
	 * trimming, and StringBuffer appends that as the text "null".
	 */
	public static String getDataStringFromHashMap(HashMap mapKeyValues)
	{
		StringBuffer postBuf = new StringBuffer();
		Set entrySet = mapKeyValues.entrySet();
		int  loopCount = 0;
		for (Iterator it= entrySet.iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			String value = getTrimmedString(entry.getValue());
			// The "&" goes before every pair except the first, so there is no trailing separator.
			if (loopCount > 0)
			{
				postBuf.append("&");
			}
			loopCount++;
			postBuf.append(getTrimmedString(entry.getKey()));
			postBuf.append("=");
			postBuf.append(value);
		}
		// Final form of the entire string buffer
		String dataAsString = new String(postBuf);
		return dataAsString;
	}
	
	public static String writeDataStringFromHashMap2(HashMap map)
	{
		// A null or empty map gives null rather than "".
		if(isNullOrEmpty(map))
			return null;
		
		StringBuffer dataBuffer = new StringBuffer();
		
		for(Iterator iter = map.keySet().iterator();iter.hasNext();)
		{
			String key = (String) iter.next();
			dataBuffer.append(key);
			dataBuffer.append("=");
			dataBuffer.append(map.get(key));
			// Unlike getDataStringFromHashMap, every pair is followed by "&", including the last:
			// {A=1} gives "A=1&". Values are not trimmed.
			dataBuffer.append("&");
		}
		
		return (dataBuffer.toString());
	}
	
	/**
	 * Normalises any value to a trimmed string, or to null for null input or for text that is
	 * empty after trimming. Much of this class relies on that null to skip blank entries.
	 */
	public static String getTrimmedString(Object value)
	{
		if(value == null)
			return (null);
		
		String retVal = value.toString();
		// Guards against an object whose toString itself returns null.
		if(retVal == null)
			return(null);
		
		retVal=retVal.trim();
		
		return (retVal.length() <= 0 ? null : retVal);
	}
	
	public static String getValueByTag(HashMap transactionMap, String tagName )
	{
		if(transactionMap == null)
			return(null);
		
		// The lookup uses the trimmed tag, so a map key stored with surrounding spaces will not be
		// found.
		tagName = getTrimmedString(tagName);
		
		if(tagName == null)
			return(null);
		
		Object value = transactionMap.get(tagName);
		
		return (getTrimmedString(value));
		
	}
	
	public static String getCurrentDateAndTime()
	{		
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
		// formats in the JVM's default time zone.
		DateFormat dateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT);
		
		Date date = new Date();		
		
		return (dateFormat.format(date));
			
	}
	
	static String getTerminalId()
	{
		// Resolves the implementation class from configuration first, falling back to the IP
		// address implementation.
		return (getTerminalId(getTerminalIdImplClassName()));
	}
	
	static String getTerminalId(String terminalIdClassName)
	{
		String terminalId = "";

		try
		{
			//Use implemented class for generating Terminal Id
			// If not implemented, use the default implementation(IP address)
			Class terminalIdImplClass = Class.forName(terminalIdClassName);
			
			log.info("Terminal id implementation class name:"+terminalIdImplClass.getName());
	
			// A null parameter-type array is treated by getMethod as no parameters, and likewise a
			// null argument array by invoke.
			Method method = terminalIdImplClass.getMethod("getTerminalId", null);
	
			Object result = null;
	
			result = method.invoke(terminalIdImplClass.newInstance(), null);
	
			// A null result becomes the text "null" before the prefix is added.
			terminalId = String.valueOf(result);
		
			String terminalIdPrefix = getTerminalIdPrefix(); 
				
			log.info("Terminal Id Prefix:"+terminalIdPrefix);
				
			// For example, prefix "POS" and an implementation result of "10" give "POS10".
			terminalId = terminalIdPrefix + terminalId;
		}
		catch(Exception e)
		{
			// Any reflection or configuration failure lands here, and the method returns ""
			// without the prefix.
			log.fatal("Exception:",e);
		}
		
		return (terminalId);
	}	
	
	
	public static String getTerminalIdPrefix()
	{
		String terminalIdPrefix = "";
		
		try
		{
			// The catch also covers a posConfigurationMap that has not been set, which yields "".
			// A null value stored under the key yields "null".
			if(Configuration.posConfigurationMap.containsKey("TerminalIdPrefix"))
			{
				terminalIdPrefix = String.valueOf(Configuration.posConfigurationMap.get("TerminalIdPrefix"));
			}
		}
		catch(Exception e)
		{
			log.fatal("Exception:",e);
		} 
		
		return (terminalIdPrefix);
	}
	
	
	
	static String getTerminalIdImplClassName()
	{
		String terminalIdImplClassName = "";
		
		// Unlike getTerminalIdPrefix this read has no try block, so a failure here propagates out
		// of getTerminalId().
		if(Configuration.posConfigurationMap.containsKey("TerminalIdImplClass"))
		{
			terminalIdImplClassName = String.valueOf(Configuration.posConfigurationMap.get("TerminalIdImplClass"));		
		}
		else
		{
			terminalIdImplClassName = getIPAddressImplClassName();
		}
		
		return (terminalIdImplClassName);
	}
	
	// Returns whether transaction is successful
	static boolean isTransactionSuccessful(SVResponse svResponse)
	{
		// Error code 0 is the only success value, and a null response throws NullPointerException.
		return (svResponse.getErrorCode() == 0);			
	}
	
	static boolean isTransactionFailedDueToServerOrNetworkIssues(SVResponse svResponse)
	{
		// True for error codes 804 through 807, which include 806, the code isTransactionTimedOut
		// checks.
		return ((svResponse.getErrorCode() == 807) ||
                (svResponse.getErrorCode() == 806) ||
                (svResponse.getErrorCode() == 805) ||
                (svResponse.getErrorCode() == 804));		
	}
	
	// Returns whether the batch is closed on the server
	static boolean isBatchClosedOnServer(HashMap responseMap)
	{	
		// A missing ResponseCode becomes the string "null", which getInt turns into -1 (after
		// logging an error), so it counts as not closed. Only codes 0 and 99 count as closed.
		return ((getInt(String.valueOf(responseMap.get("ResponseCode"))) == 0) ||
				(getInt(String.valueOf(responseMap.get("ResponseCode"))) == 99));
	}
	
	// This method returns whether transaction is timed out
	static boolean isTransactionTimedOut(SVResponse svResponse)
	{
		return (svResponse.getErrorCode() == 806);
	}
	
	// Returns whether removing the Transaction Counter file is successful
	static boolean removeTransactionCounterFile()
	{
		// A counter file that is already absent counts as successfully removed.
		File file = new File(Configuration.getTransactionCounterFile());
		
		if(file.exists() == false)
			return (true);
		
		return (file.delete());
	}
	
	static boolean updateParamDownloadData(HashMap updateDataMap)
	{
		if(Configuration.isDebugEnabled)
			log.info("updateParamDownloadData: updateMap="+updateDataMap.toString());
		
		// A null or empty update map writes nothing and reports success.
		if(isNullOrEmpty(updateDataMap))
			return (true);
		
		HashMap map = Initialize.loadParamDownloadMap();
		
		if(isNullOrEmpty(map))
		{
			log.fatal("updateParamDownloadData: Could not load param download data");
			return (false);
		}
		
		// Only keys that already exist in the stored data are updated; unknown keys in the update
		// map are ignored. For example, an update of {CurrentBatchNumber=5, Foo=1} changes
		// CurrentBatchNumber and drops Foo.
		for(Iterator iter = updateDataMap.keySet().iterator();iter.hasNext();)
		{
			String key = (String)iter.next();
			if(map.containsKey(key))
			{
				if(Configuration.isDebugEnabled)
					log.info("updateParamDownloadData: key found "+key+":"+updateDataMap.get(key));
				map.put(key, updateDataMap.get(key));
			}
		}
		
		// The whole merged map is written back, replacing the file.
		return (writeParamDownloadMap(map));
	}
	
	static boolean writeParamDownloadMap(HashMap map)
	{
		if(Configuration.isDebugEnabled)
			log.info("writeParamDownloadMap: Input data:"+map);
		
		return (writeHashMapIntoFile(Configuration.getParamDownloadDumpFile(), map));
	}
	
	// Persist the request String only
	static boolean persistTransaction(SVRequest svRequest)
	{
		boolean isReversalSupported = false;
		// Any program type other than GIFT uses the LCWebPos rule.
		String prgType = getProgramType().toUpperCase();
		if(prgType.equalsIgnoreCase("GIFT"))
		{
			isReversalSupported = GCWebPos.isReversalSupported(svRequest);	
		}
		else
		{
			isReversalSupported =  LCWebPos.isReversalSupported(svRequest);
		}
		
		// A true result means nothing is left that needed saving, not that a write happened. When
		// reversal is unsupported, the method returns true without persisting anything.
		if(isReversalSupported)
		{
			Persistence persistObj = new Persistence();
			// This overload persists the raw request data string, while the Transaction overload
			// persists a merged map.
			String requestString = svRequest.getDataAsString();
			
			if(persistObj.persistTransaction(requestString))
			{
				if(Configuration.isDebugEnabled)
				{
					log.info("Transaction persisted Successfully");
				}
				
				return (true);
			}
			else
			{
				log.error("Transaction persistence Failed");
				return (false);
			}
		}
		else
		{
			if(Configuration.isDebugEnabled)
			{
				log.info("Reversal not supported, hence not persisting request");
			}
			return (true);
		}
	}
	
	static boolean persistTransaction(Transaction transaction)
	{
		boolean isReversalSupported = false;
		String prgType = getProgramType().toUpperCase();
		if(prgType.equalsIgnoreCase("GIFT"))
		{
			isReversalSupported =GCWebPos.isReversalSupported(transaction.svRequest);	
		}
		else
		{
			isReversalSupported =LCWebPos.isReversalSupported(transaction.svRequest);
		}
		
		if(isReversalSupported)
		{
			Persistence persistObj = new Persistence();
			// Complete Request map should contain all user and static parameters obtained from mappings
			HashMap completeReqMap = concatenate(transaction.paramDownloadDataForPrimitive,transaction.requestMap);
			
			// All transaction persisted in the file will only have the transaction type present in the request string
			String requestString = transaction.svRequest.getDataAsString();
			String transactionTypeId = getTransactionTypeId(requestString);		
			// This overrides any TransactionTypeID from the merged maps, and it is "" when the
			// request string has none.
			completeReqMap.put("TransactionTypeID", transactionTypeId);
			
			if(persistObj.persistTransaction(completeReqMap))
			{
				if(Configuration.isDebugEnabled)
				{
					log.info("Transaction persisted Successfully");
				}
				
				return (true);
			}
			else
			{
				log.error("Transaction persistence Failed");
				return (false);
			}
		}
		else
		{
			if(Configuration.isDebugEnabled)
			{
				log.info("Reversal not supported, hence not persisting request");
			}
			return (true);
		}
	}
	
	static String retrievePersistedTransaction() throws Exception
	{
		// Retrieve the transaction as string
		Persistence persistObj = new Persistence();
		
		// A null result means nothing is persisted. Exceptions from Persistence are not caught and
		// reach the caller.
		String requestString = persistObj.retrieveTransaction();
		
		if(requestString == null)
		{
			if(Configuration.isDebugEnabled)
			{
				log.info("No transaction to Retrieve, Operation Successful");
			}
		}
		
		return (requestString);
	}
	
	static HashMap retrievePersistedTransactionAsMap() throws Exception
	{
		Persistence persistObj = new Persistence();
		
		// May be null or empty when nothing is persisted, so callers must check both.
		HashMap completeRequestMap = persistObj.retrieveTransactionAsMap();
		
		if(isNullOrEmpty(completeRequestMap))
		{
			if(Configuration.isDebugEnabled)
			{
				log.info("No transaction to Retrieve, Operation Successful");
			}
		}
		
		return (completeRequestMap);
	}
	
	static boolean clearPersistedTransaction()
	{
		Persistence persist = new Persistence();
		
		return (persist.clearPersistedTransaction());
	}
	
	static boolean appendDataToFile(String data, String filePath)
	{
		BufferedWriter writer = null;
		try{
			// Opens the file in append mode and creates it if absent, adding the data as one new
			// line.
			writer = new BufferedWriter(new FileWriter(new File(filePath),true));
			writer.write(data);
			writer.newLine();
			// The writer is closed here and again in finally; a second close of a BufferedWriter
			// has no effect.
			writer.close();
			return (true);
		}
		catch(Exception e)
		{
			log.error("Exception ", e);
			log.error("Could not write to file:" + filePath);
			return (false);
		}
		finally
		{
			try
			{
				if(writer != null)
				{
					writer.close();
				}
			}
			catch(Exception e)
			{
				log.error("Exception ", e);
				log.error("Could not write to file:" + filePath);
				return (false);
			}
		}
	}
	
	// Returns whether writing the transaction counter file was successful
	static boolean updateTransactionCounterFile(String transactionId,String batchNumber)
	{		
		String transactionCounterFile = Configuration.getTransactionCounterFile();
		
		BufferedWriter writer = null;
		try{
			// Opens without append, so the file is replaced each time.
			writer = new BufferedWriter(new FileWriter(new File(transactionCounterFile)));
			
			// The two lines match the keys that getCurrentBatchNumber and getCurrentTransactionId
			// read back through readFileAsHashMap. For example, ("15", "3") writes
			// "TransactionId=15" and then "CurrentBatchNumber=3", with no trailing newline.
			writer.write("TransactionId="+transactionId);
			writer.newLine();
			
			writer.write("CurrentBatchNumber="+batchNumber);
			
			writer.flush();
			writer.close();
		}
		catch(Exception e)
		{
			log.error("Could not write into file:"+transactionCounterFile);
			try{ if(writer != null) writer.close(); }catch(Exception e1){ }
			return (false);
		}
		
		return (true);
	}
	
	static HashMap convertParamDownloadResponseToHashMap(SVResponse svResponse)
	{
		HashMap map = null;
		
		// A null response gives null rather than an empty map.
		if(svResponse == null)
			return (map);
		
		try
		{
			map = new HashMap();
			
			// String getters store their values as returned, including null. Numeric and boolean
			// getters are turned into text with String.valueOf. CurrentBatchNumber and
			// TransactionId use the same key names as the transaction counter file.
			map.put("AcquirerId",svResponse.getAcquirerId());
			map.put("DateAtServer",String.valueOf(svResponse.getDateAtServer()));
			map.put("CurrentBatchNumber",String.valueOf(svResponse.getCurrentBatchNumber()));
			map.put("MerchantName",svResponse.getMerchantName());
			map.put("MerchantOutletName",svResponse.getMerchantOutletName());
			map.put("OrgName",svResponse.getOrganizationName());
			map.put("POSEntryMode",svResponse.getPosEntryMode());
			map.put("POSName",svResponse.getPosName());
			map.put("POSTypeId",svResponse.getPosTypeId());
			map.put("OutletAddress1",svResponse.getOutletAddress1());
			map.put("OutletAddress2",svResponse.getOutletAddress2());
			map.put("OutletCity",svResponse.getOutletCity());
			map.put("OutletPinCode",svResponse.getOutletPinCode());
			map.put("OutletState",svResponse.getOutletState());
			map.put("OutletTelephone",svResponse.getOutletTelephone());
			map.put("TransactionId",String.valueOf(svResponse.getTransactionId()));
			map.put("TerminalId",svResponse.getTerminalId());
			map.put("ReceiptFooterLine1",svResponse.getReceiptFooterLine1());
			map.put("ReceiptFooterLine2",svResponse.getReceiptFooterLine2());
			map.put("ReceiptFooterLine3",svResponse.getReceiptFooterLine3());
			map.put("ReceiptFooterLine4",svResponse.getReceiptFooterLine4());
			map.put("IntegerAmounts",String.valueOf(svResponse.isIntegerAmounts()));
			map.put("NumericUserPwd",String.valueOf(svResponse.isNumericUserPwd()));
			map.put("MaskCardNumber",String.valueOf(svResponse.isMaskCardNumber()));
			map.put("InvoiceNumberMandatory",String.valueOf(svResponse.isInvoiceNumberMandatory()));
			map.put("CultureName",svResponse.getCultureName());
			map.put("CurrencySymbol",svResponse.getCurrencySymbol());
			map.put("CurrencyPosition",svResponse.getCurrencyPosition());	
			map.put("CurrencyDecimalDigits",String.valueOf(svResponse.getCurrencyDecimalDigits()));
			map.put("DisplayUnitForPoints",svResponse.getDisplayUnitForPoints());
		}
		catch(Exception e)
		{
			log.error(POSMessages.getMessage(POSMessages.UNKNOWN_ERROR));
			log.error("Exception - ",e);
			// Any getter failure discards the partly filled map and returns null.
			map = null;
		}		
		
		return (map);
	}
	
	public static String getCardNumberFromTrackData(String trackData)
	{
		String cardNumber = null;
		
		// Null, "", and the text "null" are all rejected before any format check.
		if(isNullOrEmpty(trackData))
		{
			log.warn("TrackData value is Empty or Null");
			return (null);
		}
		
		try
		{
			// Only fixed messages are logged here, never the track or card data itself.
			if(Configuration.isDebugEnabled)
				log.info("Track data obtained");
						
			// The three formats are tried in order: 32 characters containing "=", then 34
			// characters wrapped in ";" and "?", then the barcode check. The first format returns
			// the text before the first "=".
			if ((trackData.length()== TRACK2_WITHOUT_SENTINEL_LENGTH ) && (trackData.indexOf("=") != -1))
			{
				log.info("Track-2 without sentinels format");
				String[] trackSplit=trackData.split("=");
				String cardNumberPart= trackSplit[0];
				cardNumber = cardNumberPart;
			}
			else if(trackData.length() == TRACK2_WITH_SENTINEL_LENGTH && trackData.startsWith(";") && trackData.endsWith("?")&& (trackData.indexOf("=") != -1))
			{
				log.info("Track-2 format");
				// For example ";1234567890123456=...?" gives ";1234567890123456" before the "=".
				// Splitting that on ";" gives an empty first element, so index 1 holds
				// "1234567890123456".
				String[] trackSplit=trackData.split("=");
				String cardNumberPart= trackSplit[0];
				if(cardNumberPart.indexOf(";") == -1)
				{
					log.error("Error in TrackData format");
					return(null);
				}
				cardNumber = cardNumberPart.split(";")[1];
			}
			else if (BarCodeReaderUtility.IsBarCode(trackData)){
				log.info ("Barcode format");
				cardNumber = BarCodeReaderUtility.GetCardNumber(trackData);
			}
			else
			{	
				log.error("Unsupported TrackData format");
				return(null);
			}						
			
			if(Configuration.isDebugEnabled)
				log.info("Card Number extracted");
		
			return (cardNumber);
		}
		catch(Exception e)
		{
			// Any exception during extraction falls through to the null return.
			log.error("900:" + POSMessages.getMessage(POSMessages.UNKNOWN_ERROR));
		}
		
		return (null);
	}
	
	// Return whether CardNumber or TrackData is available in the given map
	static boolean isCardNumberOrTrackDataAvailable(HashMap requestMap)
	{
		// Only checks that a key is present; its value may still be empty.
		if((requestMap.containsKey("CardNumber")) || (requestMap.containsKey("TrackData")))
		{
			return (true);
		}
		
		return (false);
	}
	
	// Return whether CardProgramGroupName is available in the given map
	static boolean isCardPrgGrpAvailableAndValid(HashMap requestMap)
	{
		// The key must be present and its value non-empty; the text "null" counts as missing.
		if((!requestMap.containsKey("CardProgramGroupName")) || (isNullOrEmpty(requestMap.get("CardProgramGroupName"))))
		{
			return (false);
		}
		
		return (true);
	}
	
	/*
	 * Strips non-digit characters from the whole part of the value and parses it,
	 * rounded to the currency's decimal digits. Returns -1 for empty or invalid input.
	 */
	public static double getDouble(String value)
	{
		// A worked example with two currency decimal digits: "1,234.567" splits at the last "."
		// into "1,234" and "567". The whole part is stripped to "1234", giving "1234.567", which
		// is then rounded to 1234.57. Signs are stripped as well, so "-5" gives 5, and -1 is left
		// to mean failure only.
		double retValue = -1;
		String fullNumber = null;
		value = ((value == null) ? "" : value.trim());
		if(value.length() <= 0)
			return (-1);
		int iIndex = value.lastIndexOf(".");
		
		// If the value does not have a "." and the value is not in floating point format
		if (iIndex == -1)
		{
			// Text with no digits strips to "", and Double.parseDouble("") throws, so the result
			// is -1.
			fullNumber = value.replaceAll("[^0-9]","");
		}
		else
		{
			String decimalPart = getDecimalPart(value);
			String wholePart = getWholePart(value);
			
			int iLen = decimalPart.length();
			// A trailing "." with nothing after it, such as "5.", strips to "5". Non-digits in the
			// decimal part are not stripped, so "12.3a" fails to parse and gives -1.
			if (iLen > 0)
				{
				fullNumber = wholePart.replaceAll("[^0-9]","");
				fullNumber = fullNumber + "." + decimalPart;
				}
			else
				{
					fullNumber = value.replaceAll("[^0-9]","");
				}
		}
		
		try
		{
			retValue = Double.parseDouble(fullNumber);
			retValue = getFormattedDouble(retValue);
		}
		catch(Exception e)
		{
			log.error(e);
			retValue = -1;
		}
		return(retValue);
	}
	
	public static String getDecimalPart(String value)
	{
		// Splits at the last ".", so "1.234.56" gives "56" here and "1.234" from getWholePart.
		int iIndex = value.lastIndexOf(".");
		if (iIndex == -1)
		{
			return ""; //should not happen routine called only if decimal exists
		}
		return (value.substring(iIndex+1));
	}
	
	public static String getWholePart(String value)
	{
		int iIndex = value.lastIndexOf(".");
		if (iIndex == -1)
		{
			return value; // should not happen routine is called only if decimal exists
		}
		return (value.substring(0, iIndex));
	}
	
	public static double getFormattedDouble(double value)
	{
		String format="#.##";
		int decimalDigits = 2;
		format = getCurrencyFormat();		
		// US symbols make the formatted text use "." as the decimal separator, so
		// Double.parseDouble reads it back whatever the default locale is. The "#" pattern has no
		// grouping, so no commas appear.
		DecimalFormat decimalFormat = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
		
		// DecimalFormat rounds half-even by default, so 0.125 with "#.##" becomes 0.12, and 0.135
		// becomes 0.14.
		return Double.parseDouble(decimalFormat.format(value));
	}	
	
	public static String getCurrencyFormat()
	{
		// Pattern for the currency's decimal digits, two places by default
		
		int decimalDigits = getCurrencyDecimalDigits();
		String format="#.##";
		
		// Digits 1 to 4 map to that many places; 0, negative values, or values above 4 fall back
		// to "#.##".
		if(decimalDigits == 1)	
		{	
			format = "#.#";
		}
		else if(decimalDigits == 2)
		{
			format = "#.##";
		}
		else if(decimalDigits == 3)
		{
			format = "#.###";
		}
		else if(decimalDigits == 4)
		{
			format = "#.####";
		}
		
		return (format);
		
	}
	
	public static int getCurrencyDecimalDigits()
	{
		try
		{
			// A missing or "null" value gives the default of 2; a non-numeric value throws and
			// also gives 2 through the catch.
			if(isNullOrEmpty(ParamDownload.getCurrencyDecimalDigits()))
			{
				// Default value of decimal digits when not available
				return (2);		
			}
			else
			{	
				return (Integer.parseInt(ParamDownload.getCurrencyDecimalDigits()));
			}
		}
		catch(Exception e)
		{
			log.error(e);
			// Default value of decimal digits when not available
			return (2);
		}
	}
	// Validate the amount which are send as string
	public static boolean isValidDouble(String value)
	{
		try
		{
			// Accepts anything Double.parseDouble accepts, including surrounding whitespace,
			// "1e3", "NaN" and "Infinity". Null throws NullPointerException and gives false.
			Double.parseDouble(value);
			return (true);
		}
		catch(Exception e)
		{
			log.error(e);
			return (false);
		}
	}
	
	public static Boolean getBoolean(String value)
	{
		Boolean retVal = null;
		
		value = ((value == null) ? "" : value.trim());
		
		if(value.length() <= 0)
			return(retVal);
		
		try
		{
			// The Boolean(String) constructor does not throw: it gives TRUE only for "true" in any
			// case, and FALSE for any other non-blank text. So null comes back only for null or
			// blank input.
			retVal = new Boolean(value);
		}
		catch(Exception e)
		{
			log.error("boolean is not in accepted format",e);
			retVal = null;
		}
		
		return (retVal);
		
	}
	
	public static int getInt(String value)
	{
		// -1 doubles as the failure value, so an input of "-1" cannot be told apart from bad
		// input. For example, " 42 " gives 42, while "4.0" and values beyond int range give -1.
		int retVal = -1;
		
		value = ((value == null) ? "" : value.trim());
		
		if(value.length() <= 0)
			return(retVal);
		
		try
		{
			retVal = Integer.parseInt(value);
		}
		catch(Exception e)
		{
			log.error("Integer is not in numeric format",e);
			retVal = -1;
		}
		
		return (retVal);
		
	}

	
	public static long getLong(String value)
	{
		// Same contract as getInt, but with long range.
		long retVal = -1L;
		
		value = ((value == null) ? "" : value.trim());
		
		if(value.length() <= 0)
			return(retVal);
		
		try
		{
			retVal = Long.parseLong(value);
		}
		catch(Exception e)
		{
			log.error("Long is not in numeric format",e);
			retVal = -1;
		}
		
		return (retVal);
	}
	
	static String checkAndAddTrailingFileSeparator(String path)
	{
		// A null path throws NullPointerException.
		if(path.endsWith(File.separator) == true)
		{
			return (path);
		}
		else
		{
			return (path + (File.separator));
		}
	}
	
	// Use this method for setting the response code and response message in 
	// response map.
	// This is generic for all classes in POS client
	// Based on the transaction status, it returns the response code and response message accordingly 
	static void setResponseCodeInResponseMap(HashMap responseMap,int transactionStatus)
	{
		// Populate Response Code
		responseMap.put("ResponseCode", String.valueOf(transactionStatus));
		
		// Looking up the response message - Need not check for null
		responseMap.put("ResponseMessage", String.valueOf(POSMessages.getMessage(transactionStatus)));
	}

	// Overloaded method
	static void setResponseCodeInResponseMap(HashMap responseMap, int code, String msg)
	{
		// Set Repsonse Code
		responseMap.put("ResponseCode", String.valueOf(code));

		// Set Response Message
		responseMap.put("ResponseMessage", msg);
	}

	// Prints the data in use
	public static boolean print(StringBuffer printData)
	{
		return (Printer.print(printData));
	}
	
	// Gets the receipt and prints the receipt. Returns a boolean based on print
	// status
	public static boolean print(HashMap requestMap, HashMap responseMap, String printFormat, int printColumns)
	{
		return (Printer.print(requestMap, responseMap, printFormat, printColumns));
	}

	// Returns the receipt to be printed
	public static StringBuffer getReceipt(HashMap requestMap, HashMap responseMap, String printFormat, int printColumns)
	{
		// Builds the receipt without printing it, using the same arguments as the printing
		// overload.
		return (Printer.getReceipt(requestMap, responseMap, printFormat, printColumns));
	}
	
	static HashMap getCurrentBatchNumberAndTransactionId()
	{
		try
		{
			// readFileAsHashMap handles its own I/O errors by returning null, so this catch only
			// covers failures such as resolving the file name.
			return (GCPOSUtils.readFileAsHashMap(Configuration.getTransactionCounterFile()));
		}
		catch(Exception e)
		{
			log.error("Error while reading " + Configuration.getTransactionCounterFile(),e);
		}
		
		return (null);
	}
	
	static long getCurrentBatchNumber()
	{
		HashMap map = GCPOSUtils.getCurrentBatchNumberAndTransactionId();
		
		// -1 is returned when the counter file is missing, empty, lacks the key (toString on null
		// throws), or holds a non-numeric value; isInvalidBatchNumber tests for that value.
		long	batchNumber = -1;
		
		if(isNullOrEmpty(map) == false)
		{
			try
			{
				batchNumber = Long.parseLong(GCPOSUtils.getCurrentBatchNumberAndTransactionId().get("CurrentBatchNumber").toString());
			}
			catch(Exception e)
			{
				log.error(POSMessages.getMessage(POSMessages.TRANSACTIONID_BATCHNUMBER_CORRUPT));
				
				batchNumber = -1;
			}
		}
		
		return (batchNumber);
	}
	
	static long getCurrentTransactionId()
	{
		HashMap map = GCPOSUtils.getCurrentBatchNumberAndTransactionId();
		
		// Same -1 contract as getCurrentBatchNumber, for the TransactionId key.
		long	transactionId = -1;
		
		if(isNullOrEmpty(map) == false)
		{
			try
			{
				transactionId = Long.parseLong(GCPOSUtils.getCurrentBatchNumberAndTransactionId().get("TransactionId").toString());
			}
			catch(Exception e)
			{
				log.error(POSMessages.getMessage(POSMessages.TRANSACTIONID_BATCHNUMBER_CORRUPT));
				
				transactionId = -1;
			}
		}
		
		return (transactionId);
	}
	
	static HashMap getBatchCloseParameters()
	{
		try
		{
			// Persisted state is loaded before the batch management file is read. An exception
			// from either step gives null.
			Initialize.loadFromPersistence();
			
			return (BatchManagement.loadBatchManagementFile());
		}
		catch(Exception e)
		{
			log.error("Error while reading Batch management information",e);
		}
		
		return (null);
	}
	
	static HashMap getPOSParameters()
	{
		Initialize.loadFromPersistence();
		
		// Returns Initialize's static map itself, so changes the caller makes to it show up in
		// that shared field.
		HashMap paramDownloadMap = Initialize.paramDownloadMap;
		
		return (paramDownloadMap);
	}
	
	public static boolean createFile(String filePath)
	{
		File file = new File(filePath);
		
		// An existing path counts as success, even if it is a directory. Parent directories are
		// not created, so a missing parent makes createNewFile throw and the method returns false.
		if(file.exists() == true)
		{
			return (true);
		}
		else
		{
			try
			{
				return (file.createNewFile());				
			}
			catch(Exception e)
			{
				log.error("Error while creating file:"+filePath,e);
			}
			
			return (false);
		}		
	}
	
	public static boolean deleteFile(String filePath)
	{
		File file = new File(filePath);
		
		// An absent file counts as success; File.delete returns false for a non-empty directory.
		if(file.exists() == false)
		{
			return (true);
		}
		else
		{
			try
			{
				return (file.delete());				
			}
			catch(Exception e)
			{
				log.error("Error while deleting file:"+filePath,e);
			}
			
			return (false);
		}		
	}
	
	static boolean isThereAPendingBatchClose()
	{
		try
		{
			// With the check disabled in configuration, a pending batch close is never reported,
			// even when the marker file exists.
			if(Configuration.isBatchCloseCheckSet() == false)
			{
				return (false);
			}
			
			File file = new File(Configuration.getBatchCloseInitiatedFile());
			
			if(file != null && file.exists())
				return (true);
		}
		catch(Exception e)
		{
			log.error("Batch Close Check failed:",e);
		}
		
		return (false);
	}
	
	static boolean isMaxTransactionLimitReachedForBatch()
	{
		long currentTransactionId = getCurrentTransactionId();
		
		// For example, with a limit of 1000 the limit is reached at transaction id 999 but not at
		// 998. When the counter file cannot be read, the id is -1.
		if(currentTransactionId >= (Configuration.getBatchTransactionLimit() - 1))
			return (true);
		else
			return (false);
	}

	static String encrypt(String dataMapAsString)
	{
		// Convert this to a HashMap
		HashMap dataMap = GCPOSUtils.getHashMapFromDataString(dataMapAsString);
		
		// Encrypt password
		dataMap = encryptPassword(dataMap);
		
		// Encrypt CardNumber
		dataMap = encryptCardNumber(dataMap);
		
		// Encrypt TrackData
		dataMap = encryptTrackData(dataMap);
		
		return (GCPOSUtils.getDataStringFromHashMap(dataMap));
	}
	
	static void encryptAndLogData(String dataToLog)
	{
		// Convert this to a HashMap
		HashMap dataMap = GCPOSUtils.getHashMapFromDataString(dataToLog);
				
		// Encrypt password
		dataMap = encryptPassword(dataMap);

		// Encrypt CardNumber
		dataMap = encryptCardNumber(dataMap);

		// Encrypt TrackData
		dataMap = encryptTrackData(dataMap);

		dataToLog = GCPOSUtils.getDataStringFromHashMap(dataMap);
		
		log.info(dataToLog);
	}
	
	static HashMap encrypt(HashMap dataMap, String tagToEncrypt)
	{
		// The passed map is modified in place and returned, which is how the three wrappers chain
		// on one map. A map without the tag is returned unchanged.
		if(dataMap.containsKey(tagToEncrypt))
		{
			String plainText = String.valueOf(dataMap.get(tagToEncrypt));
			
			// Encrypt this value
			String encryptedText = TripleDESUtility.encrypt(plainText);
			
			if(isNullOrEmpty(encryptedText) == false)
			{
				// Replace this in map with encrypted value
				dataMap.put(tagToEncrypt, encryptedText);
			}
		}
		
		return (dataMap);
	}
	
	private static HashMap encryptPassword(HashMap dataMap)
	{
		return (encrypt(dataMap, "Password"));
	}
	
	private static HashMap encryptTrackData(HashMap dataMap)
	{
		return (encrypt(dataMap, "TrackData"));
	}
	
	private static HashMap encryptCardNumber(HashMap dataMap)
	{
		return (encrypt(dataMap, "CardNumber"));
	}
	
	static List getAllTransactionsInBatch(String batchNumber)
	{
		// The log path has the form transactionDir/batchNumber/logFileName, so the batch number
		// "-1" from an unreadable counter file points to a "-1" directory.
		String transactionLogFile = Configuration.getTransactionDir() + File.separator + batchNumber + 
									File.separator + Configuration.getTransactionLogFileName();
		
		List list = new ArrayList();
		
		// General guideline> Always initialize resources as null and set them to null after using them
		// Always use finally block for closing the resources;
		BufferedReader reader = null;
		
		try
		{
			File file = new File(transactionLogFile);
			
			if(file.exists() == false)
			{
				log.error(transactionLogFile+" does not exist");
				// A missing log gives an empty list, and an I/O error partway through keeps the
				// entries already read.
				return (list);
			}
			
			reader = new BufferedReader(new FileReader(file));
			
			String line=null;
			
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				
				// Extract transaction and response as string from a regular expression
				Pattern pattern = Pattern.compile("REQUEST\\$\\$\\$(.+)\\$\\$\\$RESPONSE\\$\\$\\$(.+)\\$\\$\\$");
				
				Matcher matcher = pattern.matcher(line);
				
				// A line must match as a whole after trimming. For example
				// "REQUEST$$$A=1$$$RESPONSE$$$ResponseCode=0$$$" gives REQUEST "A=1" and RESPONSE
				// "ResponseCode=0"; other lines are skipped.
				if(matcher.matches() == true)
				{
					HashMap transactionMap = new HashMap();
					transactionMap.put("REQUEST",matcher.group(1));
					transactionMap.put("RESPONSE",matcher.group(2));
					list.add(transactionMap);
				}				
			}
		}
		catch(Exception e)
		{
			log.error("Exception ", e);
		}
		finally
		{
			try
			{
				if(reader != null)
				{
					reader.close();
					reader = null;
				}
			}
			catch(Exception e)
			{
				log.error("Exception ", e);
			}
		}
		
		return (list);
	}
	
	static List getAllTransactionsInCurrentBatch()
	{
		String batchNumber = String.valueOf(getCurrentBatchNumber());
		
		return (getAllTransactionsInBatch(batchNumber));
	}
	
	static List getAllSuccessFulTransactionsInCurrentBatch()
	{
		// Populate it both with Response and Request
		String batchNumber = String.valueOf(getCurrentBatchNumber());
		
		List transactionsList = getAllTransactionsInBatch(batchNumber);
	
		List newList = new ArrayList();
		
		for(Iterator iter = transactionsList.iterator();iter.hasNext();)
		{
			HashMap map = (HashMap)iter.next();
			
			String responseString = map.get("RESPONSE").toString();
			
			String successString = "ResponseCode=0";
			
			// A response is kept when its text contains "ResponseCode=0" anywhere.
			if(responseString.indexOf(successString) != -1)
			{
				newList.add(map);
			}
		}
		
		return (newList);
	}

	static List getAllFailedTransactionsInCurrentBatch()
	{
		// Populate it both with Response and Request
		String batchNumber = String.valueOf(getCurrentBatchNumber());
		
		List transactionsList = getAllTransactionsInBatch(batchNumber);
	
		List newList = new ArrayList();
		
		for(Iterator iter = transactionsList.iterator();iter.hasNext();)
		{
			HashMap map = (HashMap)iter.next();
			
			String responseString = map.get("RESPONSE").toString();
			
			String successString = "ResponseCode=0";
			
			// This is the exact complement of the success filter, so every entry in the batch
			// lands in one of the two lists.
			if(responseString.indexOf(successString) == -1)
			{
				newList.add(map);
			}
		}
		
		return (newList);
	}
	
	static boolean isInvalidTransactionId(String transactionId)
	{
		// "-1" is the sentinel that getCurrentTransactionId returns on failure.
		if ("-1".equals(transactionId))
			return (true);
		else
			return (false);
	}
	
	static boolean isInvalidTransactionId(long transactionId)
	{
		// String.valueOf(-1L) is "-1", so this matches the string overload.
		return (isInvalidTransactionId(String.valueOf(transactionId)));
	}
	
	static boolean isInvalidBatchNumber(String batchNumber)
	{
		if ("-1".equals(batchNumber))
			return (true);
		else
			return (false);
	}

	static boolean isInvalidBatchNumber(long batchNumber)
	{
		return (isInvalidBatchNumber(String.valueOf(batchNumber)));
	}

	// Retrieving the transaction type id from the request string
	static String getTransactionTypeId(String dataString)
	{
		// Returns "" when the request has no TransactionTypeID.
		HashMap dataMap = GCPOSUtils.getHashMapFromDataString(dataString);
		
		if(dataMap.containsKey("TransactionTypeID"))
		{
			return (dataMap.get("TransactionTypeID").toString());
		}
		
		return("");
		
	}
		
	public static void setProgramType(String pgmType)
	{
		// Values other than gift or loyalty, in any case, are ignored and the previous type is
		// kept. A null argument throws NullPointerException.
		if (pgmType.equalsIgnoreCase("Gift") || pgmType.equalsIgnoreCase("Loyalty"))
		{
			programType = pgmType.toUpperCase();
		}
	}
	
	public static String getProgramType()
	{
		return programType;
	}
	
	static int getCardPINSetting(String transName)
	{
		// For example, program type "GIFT" and transName "REDEEM" look up "GIFT_REDEEM_CARD_PIN".
		// The stored value must be a String holding an int; a non-numeric value throws
		// NumberFormatException to the caller.
		String key = getProgramType() + "_" + transName + "_CARD_PIN"; 
        if (Configuration.appConfigurationMap.containsKey(key))
        {
                return(Integer.parseInt((String)Configuration.appConfigurationMap.get(key)));
        }
        return(NA);
	}
	
	static int getCardNumberInputSetting(String transName)
	{
		// Same key scheme with the suffix "_CARD_INPUT"; an absent key gives 0, and a non-numeric
		// value throws to the caller.
		String key = getProgramType() + "_" + transName + "_CARD_INPUT"; 
        if (Configuration.appConfigurationMap.containsKey(key))
        {
        	return (Integer.parseInt((String)Configuration.appConfigurationMap.get(key)));
        }
        return(0);
	}

    static int getCardPINSettingForCardNumberManualInput(String transName)
	{
        int returnValue = 0;
        
		String key = getProgramType() + "_" + transName + "_CARDNUMBER_MANUAL_CARD_PIN"; 
		log.info(key);
        // Unlike the two methods above, a bad or non-String value is caught here and gives 0.
        try
        {	
        	if (Configuration.appConfigurationMap.containsKey(key))
        	{
        		returnValue = Integer.parseInt((String)Configuration.appConfigurationMap.get(key));
        	}
        }
        catch(Exception e)
        {
        	log.error(e);
        }
        return(returnValue);
	}
    
    public static boolean isValidApprovalCode(String approvalCode, String amount)
    {
        try
        {
            // The amount must equal the decimal text of the extracted amount exactly: for the code
            // "010203040505", "12345" passes, but "12345.00" or "012345" fails.
            if(!amount.equals(String.valueOf(getAmountFromApprovalCode(approvalCode))))
            {
                log.error("Approval code - " + approvalCode + " not valid for the amount - " + amount + " provided");
                return (false);
            }
            return (isValidApprovalCode(approvalCode));
        }
        catch(Exception e)
        {
            log.error(e.getMessage() + "\n" + e.getStackTrace());
            return (false);
        }
    }

    public static boolean isValidApprovalCode(String approvalCode)
    {
        try
        {
            // Only 12-character codes are checked; a null code throws and is caught, giving false.
            if(approvalCode.length() != 12)
            {
                log.error("Approval code not valid, length doesn't match the specification");
                return (false);
            }
            // Calculate the sum of all the values
            String amount = String.valueOf(getAmountFromApprovalCode(approvalCode));
            long evenDigitSum =0;
            for(int i =0; i < amount.length(); i++)
            {
                // Adds the digits of the amount taken from positions 1, 3, 5, 7 and 9. Leading
                // zeros drop out of the amount, but they would add 0 anyway, so this equals the
                // sum of those five digits.
                evenDigitSum += Long.parseLong(String.valueOf(amount.charAt(i)));
            }

            // The final character is added once, undoubled.
            evenDigitSum += Long.parseLong(String.valueOf(approvalCode.charAt(11)));

            // Consider all the even digit values
            // Modulus 10 value of the sum should be equal to 0
            // Double each value and sum it take mod 10 of the value and proceed
            int result = 0;
            for (int i = 0; i < approvalCode.length(); i++)
            {
                // Positions 0, 2, 4, 6, 8 and 10 are doubled, and a two-digit product adds its
                // digit sum, in the Luhn style. For example 7 doubles to 14 and adds 1+4=5.
                if(i%2 == 0)
                {
                    result = (Integer.parseInt(String.valueOf(approvalCode.charAt(i)))* 2);
                    if(result < 10)
                    {
                        evenDigitSum += result;
                    }
                    else
                    {
                        evenDigitSum = evenDigitSum + result/10 + result%10;
                    }
                }
            }

            // A worked example: "010203040505" has odd digits 1+2+3+4+5=15, last digit 5, and
            // zeros at the doubled positions. The total is 20, and 20 mod 10 = 0, so the code is
            // valid. Changing the last digit to 0 gives 15, which is rejected.
            if (evenDigitSum %10 != 0)
            {
                return (false);
            }
            else
            {
                return (true);
            }
        }
        catch(Exception e)
        {
            log.error(e.getMessage() + "\n" + e.getStackTrace());
        }
        return (false);
    }

    public static int getAmountFromApprovalCode(String approvalCode)
    {

        int amount =0;

        // ignore 1st and last digit
        try
        {
            // Skips the first character and stops before the last one, weighting odd positions 1,
            // 3, 5, 7 and 9 by 10^4 down to 10^0. For example, "010203040505" gives 12345.
            for(int i = 1, j=4; i < approvalCode.length() - 1; i+=2, j-- )
            {
            // A non-digit character throws partway through, and the amount accumulated up to that
            // point is returned.
            amount += Integer.parseInt(String.valueOf(approvalCode.charAt(i))) * (int)Math.pow(10, j);
            }

        }
        catch(Exception e)
        {
            log.error(e.getMessage() + "\n" + e.getStackTrace());
        }
        return(amount);
    }
    
    public static String getMacIdImplClassName()
    {
    	// The three fixed class names can be passed to getTerminalId(String), which loads them by
    	// reflection; the IP address name is the fallback used when no class is configured.
    	return("com.tordelix.clientapi.svpos.MacIdImpl");
    }
    
    public static String getIPAddressImplClassName()
    {
    	return("com.tordelix.clientapi.svpos.IPAddressImpl");
    } 
    
    public static String getCustomIdImplClassName()
    {
    	return("com.tordelix.clientapi.svpos.CustomIdImpl");
    }

    public static String getProfileConfigParamsFile(String jposHome)
    {
        return (jposHome +  File.separatorChar + "profile-config-params.xml");
    }

    public static Profile getActiveProfile(String jposHome)
    {
        String profileConfigFile = getProfileConfigParamsFile(jposHome);

        log.info("Profile Config Params file-" + profileConfigFile);
        // The XML file is parsed again on every call. A parse that returns null gives null, and so
        // does a file where no profile is marked active; otherwise the first active profile in
        // file order wins.
        ProfileConfigParams prgConfigParams = ProfileConfigParamsParser.deSerializeProgramConfigs(profileConfigFile);
        if (prgConfigParams == null)
        {
            return(null);
        }

        List profiles = prgConfigParams.getProfiles();

        for(int i=0;i < profiles.size();i++)
        {
            Profile profile = (Profile)profiles.get(i);

            if(profile.getActive())
            {
                return(profile);
            }
        }

        return (null);
    }

    public static Profile getPropertiesOfProfile(String profileName, String jposHome)
    {
        ProfileConfigParams prgConfigParams = ProfileConfigParamsParser.deSerializeProgramConfigs(getProfileConfigParamsFile(jposHome));
        if (prgConfigParams == null)
        {
            return(null);
        }

        List programs = prgConfigParams.getProfiles();

        for(int i=0;i < programs.size();i++)
        {
            Profile program = (Profile)programs.get(i);

            // Names match case-insensitively, and the first match in file order wins.
            if(profileName.equalsIgnoreCase(program.getName()))
            {
                return(program);
            }
        }

        return (null);
    }

    public static List getAllProfiles(String jposHome)
    {
        ProfileConfigParams prgConfigParams = ProfileConfigParamsParser.deSerializeProgramConfigs(getProfileConfigParamsFile(jposHome));
        if(prgConfigParams == null)
        {
            return(null);
        }
        return(prgConfigParams.getProfiles());
    }

    public static List getAllProfiles(String jposHome, ProfileConfigParams prgConfigParams)
    {
        // jposHome is not used here; the profiles come from the already-parsed parameters.
        if(prgConfigParams == null)
        {
            return(null);
        }
        return(prgConfigParams.getProfiles());
    }

    public static String getActiveProfileName(String jposHome)
    {
        Profile program = getActiveProfile(jposHome);
        if(program == null)
        {
            // Returns "" rather than null when no profile is active.
            return("");
        }
        return(program.getName());
    }

    public static String getUpdatedJPOSHome(String jposHome)
    {
        Profile program = getActiveProfile(jposHome);

        if(program == null)
        {
            System.out.println("active program is null");

            return(jposHome);
        }

        String mappingDir = program.getMappingDir();

        // An empty mapping directory means the profile uses jposHome itself.
        if("".equals(mappingDir))
            return(jposHome);

        return(jposHome + File.separatorChar + program.getMappingDir());
    }

    public static ArrayList getAvailableProfiles(ProfileConfigParams prgConfigParams)
    {
        // Only enabled profile names are collected, in file order; this is the list offered in the
        // selection dialog.
        ArrayList programs = prgConfigParams.getProfiles();

        ArrayList profileNames = new ArrayList();

        for(int i=0;i < programs.size();i++)
        {
            Profile prg = (Profile)programs.get(i);

            if(prg.getEnabled())
            {
                profileNames.add(prg.getName());
            }
        }

        return (profileNames);
    }

    public static String getUpdatedJPOSHome(String jposHome, HashMap reqMap)
    {
        // Resolution order: an unreadable config or disabled multi-profile gives the original POS
        // home. A ProfileToDefaultAlways name is used next. Otherwise each profile's condition is
        // evaluated against the request, with a user prompt when nothing matches.
        ProfileConfigParams prgConfigParams = ProfileConfigParamsParser.deSerializeProgramConfigs(getProfileConfigParamsFile(jposHome));
        if (prgConfigParams == null)
        {
        	return (Configuration.getOriginalPOSHome());
        	
        }
        
        if(prgConfigParams.getDisableMultiProfile().equalsIgnoreCase("true"))
        {
        	return(Configuration.getOriginalPOSHome());
        }
        
        Profile program = null;

        if(!isNullOrEmpty(prgConfigParams.getProfileToDefaultAlways()))
        {
            // When the always-default name matches no profile, the original POS home is used
            // instead of prompting.
            program = getApplicableProfile(jposHome, prgConfigParams, prgConfigParams.getProfileToDefaultAlways());

            if(program == null)
            {
            	return(Configuration.getOriginalPOSHome());
            }
            
            log.info("Using ProfileToDefaultAlways:"+program.getName());
        }
        else
        {
            program = getApplicableProfile(jposHome, prgConfigParams, reqMap);

            if(program == null)
            {
                // When no condition matches, the user picks from the enabled profiles. Cancelling
                // or choosing nothing returns null, and callers must handle that null.
                String selectedProfile = ProfileSelectionDialog.getSelectedProfile(getAvailableProfiles(prgConfigParams));

        		log.info("Profile selected by user:" + selectedProfile);
        		
        		if(isNullOrEmpty(selectedProfile))
        		{
        			return(null);
        		}
        		
                program = GCPOSUtils.getApplicableProfile(jposHome, prgConfigParams, selectedProfile);
            }
            else if(program != null && reqMap.containsKey("Profile") && !isNullOrEmpty(reqMap.get("Profile")) && !program.getName().equalsIgnoreCase(reqMap.get("Profile").toString())
            		&& !isNullOrEmpty(prgConfigParams.getProfileToDefaultOnMisMatch()))
            {
            	// Program is found but value does not match with value passed in request
            	program = getApplicableProfile(jposHome, prgConfigParams, prgConfigParams.getProfileToDefaultOnMisMatch());
            	
            	if(program == null)
            	{
                    log.info("ProfileToDefaultOnMisMatch is not set, prompting user");

                    String selectedProfile = ProfileSelectionDialog.getSelectedProfile(getAvailableProfiles(prgConfigParams));
            		
            		if(isNullOrEmpty(selectedProfile))
            		{
            			return(null);
            		}
            		
                    program = GCPOSUtils.getApplicableProfile(jposHome, prgConfigParams, selectedProfile);
            	}
            	else
            	{
                    log.info("Using ProfileToDefaultOnMisMatch:"+program.getName());
            	}
            }
            
        }

        // Setting the active profile for reference
        Configuration.activeProfile = program.getName();
        
        // Configuration.activeProfile is set before the path is built, whichever branch picked the
        // profile.
        log.info("Profile obtained:"+Configuration.activeProfile);

        String mappingDir = program.getMappingDir();
        System.out.println("Mapping dir: " +  mappingDir);

        if("".equals(mappingDir))
        {
            return(jposHome);
        }
        else
        {
            return(jposHome + File.separatorChar + program.getMappingDir());
        }
    }

    public static Profile getApplicableProfile(String jposHome, HashMap reqMap)
    {
        List programs = getAllProfiles(jposHome);

        for(int i=0;i < programs.size();i++)
        {
            Profile program = (Profile)programs.get(i);

            // Only requests carrying CardNumber can match. The identification condition is used as
            // a regular expression, and an empty condition matches any card number because
            // doesPatternMatch treats it as a wildcard.
            if(reqMap.containsKey("CardNumber") && doesPatternMatch(program.getProfileIdentificationCondition(), reqMap.get("CardNumber").toString()))
                return(program);
        }

        System.out.println("Returning null for program");

        return(null);
    }

    public static Profile getApplicableProfile(String jposHome, ProfileConfigParams prgConfigParams, HashMap reqMap)
    {
        List programs = getAllProfiles(jposHome, prgConfigParams);

        for(int i=0;i < programs.size();i++)
        {
            Profile program = (Profile)programs.get(i);

            String identificationCondition = program.getProfileIdentificationCondition();

            // Each profile's condition is evaluated as an infix expression over the request map.
            // The first profile whose result reads "true", ignoring case, wins.
            if(InfixExpressionEvaluator.evaluateExpression(identificationCondition, reqMap).equalsIgnoreCase("true"))
                return(program);
        }

        System.out.println("Returning null for program");

        return(null);
    }
    
    // Returns the profile object based on profile name
    public static Profile getApplicableProfile(String jposHome, ProfileConfigParams prgConfigParams, String profileName)
    {
		List programs = getAllProfiles(jposHome, prgConfigParams);
		
		for (int i = 0; i < programs.size(); i++)
		{
			Profile program = (Profile)programs.get(i);
			
			// The name matches ignoring case, and the first match in list order wins.
			if(profileName.equalsIgnoreCase(program.getName()))
			{
				return(program);
			}
		}
		
		System.out.println("Returning null for program");
		
		return(null);
    }
    
    public static boolean doesPatternMatch(String pattern, String entityToMatch)
    {
    	// If pattern not configured, return true
    	if((pattern == null) || (pattern.equals("")))
    	{
    		return (true);
    	}
    	
    	try
    	{
	    	Pattern p = Pattern.compile(pattern);
		    Matcher m = p.matcher(entityToMatch); 

		    // find() accepts a match anywhere in the text: "60" matches "1606". Anchors such as
		    // "^60" are needed to match only at the start.
		    if(m.find())
		    {
		    	log.info("Entity " + entityToMatch + " matched to Pattern - " + pattern );
		    	return (true);
		    }
		    else
		    {
		    	log.info("Entity " + entityToMatch + " does not match with pattern - " + pattern);
		    	return (false);
		    }
    	}
    	catch(Exception e)
    	{
    		// An invalid regular expression or a null entity ends here and gives false.
    		log.error("doesPatternMatch failed", e);	
    	}
    	
    	return (false);
    }
    
    // Splits the input on a literal delimiter
    public static Object [] split(String inputString, String delimiter)
    {
    	List strings = new ArrayList();
    	String tempString = inputString;
    	int i = 0;
    	// The delimiter is matched literally, not as a regular expression, and empty pieces
    	// between consecutive delimiters are kept. For example, split("a||b|", "|") gives ["a",
    	// "", "b"].
    	while(tempString.indexOf(delimiter)>=0)
    	{
        	strings.add(tempString.substring(0,tempString.indexOf(delimiter)));
        	tempString = tempString.substring(tempString.indexOf(delimiter)+delimiter.length(),tempString.length());
        }
        // A final piece that is empty or the text "null" is dropped.
        if(!isNullOrEmpty(tempString))
        {
        	strings.add(tempString);
        }
        return strings.toArray();
    }
    
    /*
     * This method is used to update the POS Configuration map file
     * */
    static boolean forceInitialize(HashMap initializationMap,boolean overWriteConfigFile, HashMap responseMap)
    {
    	if(Configuration.isDebugEnabled)
    	{
    		log.info("Force Initialization invoked");
    	}
    	
    	// Fill in default values for all parameters
    	Configuration.fillInDefaultValues(initializationMap);
    	
    	// 1-Merge the properties object from the HashMap with the static properties object(posConfigurationMap)
    	Configuration.posConfigurationMap.putAll(initializationMap);
    	
    	// 2-Run the Initialization with all the current POSConfigurationParameters
    	if (initializePOS(initializationMap, responseMap))
    	{
    		log.info("Force Initialization Success");
    		
    		if(overWriteConfigFile)
    		{
    			// The credentials are removed from the caller's map before the file is written, so
    			// the caller sees that map without them afterwards.
    			return (persistInitializationMap(initializationMap));    			
    		}
    		else
    		{
    			return (true);
    		}
    	}
    	else
    	{
    		log.fatal("Force Initialization Failed");
    		log.fatal("Response Code:"+responseMap.get("ResponseCode"));
    		log.fatal("Response Message:"+responseMap.get("ResponseMessage"));
    		return (false);
    	}
    }
    
    
	private static boolean initializePOS(HashMap initializationMap,HashMap outputResponseMap)
	{
		return (Initialize.initializePOS(initializationMap, outputResponseMap));
		
	}
	
	/**
	 * The configuration file is replaced by this map, not appended to, through
	 * writeHashMapIntoFile's default.
	 */
	private static boolean persistInitializationMap(HashMap initializationMap)
	{
		// Should remove all the user credentials from the map before saving
		removeCredentials(initializationMap);
		
		// Persist the initialization map if initialization is successful
		if(GCPOSUtils.writeHashMapIntoFile(Configuration.getPosConfigurationFile(), initializationMap) == false)
		{
			// Error
			log.error("Persistence of POS Configuration failed");
			return(false);
		}
		else
		{
			// Success
			log.info("POS Configuration successfully saved in " + Configuration.getPosConfigurationFile());
			return (true);
		}
	}
	
	private static boolean removeCredentials(HashMap initializationMap)
	{
		// Removes four credential keys from the map in place; the true result does not depend on
		// whether any of them were present.
		initializationMap.remove("UserId");
		initializationMap.remove("Password");
		
		initializationMap.remove("ProxyUsername");
		initializationMap.remove("ProxyPassword");
		
		return (true);
	}
    
    private static boolean parseAndEvaluate(String pattern, HashMap variableMap)
	{
		String[] individualPatternsFromOr = pattern.split("|");
		
		List individualPatterns = new ArrayList();
		
		for (int i = 0; i > individualPatternsFromOr.length; i++)
		{
			// Split the first set of pattern with "&"
			individualPatterns.add(individualPatternsFromOr[i].split("&"));
		}
		
		// Split each pattern with {=} to obtain the individual tag and its pattern
		HashMap patternMap = new HashMap();
		
		for (int i = 0; i < individualPatterns.size(); i++)
		{
			String[] keyValue = individualPatterns.get(i).toString().split("=");
			
			if (keyValue.length == 2)
			{
				patternMap.put(keyValue[0], keyValue[1]);
			}
		}
		
		// An internal map to indicate whether the tag">"pattern is matched
		HashMap matchResultMap = new HashMap();
		
		// Iterate through each tag and perform the pattern match operation for this tag
		String[] patternKeys = (String[])patternMap.keySet().toArray();
		
		for (int i = 0; i < patternKeys.length; i++)
		{
			String patternKey = patternKeys[i];
			
			// Perform this check of containsKey first because there can be keys which may not be present in the
			// variable map. It is safe to go to next key than breaking with a null pointer exception
			if(variableMap.containsKey(patternKeys[i]))
			{
				if(!isNullOrEmpty(variableMap.get(patternKeys[i])))
					matchResultMap.put(patternKeys[i], String.valueOf(doesPatternMatch(patternMap.get(patternKey).toString(),variableMap.get(patternKey).toString())));
			}
		}
		
		return (false);
	}
    
    static boolean createBatchCloseInitiatedFile()
    {
    	log.info("Creating " + Configuration.getBatchCloseInitiatedFile());
    	
    	// Creates the marker file that isThereAPendingBatchClose looks for; an existing marker
    	// counts as success.
    	return (GCPOSUtils.createFile(Configuration.getBatchCloseInitiatedFile()));
    }
    
    static boolean removeBatchCloseInitiatedFile()
    {
    	log.info("Deleting " + Configuration.getBatchCloseInitiatedFile());
    	
    	// A marker that is already absent counts as removed.
    	return (GCPOSUtils.deleteFile(Configuration.getBatchCloseInitiatedFile()));
    } 
}
