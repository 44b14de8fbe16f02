package com.tordelix.clientapi.svclient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

class SVUtils {

	static final String QC_DATE_TIME_FORMAT = "ddMMyyyyHHmmss";
	static final String QC_DATE_FORMAT = "ddMMyyyy";
	static final String QC_SERVER_DATE_FORMAT="MM/dd/yyyy HH:mm:ss";
	private static Logger log = Logger.getLogger(SVProperties.class);
	
	
	
    	
	/**Gets the trimmed string and handles null conditions for any string*/
	static String getTrimmedString(Object value)
	{
		// Blank or whitespace-only input comes back as null, never as an empty string, e.g. "  "
		// gives null.
		if (value == null) return null;
		String retVal = value.toString();
		if (retVal == null) return null;
		retVal = retVal.trim();		
		if (retVal.length() <=0) retVal = null;
		return retVal;        				
	}

	

	/**Checks the string and handles null conditions for any string*/
	static boolean isNullOrEmpty(String value)
	{
		if (value == null) return true;		
		value = value.trim();
		if (value.length() <=0) return true;
		else return false;        				
	}


	/**Checks the string and handles null conditions for any string*/
	static boolean isNullOrEmpty(Object value)
	{
		if (value == null) return true;
		String retVal = value.toString();
		if (retVal == null) return true;
		retVal = retVal.trim();		
		if (retVal.length() <=0) return true;
		else return false;        				
	}

	/** Gets the current date time as string i.e. 12/16/2008 1:05:00 PM will be returned as 16122008130500 
	 *   @return Returns the current date time as string in SVUtils.QC_DATE_TIME_FORMAT format*/
	static String getCurrentDate()
	{
		// A new formatter each call, as SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(QC_DATE_TIME_FORMAT);
		Date currDate = new Date();
		return sdf.format(currDate);
	}

	/** Gets the boolean flag as string yes & no values and returns the boolean value
	 *   @return Returns null, value or true for Yes and false for No */
	static Boolean isYesOrNo(String value)
	{
		Boolean retVal = null;			
		value = value == null ? "" : value.trim();
		// Empty input logs twice, here and in the else below, and returns null.
		if (value.length() <=0 ) log.error("Boolean is not in accepted format");
		// Matching ignores case, so "YES" and "No" are accepted; "true" is not.
		if (value.toLowerCase().equals("yes")) retVal = new Boolean (true);
		else if (value.toLowerCase().equals("no")) retVal = new Boolean (false);
		else log.error("Boolean is not in accepted format");						
		return retVal;
	}

	/** Gets the boolean string as value and returns the boolean value
	 * *@return Returns null or true or false based on what is passed*/
	static Boolean getBoolean(String value)
	{
		Boolean retVal = null;
		value = value == null ? "" : value.trim();
		if (value.length() <=0) return retVal;       			
		try {       				
			// new Boolean(String) never throws: anything other than "true" in any case gives
			// false, so "abc" returns false rather than null.
			retVal = new Boolean(value);
		}
		catch (Exception e) {
			log.error("Boolean is not in accepted format", e);
			retVal = null;
		}		
		return retVal;
	}
	
	/** Gets the integer string as value and returns the integer value 
	 *   @return Returns -1 or any positive integer*/

	static int getInt(String value)
	{
		// -1 stands for both missing and unparsable input, so a real -1 cannot be told apart.
		int retVal = -1;
		value = value == null ? "" : value.trim();
		if (value.length() <=0) return retVal;       			
		try {
			retVal = Integer.parseInt(value);
		}
		catch (Exception e) {
			log.error("Integer is not in numeric format", e);				
			retVal = -1;
		}
		return retVal;
	}
	
	
	/** Gets the long string as value and returns the long value
	 *    @return Returns -1 or any positive long*/

	static long getLong(String value)
	{
		long retVal = -1;
		value = value == null ? "" : value.trim();
		if (value.length() <=0) return retVal;       			
		try {
			retVal = Long.parseLong(value);
		}
		catch (Exception e) {
			log.error("Long is not in numeric format", e);
			retVal = -1;
		}
		return retVal;
	}

	

	/** Gets the double string as value and returns the double value
	 *  @return Returns -1 or any positive double value */
	static double getDouble(String value)
	{
		double retValue = -1;      			
		value = value == null ? "" : value.trim();
		if (value.length() <=0) return retValue;       			
		// Only the last dot can be a decimal point, and only if one to three digits follow it;
		// otherwise every non-digit is removed. "1,234.50" gives 1234.5, "1.2345" gives 12345, and
		// "-5" gives 5, so signs are lost.
		int iIndex = value.lastIndexOf(".");
		String fullNumber;
		if (iIndex ==-1) 
			fullNumber = value.replaceAll("[^0-9]","");
		else {
			String decimalPart = value.substring(iIndex + 1);
			String wholePart = value.substring(0,iIndex);	
			int iLen = decimalPart.length();		
			if (iLen == 1 || iLen == 2 || iLen == 3) {
				fullNumber	= wholePart.replaceAll("[^0-9]","");
				// Non-digits after the dot are kept, so "12.5a" fails to parse and returns -1.
				fullNumber = fullNumber + "." + decimalPart;
			}
			else fullNumber = value.replaceAll("[^0-9]","");
		}

		try {
			retValue = Double.parseDouble(fullNumber);
		}
		catch (Exception e) {           				
			retValue = -1;
		}
		return retValue;
	}


	/** Gets the date as string and returns the Date object based on the format specified
	 *   @return Date formatted with the given format else null */
	static Date getDate(String value, String dateFormat)
	{      
		Date retVal = null;
		value = value == null ? "" : value.trim();
		if (value.length() <=0) return retVal;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			retVal = sdf.parse(value);
		}
		catch (Exception e) {      					
			log.error("Date is not in accepted format - " + value, e);
			retVal = null;
		}      			
		return retVal;
	}
	
	/** Gets the date Object as string and returns the string format specified
	 * @return String formatted with the given format else null */
	static String getDateAsString(Date value, String dateFormat)
	{
		// Null gives an empty string, while a bad format gives null.
		if (value == null) return "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			return sdf.format(value);
		}
		catch (Exception e) {      					
			log.error("Date is not in accepted format - " + value, e);
			return null;
		}      			
	}

	/** Gets the tags specified and checks if the parameters with those tags are valid / available in the given hash tables
	 * @return returns true if all are valid else returns false */	
	static boolean manadatoryParametersPresent (String[] tags, HashMap hashMap) {
		// Type code 4 cannot come from SVTags.getDataType, so case 4 is never taken.
		if (tags == null || hashMap == null) return false;
		if (tags.length ==0) return true;

		String tagName;
		int type;
		String value;
		for (int i=0; i < tags.length;i++) {
			tagName = tags[i];		    	
			if (isNullOrEmpty(tagName)) continue;		    	   
			// Values must be Strings; another type in the map throws ClassCastException.
			value = (String)hashMap.get(tagName);
			// 1 = int, 2 = long, 3 = double, 4 = boolean, otherwise string
			type = SVTags.getDataType(tagName);
			switch (type) {
			case 1:
				// Missing or unparsable numeric values fail through the -1 sentinel, and so does
				// any negative value.
				if (SVUtils.getInt(value) < 0) return false;
				break;
			case 2:
				if (SVUtils.getLong(value) < 0) return false;
				break;
			case 3:
				if (SVUtils.getDouble(value) < 0) return false;
				break;
			case 4:
				if ( SVUtils.getBoolean(value) == null) return false;
				break;
			default:
				if (isNullOrEmpty(value)) return false;
			}
		}
		return true;
	}

	
	static List getRecentTransactions(String recentTransactions) {
		return getConcatedList(recentTransactions, 1);
	}
	
	static List getCorporates(String corporateList) {
		return getConcatedList(corporateList, 2);
	}
	
	/**
	 * Rows each begin with "{" and end with one closing character; the text before the first "{"
	 * is skipped. E.g. "{a|b}{c}" gives two items, one set from "a" and "b", one from "c".
	 */
	static List getConcatedList(String concatedList, int type) {		
		if (isNullOrEmpty(concatedList)) return null;
		List list = new ArrayList();
		String[] rows = concatedList.split("\\{");
		for (int iCount =1;iCount < rows.length; iCount++) {
			SVConcatedList item = null;
			// Any type other than 1 or 2 leaves item null, and the setValue call below throws
			// NullPointerException.
			if (type == 1) item = new SVRecentTransactions();
			else if (type == 2) item = new SVCorporates();			
			// An empty row, as in "{{", has length 0 here and substring throws.
			String keyvaluepairs = rows[iCount].substring(0, rows[iCount].length()-1);
			// Fields are split on "|" and handed to setValue in order, so each item maps position
			// by itself.
			String[] keyvalues = keyvaluepairs.split("[|]");
			for (int jCount =0;jCount < keyvalues.length; jCount++)
				item.setValue(keyvalues[jCount]);				
			list.add(item);
		}
		return list;
	}
									
}
