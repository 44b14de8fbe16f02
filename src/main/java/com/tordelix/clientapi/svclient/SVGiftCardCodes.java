/*
 * Holds numeric transaction codes used for request type 2 and a lookup from a transaction code to
 * its reversal code. Several names share a value. ACTIVATE and CREATE_AND_ISSUE are both 5. The
 * reversals of purchase-only, activate-only, activate and create-and-issue are all 105. Because
 * switch cases must be distinct, only one case per value can appear in getReversalCode.
 */
package com.tordelix.clientapi.svclient;

class SVGiftCardCodes {

	static final int PURCHASE_ONLY = 21;
	static final int PURCHASE_ONLY_REVERSAL = 105;
	static final int ACTIVATE_ONLY = 22;
	static final int ACTIVATE_ONLY_REVERSAL = 105;

	static final int ACTIVATE = 5;
	static final int ACTIVATE_REVERSAL = 105;
	static final int CREATE_AND_ISSUE = 5;
	static final int CREATE_AND_ISSUE_REVERSAL = 105;
	static final int REDEEM = 2;
	static final int REDEEM_REVERSAL = 102;
	static final int BALANCE = 6;
	static final int RELOAD = 3;
	static final int RELOAD_REVERSAL = 103;
	static final int PARAM_DOWNLOAD = 19;
	static final int BATCH_CLOSE = 20;
	static final int CANCEL_RELOAD = 13;
	static final int CANCEL_RELOAD_REVERSAL = 113;
	static final int CANCEL_REDEEM = 12;
	static final int CANCEL_REDEEM_REVERSAL = 112;
	static final int DEACTIVATE = 4;
	static final int CANCEL_ACTIVATE = 28;
	static final int CANCEL_ACTIVATE_REVERSAL = 128;
	static final int VIEW_AND_PRINT_LAST_TRANSACTION = 18;
	
	static final int GET_CUSTOMER_INFO = 129;
	static final int REISSUE = 115;
	static final int REISSUE_REVERSAL = 215;
	static final int SET_CUSTOMER_INFO = 139;
	static final int GET_CORPORATE_INFO = 229;

	
	/**
	 * Returns -1 for any code without a case, such as BALANCE, PARAM_DOWNLOAD, BATCH_CLOSE,
	 * DEACTIVATE, VIEW_AND_PRINT_LAST_TRANSACTION and the customer and corporate info codes. For
	 * example, REDEEM 2 gives 102, REISSUE 115 gives 215, and CREATE_AND_ISSUE hits the ACTIVATE
	 * case because both are 5, giving 105.
	 */
	static int getReversalCode(int txnCode) {

		int reversalCode = -1;


		switch(txnCode) {

			case SVGiftCardCodes.ACTIVATE:
				reversalCode = SVGiftCardCodes.ACTIVATE_REVERSAL;
			break;
	
			case SVGiftCardCodes.REDEEM: 
				reversalCode = SVGiftCardCodes.REDEEM_REVERSAL;
			break;
	
			case SVGiftCardCodes.RELOAD: 
				reversalCode = SVGiftCardCodes.RELOAD_REVERSAL;
			break;
	
			case SVGiftCardCodes.CANCEL_RELOAD: 
				reversalCode = SVGiftCardCodes.CANCEL_RELOAD_REVERSAL;
			break;
	
			case SVGiftCardCodes.CANCEL_REDEEM:
				reversalCode = SVGiftCardCodes.CANCEL_REDEEM_REVERSAL;
			break;
			
			case PURCHASE_ONLY:
				reversalCode = PURCHASE_ONLY_REVERSAL;
			break;
			
			case ACTIVATE_ONLY:
				reversalCode = ACTIVATE_ONLY_REVERSAL;
			break;
			
			case CANCEL_ACTIVATE:
				reversalCode = CANCEL_ACTIVATE_REVERSAL;
			break;
			
			case REISSUE:
				reversalCode = REISSUE_REVERSAL;
			break;

		}

		return reversalCode;
	}

}
