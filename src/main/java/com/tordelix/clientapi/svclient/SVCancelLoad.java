/*
 * Request class whose own logic is only choosing the transaction type id for cancelling a load.
 * Both constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVCancelLoad extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVCancelLoad(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVCancelLoad(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 1 and 3 use the literal code 15. Type 2 uses CANCEL_RELOAD 13, whose reversal from
		// getReversalCode is 113. Other values keep 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 15;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.CANCEL_RELOAD;
        break;

		}

		return txnTypeId;

	}

}
