/*
 * Request class whose own logic is only choosing the transaction type id for a load. Both
 * constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVLoad extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVLoad(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVLoad(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 1 and 3 use the literal 8. Type 2 uses RELOAD 3, which getReversalCode maps to
		// 103. Other values keep 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 8;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.RELOAD;
        break;

		}

		return txnTypeId;

	}

}
