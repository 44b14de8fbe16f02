/*
 * Request class whose own logic is only choosing the transaction type id for an issue-only
 * request. It has a single constructor, which takes just the sv type.
 */
package com.tordelix.clientapi.svclient;

class SVIssueOnly extends SVRequest {

/*******************************************************************
Constructor
*******************************************************************/

  SVIssueOnly(int svType) {
		super(svType);
  }


/*******************************************************************
Returns the SV transaction type Id
*******************************************************************/

	protected int getTransactionTypeId() {

		int txnTypeId = 0;

		// Types 1 and 3 use 26, the same code SVActivateOnly sends for them. Type 2 and any other
		// value return 0.
		switch(requestType){

			case 1:
			case 3:
				txnTypeId = 26;
				break;

		}

		return txnTypeId;

	}

}
