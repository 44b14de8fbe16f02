/*
 * Activation request whose transaction type id depends on the request type: type 2 maps to 5.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;

class SVActivate extends SVRequest
{

    SVActivate(int requestType)
    {
        super(requestType);
        return;
    }

    SVActivate(int requestType, HashMap hashMap)
    {
        super(requestType, hashMap);
        return;
    }

    /**
     * Any request type other than 2 falls through the switch and returns 0.
     */
    @Override
	protected int getTransactionTypeId()
    {
        int txnTypeId = 0;

        switch(requestType)
        {
            case 2:
                txnTypeId = 5;
                break;
        }

        return txnTypeId;
    }

}
