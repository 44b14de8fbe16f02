/*
 * Request class whose own logic is only choosing the transaction type id for an activate-only
 * request. Both constructors pass the sv type, and optionally a map, straight to SVRequest.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVActivateOnly extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

	SVActivateOnly(int svType) {
		super(svType);
	}


/*******************************************************************
Constructor of Derived Class
*******************************************************************/

  SVActivateOnly(int svType, HashMap mapToUpdate) {
		super(svType, mapToUpdate);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {
		
		int txnTypeId = 0;

		// Request types 1 and 3 share the literal code 26, which SVIssueOnly also sends for those
		// types. Type 2 uses the gift card ACTIVATE_ONLY code 22. Any other value keeps the
		// default 0.
		switch(requestType){

			case 1:
			case 3:
        txnTypeId = 26;
        break;

			case 2:
        txnTypeId = SVGiftCardCodes.ACTIVATE_ONLY;
        break;

		}

		return txnTypeId;

	}

}
