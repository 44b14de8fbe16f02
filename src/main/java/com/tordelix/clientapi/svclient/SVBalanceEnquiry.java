/*
 * Request class whose own logic is only choosing the transaction type id for a balance enquiry.
 * Both constructors pass the sv type, and optionally a map, straight to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVBalanceEnquiry extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVBalanceEnquiry(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

	SVBalanceEnquiry(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
	}


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 1 and 3 share the literal code 11, and type 2 uses the gift card BALANCE code 6.
		// Any other value keeps 0, and getReversalCode has no case for either code.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 11;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.BALANCE;
        break;

		}

		return txnTypeId;

	}

}
