/*
 * Holds two sets of transaction identifiers. The short codes choose the operation that GCPOS
 * passes on, to TransactionManager or, for VIEW_AND_PRINT_LAST_TRANSACTION_ONPOS, to POSManager.
 * The string tags are what each transaction type's getTransactionTag returns.
 */
package com.tordelix.clientapi.svpos;

/**
 * Class with constants for the transaction codes
 */
class GCTransactionTags
{

        /**
         * Codes 0 to 18 are unique, and each GCPOS transaction method passes one of them on.
         */
        static final short ABSTRACT_TRANSACTION = 0;

        static final short CREATE_AND_ISSUE = 1;

        static final short PURCHASE_ONLY = 2;

        static final short ACTIVATE_ONLY = 3;

        static final short ACTIVATE = 4;

        static final short LOAD = 5;

        static final short REDEEM = 6;

        static final short CANCEL_ACTIVATE = 7;

        static final short CANCEL_LOAD = 8;

        static final short CANCEL_REDEEM = 9;

        static final short BALANCEENQUIRY = 10;

        static final short BATCH_CLOSE = 11;

        static final short DEACTIVATE = 12;

        static final short VIEW_AND_PRINT_LAST_TRANSACTION = 13;

        static final short GET_CUSTOMER_INFO = 14;

        static final short VIEW_AND_PRINT_LAST_TRANSACTION_ONPOS = 15;

        /**
         * GCPOS.bulkActivate sends ACTIVATE, not this code.
         */
        static final short BULK_ACTIVATE = 16;

        static final short BULK_RELOAD = 17;

        static final short REISSUE = 18;

        /**
         * Stands apart from the 0 to 18 run, so a new code must avoid both ranges.
         */
        static final short REVERSE_TRANSACTION = 101;

        /**
         * String tags do not always echo their code names, for example CREATE_AND_ISSUE pairs with
         * CR_ISSUE.
         */
        static final String ACTIVATE_STR = "ACTIVATE";

        static final String RELOAD_STR = "RELOAD";

        static final String REDEEM_STR = "REDEEM";

        static final String BAL_ENQ_STR = "BAL_ENQ";

        static final String CAN_ACTIVATE_STR = "CAN_ACTIVATE";

        static final String CAN_RELOAD_STR = "CAN_RELOAD";

        static final String CAN_REDEEM_STR = "CAN_REDEEM";

        static final String ACTIVATE_ONLY_STR = "ACTIVATE_ONLY";

        static final String BATCH_CLOSE_STR = "BATCH_CLOSE";

        static final String CREATE_AND_ISSUE_STR = "CR_ISSUE";

        static final String PURCHASE_ONLY_STR = "PURCHASE_ONLY";

        static final String GET_CUST_INFO_STR = "CUST_INFO";

        static final String DEACT_STR = "DEACT";

        static final String REISSUE_STR = "REISSUE";
}
