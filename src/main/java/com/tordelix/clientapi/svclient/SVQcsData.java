/*
 * Wraps a string-keyed map of request or response fields, trimming keys and values on the way in
 * and out, with typed getters that parse values through SVUtils. getDataAsString joins the entries
 * into one key=value string, and an error code and message are kept alongside the data.
 */
package com.tordelix.clientapi.svclient;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SVQcsData {

     HashMap mapKeyValues = new HashMap();
     String errorMessage = "";
     int errorCode;

     SVQcsData() { }

     SVQcsData(HashMap data)
     {
          // A null map becomes an empty one; a non-null map is used directly, so later setValue
          // calls write into the caller's map.
          mapKeyValues = (data == null ? new HashMap() : data);
     }

     public int getInt(String tagName)
     {
          return SVUtils.getInt(getValue(tagName));
     }

     public long getLong(String tagName)
     {
          return SVUtils.getLong(getValue(tagName));
     }

     public double getDouble(String tagName)
     {
          return SVUtils.getDouble(getValue(tagName));
     }

     public Date getDate(String tagName, String dateFormat)
     {
          return SVUtils.getDate(getValue(tagName), dateFormat);
     }

     public Boolean getBoolean(String tagName)
     {
	  return SVUtils.getBoolean(getValue(tagName));
     }

    /**
     * The key is trimmed before lookup, so " Name " finds the entry stored under "Name"; a null
     * key returns null.
     */
    public String getValue(String tagName)
    {
	if (mapKeyValues == null) return null;
	tagName = SVUtils.getTrimmedString(tagName);
	if (tagName == null) return null;

        Object value = mapKeyValues.get(tagName);

	return SVUtils.getTrimmedString(value);
    }

    void setValue(String tagName, Object value)
    {
	   if (mapKeyValues == null) return;
	   tagName = SVUtils.getTrimmedString(tagName);
	   if (tagName == null) return;

	   mapKeyValues.put(tagName, SVUtils.getTrimmedString(value));
    }

    /**
     * Numbers are stored as their String.valueOf text, e.g. 2.5 as "2.5" and 7L as "7".
     */
    void setValue(String tagName, int value)
    {
        setValue(tagName, String.valueOf(value));
    }

    void setValue(String tagName, long value)
    {
        setValue(tagName, String.valueOf(value));
    }

    void setValue(String tagName, double value)
    {
        setValue(tagName, String.valueOf(value));
    }

    int getErrorCode     () { return errorCode; }
    void setErrorCode (int eCode) { errorCode = eCode; }

    String getErrorMessage  () { return errorMessage; }
    void setErrorMessage (String eMessage) { errorMessage = SVUtils.getTrimmedString(eMessage);}

    // Builds "key=value" pairs joined by '&'
    public String getDataAsString()
    {
         // Entries follow HashMap iteration order and are not URL-encoded, so {a=1, b=2} may give
         // "a=1&b=2" or "b=2&a=1".
         StringBuffer postBuf = new StringBuffer();
         Set entrySet = mapKeyValues.entrySet();
         int loopCount = 0;

	 Map.Entry entry;
	 String value;

         for(Iterator it=entrySet.iterator(); it.hasNext();)
         {
              entry = (Map.Entry)it.next();
              value = SVUtils.getTrimmedString(entry.getValue());

	      // The separator goes before every entry but the first, so no leading or trailing &
	      // appears.
	      if (loopCount > 0) postBuf.append("&");
              loopCount++;

              postBuf.append(SVUtils.getTrimmedString(entry.getKey()));
              postBuf.append("=");
              postBuf.append(value);
         }

         String dataAsString = new String(postBuf);
         return dataAsString;
    }

    HashMap getDataAsHashMap()
    {
         // Returns the live map, not a copy.
         return mapKeyValues;
    }
}
