/*
 * Request class whose own logic is only choosing the transaction type id for a customer info
 * lookup. Both constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVGetCustomerInfo extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVGetCustomerInfo(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVGetCustomerInfo(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 2 and 3 both map to GET_CUSTOMER_INFO 129, through two separate cases. Type 1 has
		// no case and, like any other value, returns 0.
		switch(requestType){

			case 2:
        txnTypeId = SVGiftCardCodes.GET_CUSTOMER_INFO;
        break;

			case 3:
        txnTypeId = SVGiftCardCodes.GET_CUSTOMER_INFO;
        break;

		}

		return txnTypeId;

	}

}
