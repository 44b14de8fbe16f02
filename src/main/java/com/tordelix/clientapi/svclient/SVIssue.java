/*
 * Request class whose own logic is only choosing the transaction type id for an issue. Both
 * constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVIssue extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVIssue(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVIssue(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 1 and 3 use the literal 7, the same code SVCreateAndIssue sends for them. Type 2
		// has no case, so it and any other value return 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 7;
        break;

		}

		return txnTypeId;

	}

}
