/*
 * Request class whose own logic is only choosing the transaction type id for deactivation. Both
 * constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVDeactivate extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVDeactivate(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVDeactivate(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 1 and 3 use the literal 10, and type 2 uses DEACTIVATE 4. getReversalCode has no
		// case for 4 and returns -1 for it. Other values give 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 10;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.DEACTIVATE;
        break;

		}

		return txnTypeId;

	}

}
