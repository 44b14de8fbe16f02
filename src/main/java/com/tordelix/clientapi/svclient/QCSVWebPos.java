/*
 * Checks the arguments of the web POS calls and turns them into request objects, all built with
 * request type 2. initLibrary checks the mandatory connection and login settings, stamps the
 * properties with type 2 and hands them to SVClient.initLibrary, passing its return code back;
 * isLibraryInitialized asks SVClient for its state. The request builders only fill in a request
 * and return it, so the caller runs execute() on it. Any failed check throws
 * IllegalArgumentException, after writing the offending values to the debug log when that level is
 * on, with PINs and passwords left out.
 */
package com.tordelix.clientapi.svclient;

import org.apache.log4j.Logger;

public class QCSVWebPos {

    /**
     * Shared by all the static methods; each debug message is built only after isDebugEnabled()
     * returns true, so no string work is done when that level is off.
     */
    private static Logger log = Logger.getLogger(QCSVWebPos.class);

    //Returns 0 for success and <> 0 for error; Check the Log files for more details on the error
    public static int initLibrary(SVWebPosProperties webPosProperties){

        // A null argument is rejected before any getter is called, since calling one would throw
        // NullPointerException; the debug line here can only ever print null.
        if (webPosProperties == null) {
            if (log.isDebugEnabled())
            {
                log.debug("SVWebPosProperties=" + webPosProperties);
            }
            throw new IllegalArgumentException("Input is null");
        }

        // Seven text settings must be non-empty; the port number, the secure connection flag and
        // the two timeouts are not checked here.
        if (SVUtils.isNullOrEmpty(webPosProperties.getServerName())
                || SVUtils.isNullOrEmpty(webPosProperties.getServerURL())
                || SVUtils.isNullOrEmpty(webPosProperties.getForwardingEntityId())
                || SVUtils.isNullOrEmpty(webPosProperties.getForwardingEntityPassword())
                || SVUtils.isNullOrEmpty(webPosProperties.getTerminalId())
                || SVUtils.isNullOrEmpty(webPosProperties.getUsername())
                || SVUtils.isNullOrEmpty(webPosProperties.getPassword())) {

            // Lists the checked values so the log shows which one was empty, but the two passwords
            // are not written to it.
            if (log.isDebugEnabled()) {
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("ServerName=");
                sbuf.append(webPosProperties.getServerName());
                sbuf.append(" | ServerURL=");
                sbuf.append(webPosProperties.getServerURL());
                sbuf.append(" | ForwardingEntityId=");
                sbuf.append(webPosProperties.getForwardingEntityId());
                sbuf.append(" | TerminalId=");
                sbuf.append(webPosProperties.getTerminalId());
                sbuf.append(" | Username=");
                sbuf.append(webPosProperties.getUsername());
                log.debug(new String(sbuf));
            }
            throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
        }

        // The type is set on the caller's own object before delegating, so that object carries
        // type 2 afterwards.
        webPosProperties.setSvType(2);
        return SVClient.initLibrary(webPosProperties);
    }

    /**
     * Reads SVClient's state only; it does not tell whether initialization went through this
     * class.
     */
    public static boolean isLibraryInitialized(){
        return SVClient.isInitialized();
    }

    //------------ Financial Transactions

    public static SVRequest balanceEnquiry(String cardNumber, String cardPin, String additionalTxnRef1) {

        // Only card number and PIN are required; additionalTxnRef1 may be null or empty and is
        // stored as given.
        if (SVUtils.isNullOrEmpty(cardNumber) || SVUtils.isNullOrEmpty(cardPin)) {
            if (log.isDebugEnabled()) {
                // The PIN is not appended, only the card number and the reference.
                StringBuffer sbuf = new StringBuffer();
                sbuf.append(" | cardNumber=");
                sbuf.append(cardNumber);
                sbuf.append(" | additionalTxnRef1=");
                sbuf.append(additionalTxnRef1);
                log.debug(new String(sbuf));
            }
            throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
        }

        // The argument 2 matches the svType that initLibrary sets, and request classes use it to
        // pick their transaction type id.
        SVBalanceEnquiry svRequest = new SVBalanceEnquiry(2);
        svRequest.setCardNumber(cardNumber);
        svRequest.setCardPIN(cardPin);
        svRequest.setAdditionalTxnRef1(additionalTxnRef1);
        return svRequest;

    }

    public static SVRequest redeem(String cardNumber, String cardPin, String invoiceNumber, double amount, String additionalTxnRef1) {

        // Only negative amounts are rejected: -1.0 throws, while 0.0 builds a request.
        if (SVUtils.isNullOrEmpty(cardNumber) || SVUtils.isNullOrEmpty(cardPin) ||
                SVUtils.isNullOrEmpty(invoiceNumber) || (amount < 0)) {
            if (log.isDebugEnabled()) {
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("cardNumber=");
                sbuf.append(cardNumber);
                sbuf.append(" | invoiceNumber=");
                sbuf.append(invoiceNumber);
                sbuf.append(" | amount=");
                sbuf.append(amount);
                sbuf.append(" | additionalTxnRef1=");
                sbuf.append(additionalTxnRef1);
                log.debug(new String(sbuf));
            }
            throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
        }

        SVRedeem svRequest = new SVRedeem(2);
        svRequest.setCardNumber(cardNumber);
        svRequest.setCardPIN(cardPin);
        svRequest.setInvoiceNumber(invoiceNumber);
        svRequest.setAmount(amount);
        svRequest.setAdditionalTxnRef1(additionalTxnRef1);
        return svRequest;

    }

    public static SVRequest cancelRedeem(String cardNumber, String originalInvoiceNumber, long originalTransactionId,
                                         long originalBatchNo, String originalApprovalCode, double originalAmount,
                                         String additionalTxnRef1) {

        // Transaction id and batch number may be 0 but not negative, and the original invoice
        // number and approval code must be non-empty.
        if (SVUtils.isNullOrEmpty(cardNumber) || SVUtils.isNullOrEmpty(originalInvoiceNumber) ||
                originalTransactionId < 0L || originalBatchNo < 0L || SVUtils.isNullOrEmpty(originalApprovalCode) ||
                (originalAmount < 0)) {
            if (log.isDebugEnabled()) {
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("cardNumber=");
                sbuf.append(cardNumber);
                sbuf.append(" | originalInvoiceNo=");
                sbuf.append(originalInvoiceNumber);
                sbuf.append(" | originalTransactionId=");
                sbuf.append(originalTransactionId);
                sbuf.append(" | originalBatchNo=");
                sbuf.append(originalBatchNo);
                sbuf.append(" | originalApprovalCode=");
                sbuf.append(originalApprovalCode);
                sbuf.append(" | originalAmount=");
                sbuf.append(originalAmount);
                sbuf.append(" | additionalTxnRef1=");
                sbuf.append(additionalTxnRef1);
                log.debug(new String(sbuf));
            }
            throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
        }

        // No PIN is set, unlike redeem; the earlier sale is identified by its original invoice,
        // transaction id, batch, approval code and amount.
        SVCancelRedeem svRequest = new SVCancelRedeem(2);
        svRequest.setCardNumber(cardNumber);
        svRequest.setOriginalInvoiceNumber(originalInvoiceNumber);
        svRequest.setOriginalTransactionId(originalTransactionId);
        svRequest.setOriginalBatchNumber(originalBatchNo);
        svRequest.setOriginalApprovalCode(originalApprovalCode);
        svRequest.setOriginalAmount(originalAmount);
        svRequest.setAdditionalTxnRef1(additionalTxnRef1);

        return svRequest;

    }

    //------------  Gift Card to Gift Card Operations

    private static SVRequest cardToCardTransfer(String fromCardNumber, String fromCardPin, String invoiceNumber,
                                                double amount, String tCardNumber, String additionalTxnRef1) {
        // Same checks as redeem, plus a non-empty target card number.
        if (SVUtils.isNullOrEmpty(fromCardNumber) || SVUtils.isNullOrEmpty(fromCardPin)
                || SVUtils.isNullOrEmpty(invoiceNumber) || (amount < 0)
                || SVUtils.isNullOrEmpty(tCardNumber)) {
            if (log.isDebugEnabled()) {
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("fromCardNumber=");
                sbuf.append(fromCardNumber);
                sbuf.append(" | invoiceNumber=");
                sbuf.append(invoiceNumber);
                sbuf.append(" | amount=");
                sbuf.append(amount);
                sbuf.append(" | tCardNumber=");
                sbuf.append(tCardNumber);
                sbuf.append(" | additionalTxnRef1=");
                sbuf.append(additionalTxnRef1);
                log.debug(new String(sbuf));
            }
            throw new IllegalArgumentException("One or More of the Mandatory attributes does not have a valid value");
        }

        // A transfer is built as an SVRedeem on the source card with the target number added,
        // rather than with a request class of its own.
        SVRedeem svRequest = new SVRedeem(2);
        svRequest.setCardNumber(fromCardNumber);
        svRequest.setCardPIN(fromCardPin);
        svRequest.setInvoiceNumber(invoiceNumber);
        svRequest.setAmount(amount);
        svRequest.setTransferCardNumber(tCardNumber);
        svRequest.setAdditionalTxnRef1(additionalTxnRef1);

        return svRequest;
    }
}
