package com.tordelix.clientapi.svclient;

/**
 * These codes are matched as request types, e.g. in getTransactionTypeId; values must stay
 * distinct.
 */
class SVType {
	/**Indicates that loyalty is run on switch for card transactions.*/
	static final int SWITCH_LOYALTY = 1;
	/**Indicates that gift cards are directly run on web pos card transactions.*/
	static final int WEBPOS_GIFTCARD = 2;
	/**Indicates that loyalty is run on web pos for card transactions.*/
	static final int WEBPOS_LOYALTY = 3;
}
