/*
 * Request class whose own logic is only choosing the transaction type id for create-and-issue.
 * Both constructors pass the sv type, and optionally a map, on to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVCreateAndIssue extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

  SVCreateAndIssue(int svType) {
		super(svType);
  }


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVCreateAndIssue(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Types 1 and 3 use the literal 7, which SVIssue also sends. Type 2 uses CREATE_AND_ISSUE
		// 5, the same value as ACTIVATE, so getReversalCode maps it to 105. Other values give 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 7;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.CREATE_AND_ISSUE;
        break;

		}

		return txnTypeId;

	}

}
