/*
 * Request class whose own logic is only choosing the transaction type id for a batch close. Both
 * constructors pass the sv type, and optionally a map, straight to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVBatchClose extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVBatchClose(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVBatchClose(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Every branch gives 20: types 1 and 3 use the literal 20, and type 2 uses BATCH_CLOSE,
		// which is also 20. Any other value keeps the default 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 20;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.BATCH_CLOSE;
        break;

		}

		return txnTypeId;

	}

}
