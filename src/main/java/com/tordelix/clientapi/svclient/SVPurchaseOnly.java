/*
 * Maps a purchase-only request's type to its transaction type: 1 or 3 give 25, 2 gives 21, and any
 * other type gives 0.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVPurchaseOnly extends SVRequest {

     SVPurchaseOnly(int requestType)
     {
          super(requestType);
     }

     /**
      * Also takes the request's field map and passes it on to SVRequest.
      */
     SVPurchaseOnly(int requestType, HashMap data)
     {
          super(requestType, data);
     }

     protected int getTransactionTypeId()
     {
          int txnTypeId = 0;

          switch (requestType)
          {
           case 1:
           case 3:               txnTypeId = SVLoyaltyCodes.PURCHASE_ONLY;    break;
           case 2:               txnTypeId = 21;                              break;
          }

          return txnTypeId;
     }

}
