package com.tordelix.clientapi.svclient;

import java.util.HashMap;

/**
 * Base class for records built from "key~value" strings and stored in a raw HashMap.
 */
abstract class SVConcatedList {
	
	HashMap hashMap = new HashMap();

	// Entries come as "key~value"; a missing value is stored as null.
	void setValue(String keyvaluepair) {
		// For "a~b~c" there are three parts, so the value is stored as null rather than "b".
		String[] keyvalue = keyvaluepair.split("[~]");
		String value = null;
		if (keyvalue.length==2) value = keyvalue[1];
		hashMap.put(keyvalue[0], value);	
	}

	String getValue(String key) {
		// Absent and null values both read as "", so callers never receive null.
		return (String)((hashMap.get(key)!= null) ? hashMap.get(key) : "");
	}
}
