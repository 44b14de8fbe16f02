/*
 * Defines POS type codes 1 (WEBPOS) and 2 (WPOS), a lookup from a code's decimal string to its
 * name, and a check that a code is one of these two.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

public class SVPOSType {
    public static final int WEBPOS  = 1;
    public static final int WPOS    = 2;
   	
    static final HashMap posTypeMap = new HashMap();    
    
        static {
    	posTypeMap.put(String.valueOf(WEBPOS), "WEBPOS");
    	posTypeMap.put(String.valueOf(WPOS), "WPOS");
    }
    
    /**
     * Codes other than 1 or 2 find no map entry and return null.
     */
    static String getPosTypeName (int posType) {
    	return (String)SVPOSType.posTypeMap.get(String.valueOf(posType));
    }

    static boolean isValidPOS (int posType) {
    	if (posType != SVPOSType.WEBPOS &&
    	    posType != SVPOSType.WPOS   
    ) return false;
    	return true;
    }
}
