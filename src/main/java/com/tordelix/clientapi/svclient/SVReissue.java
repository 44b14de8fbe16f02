package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVReissue extends SVRequest{
	
	SVReissue(int reqType) {
		super(reqType);
	}

	SVReissue(int requestedBy, HashMap hm) {
		super(requestedBy, hm);
	}

	protected int getTransactionTypeId() {
		int txnTypeId = 0;
		// maps the request type to the server's transaction type id
		switch(requestType)
		{
		// Only request type 2 maps to transaction type 115; every other type returns 0.
		case 2 : 
			txnTypeId = 115;
			break;
		default : break;
		}
		return txnTypeId;
	}



}
