package com.tordelix.clientapi.svclient;

/**
 * Transaction type ids sent to the server. Several names share one value, so a switch on these
 * constants cannot list both names of a pair as separate cases.
 */
class SVLoyaltyCodes{
    
   /*
    * Following are the transaction types used in QCS LH integration 
    */
   // QCS Batch transactions
   static final int PURCHASE_ONLY         = 25;
   static final int ACTIVATE_ONLY         = 26;

   /**
    * ISSUE and CREATE_AND_ISSUE are both 7, and their reversals are both 107. Changing one without
    * the other makes the two names disagree.
    */
   static final int ISSUE                 = 7; //Create And Issue
   static final int ISSUE_REVERSAL        = 107; // Create And Issue Reversal
   static final int ISSUE_ADDON           = 16; //Add on points to an existing card

   static final int CREATE_AND_ISSUE      = 7; //Create and issue points to card
   static final int CREATE_AND_ISSUE_REVERSAL  = 107; //Create and issue points reversal
    
   /**
    * Each reversal id is the base id plus 100 here (9 -> 109, 8 -> 108). The cancel codes below do
    * not follow that rule.
    */
   static final int REDEEM                = 9; //Redeem points from a card
   static final int REDEEM_REVERSAL       = 109; //Redeem points reversal 

   static final int BALANCE               = 11; //Get points balance on card

   static final int RELOAD                = 8; //Add more points to a card
   static final int RELOAD_REVERSAL       = 108; //Add more points reversal

   // QCS Non-Batch Transactions     
   static final int PARAM_DOWNLOAD        = 19; //Download params
   static final int BATCH_CLOSE           = 20; //Close a batch

   static final int CANCEL_RELOAD         = 15;
   static final int CANCEL_RELOAD_REVERSAL = 116;
   static final int CANCEL_REDEEM         = 14;
   static final int CANCEL_REDEEM_REVERSAL = 117;
   static final int DEACTIVATE            = 10; // Deactivate card 
   static final int CANCEL_ISSUE          = 27; // Cancel Earlier ISSUE transaction
   static final int CANCEL_ISSUE_REVERSAL = 119; // Cancel Earlier ISSUE transaction Reversal
   static final int VIEW_AND_PRINT_LAST_TRANSACTION = 18;

   static final int GET_CUSTOMER_INFO          = 129;
   static final int SET_CUSTOMER_INFO          = 139;
   
   static final int GET_CORPORATE_INFO         = 229;
    
}
