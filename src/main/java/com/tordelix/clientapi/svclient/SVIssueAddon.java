/*
 * Request class whose own logic is only choosing the transaction type id for an add-on issue. Both
 * constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVIssueAddon extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVIssueAddon(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVIssueAddon(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Only types 1 and 3 have a case, and both use the literal code 16. Type 2 and any other
		// value return 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 16;
        break;

		}

		return txnTypeId;

	}

}
