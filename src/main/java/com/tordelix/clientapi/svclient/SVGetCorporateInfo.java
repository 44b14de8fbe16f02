/*
 * Request class whose own logic is only choosing the transaction type id for a corporate info
 * lookup. Both constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVGetCorporateInfo extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVGetCorporateInfo(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

	SVGetCorporateInfo(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
	}


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 2 and 3 both map to GET_CORPORATE_INFO 229, through two separate cases. Type 1 has
		// no case and, like any other value, returns 0.
		switch(requestType){

			case 2:
        txnTypeId = SVGiftCardCodes.GET_CORPORATE_INFO;
        break;

			case 3:
        txnTypeId = SVGiftCardCodes.GET_CORPORATE_INFO;
        break;

		}

		return txnTypeId;

	}

}
