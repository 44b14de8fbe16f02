/*
 * Request that sends customer details; request types 2 and 3 give transaction type 139, and any
 * other request type gives 0.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVSetCustomerInfo extends SVRequest 
{
	SVSetCustomerInfo(int type)
	{
		super(type);
	}

	SVSetCustomerInfo(int type, HashMap hashMap)
	{
		super(type, hashMap);
	}

	protected int getTransactionTypeId()
	{
		int txnTypeId = 0;
		// both request types map to the set-customer-info transaction
		switch(requestType)
		{
			case 2:
				txnTypeId = 139;
				break;
			case 3:
				txnTypeId = 139;
				break;
		}
		
		return txnTypeId;
	}
}
