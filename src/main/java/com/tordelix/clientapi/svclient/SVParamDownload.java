/*
 * Maps request types 1, 2 and 3 all to parameter-download transaction type 19; any other request
 * type yields 0.
 */
package com.tordelix.clientapi.svclient;

class SVParamDownload  extends SVRequest {

     SVParamDownload(int requestType)
     {
          super(requestType);
     }

     protected int getTransactionTypeId()
     {
          int txnTypeId = 0;

          switch (requestType)
          {
           case 1:
           case 3:               txnTypeId = SVLoyaltyCodes.PARAM_DOWNLOAD;    break;
           case 2:               txnTypeId = 19;                               break;
          }

          return txnTypeId;
     }


}
