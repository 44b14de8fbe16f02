/*
 * Exposes one recent-transaction record as typed values. Each getter reads a raw string by field
 * key through the inherited getValue. Dates and amounts are then converted through SVUtils, with a
 * fixed pattern for each date field.
 */
package com.tordelix.clientapi.svclient;

import java.util.Date;

public class SVRecentTransactions extends SVConcatedList {
	
	/**
	 * Keys passed to getValue, one per field of the record.
	 */
	static String CARD_NUMBER = "CardNumber";
	static String TRANSACTION_DATE = "TransactionDate";
	static String TRANSACTION_DATE_AT_SERVER = "TransactionDateAtServer";
	static String OUTLET_NAME = "OutletName";
	static String OUTLET_CODE = "OutletCode";
	static String INVOICE_NUMBER = "InvoiceNumber";
	static String TRANSACTION_TYPE = "TransactionType";
	static String TRANSACTION_AMOUNT = "TransactionAmount";
	static String CARD_BALANCE = "CardBalance";
	static String LOYALTY = "Loyalty";



	public String getCardNumber() {
		return getValue(CARD_NUMBER);
	}
	
	public Date getTransactionDate() {
		// The transaction date holds only day, month and year, with the day first and no
		// separators.
		return SVUtils.getDate(this.getValue(TRANSACTION_DATE), "ddMMyyyy");
	}

	public Date getTransactiondateAtServer() {
		// The server date uses month-first order and includes time of day, so its pattern cannot
		// be swapped with the one above.
		return SVUtils.getDate(this.getValue(TRANSACTION_DATE_AT_SERVER), "MM/dd/yyyy HH:mm:ss");
	}

	public String getOutletName() {
		return this.getValue(OUTLET_NAME);
	}
	
	public String getOutletCode() {
		return this.getValue(OUTLET_CODE);
	}
	
	public String getInvoiceNumber() {
		return this.getValue(INVOICE_NUMBER);
	}
	
	public String getTransactionType() {
		return this.getValue(TRANSACTION_TYPE);
	}
	
	public double getTransactionAmount() {
		// Amount, loyalty and balance all arrive as text and are converted with SVUtils.getDouble.
		return SVUtils.getDouble(this.getValue(TRANSACTION_AMOUNT));
	}
	
	public double getLoyalty() {
		return SVUtils.getDouble(this.getValue(LOYALTY));
	}
	
	public double getCardBalance() {
		return SVUtils.getDouble(this.getValue(CARD_BALANCE));
	}
	
}
