package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVRedeem extends SVRequest {

	SVRedeem(int reqType) {
		super(reqType);
	}

	SVRedeem(int reqType, HashMap hm){
		super(reqType, hm);
	}

	protected int getTransactionTypeId() {
		int txnTypeId = 0;
		
		// maps the request type to the server's transaction type id
		switch(requestType){
		// Request types 1 and 3 both send transaction type 9; type 2 sends 2.
		case 1 :
		case 3 :
			txnTypeId = 9;
			break;
		case 2 : 
			txnTypeId = 2;
			break;
		// Any other request type leaves the id at 0.
		default : break;
		}
		return txnTypeId;
		
	}
}
