/*
 * Builds a reversal request from the fields of an earlier transaction: every entry is copied with
 * key and value trimmed, and the earlier TransactionTypeID is replaced by its reversal code.
 */
package com.tordelix.clientapi.svclient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SVReverseTransaction extends SVRequest {
	private int txnTypeId = 0;

	SVReverseTransaction(int type, HashMap transactionData)
	{
		super(type);

		Set entrySet = transactionData.entrySet();
		Iterator it = entrySet.iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			setValue(SVUtils.getTrimmedString(entry.getKey()), SVUtils.getTrimmedString(entry.getValue()));
		}

		SVQcsData txnData = new SVQcsData(transactionData);
		int txnTypeId = txnData.getInt("TransactionTypeID");
		int txnReversalCode = SVGiftCardCodes.getReversalCode(txnTypeId);

		// No positive reversal code means the type cannot be reversed, so construction fails.
		if(txnReversalCode <= 0)
			throw new IllegalArgumentException("Reversal Code not found for this operation.");
		setTransactionTypeId(txnReversalCode);
		this.txnTypeId = txnReversalCode;
	}

	protected int getTransactionTypeId()  {
		return txnTypeId;
	}
}
