package com.tordelix.clientapi.svclient;

import java.util.HashMap;

/** Represents the details of Reprint transaction request.
 */
class  SVViewPrintLastTransaction extends SVRequest {
	/** Creates the essential objects for reprint transaction request.*/	
	SVViewPrintLastTransaction(int type)
	{
		super(type);		
	}

	SVViewPrintLastTransaction(int type, HashMap hashMap)
	{
		super(type, hashMap);		
	}

	
	/** Identifies the type of the transaction
	 * @return returns the transaction type number, 0 if none applies
	 */
	protected int getTransactionTypeId(){
		int txnTypeId = 0;
		// Both web POS types use transaction type 18; SWITCH_LOYALTY and unknown types return 0.
		switch (requestType) {
		case SVType.WEBPOS_GIFTCARD:
			// view last transaction
			txnTypeId = 18;
			break;
		case SVType.WEBPOS_LOYALTY:
			txnTypeId = 18;
			break;			
		}		 
		return txnTypeId;
	}

}
