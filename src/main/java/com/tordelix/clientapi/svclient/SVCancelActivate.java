/*
 * Request class whose own logic is only choosing the transaction type id for cancelling an
 * activation. Both constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVCancelActivate extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVCancelActivate(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVCancelActivate(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Only type 2 has a case, giving CANCEL_ACTIVATE 28, which getReversalCode maps to 128.
		// Types 1, 3 and any other value return 0.
		switch(requestType){

			case 2:
        txnTypeId = SVGiftCardCodes.CANCEL_ACTIVATE;
        break;

		}

		return txnTypeId;

	}

}
