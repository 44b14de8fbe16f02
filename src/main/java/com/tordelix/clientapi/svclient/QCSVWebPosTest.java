package com.tordelix.clientapi.svclient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Interactive sample for the WebPos flavour: initializes once, then loops on a console menu until
 * the user picks an option outside 1-3.
 */
public class QCSVWebPosTest {

    Properties testProps = new Properties();


    /**
     * The constructor just loads the entire property file into a property object to help us retrieve the values
     * while executing different operations of the SVClient API
     * @param fileName Name of the property file specifically for this test program
     */
    private QCSVWebPosTest(String fileName) throws Exception{
        // A load failure propagates to main.
        try (FileInputStream in = new FileInputStream(fileName)) {
            testProps.load(in);
        }
    }

    /**
     * Just checks whether the property file name has been specified or not
     * @param args Should be the 1st parameter passed to the program during initiation
     */
    private static void usage(String[] args){
        // Exactly one argument is required, the property file path.
        if(args.length != 1){
            System.out.println("USAGE: java com.tordelix.clientapi.svclient.QCSVWebPosTest <property file name>");
            System.exit(-1);
        }
    }

    /**
     * Copies the connection and credential properties into SVWebPosProperties and initializes the
     * library; a null, blank or rejected value ends the process.
     */
    private void initWebPosLibrary(){

        try {
            //Create an SV WebPos Properties Object which will be used to initialize the Library
            SVWebPosProperties svProps = new SVWebPosProperties();

            //Sets the FEID (Forwarding Entity ID)
            svProps.setForwardingEntityId(testProps.getProperty("ForwardingEntityId"));

            //Sets the Forwarding Entity Password (FEPWD)
            svProps.setForwardingEntityPassword(testProps.getProperty("ForwardingEntityPwd"));

            //Sets the VANID (Value Added Network ID) aka Server Name
            svProps.setServerName(testProps.getProperty("ServerName"));

            //Sets the URL at which the SVClient Gateway can be reached/found
            svProps.setServerURL(testProps.getProperty("ServerURL"));

            //Sets the SVClient User ID
            svProps.setUsername(testProps.getProperty("UserId"));

            //Sets the SVClient User Password
            svProps.setPassword(testProps.getProperty("Password"));

            //Sets the Terminal Id
            svProps.setTerminalId(testProps.getProperty("TerminalId"));

            //Set the port number of the SVClient Gateway listening port
            svProps.setPortNumber(testProps.getProperty("PortNumber"));

            //Sets whether the SVClient Library needs to communicate with the SVClient Gateway via Secure
            //Connection (i.e: SSL) or not
            svProps.setSecureConnection(testProps.getProperty("SecureConnection"));

            //Sets the period in milli-seconds after which the library will exit a connection handshake operation
            svProps.setConnectionTimeout(testProps.getProperty("ConnectionTimeout"));

            //Sets the period in milli-seconds after which the library will exit a send/receive operation
            svProps.setTransactionTimeout(testProps.getProperty("TransactionTimeout"));


            //Now Stage is setup to call the initLibrary method to initialize the SVClient library
            //The return value will indicate success or failure.
            int retVal = QCSVWebPos.initLibrary(svProps);

            // A non-zero result means SVClient refused to initialize; details go only to the log.
            if(retVal == 0)
                System.out.println("SVClient Library Initialization - SUCCESS");
            else{
                System.out.println("SVClient Library Initialization - FAILED");
                System.out.println("Check log file for more details");
                System.out.println("Exiting as we cannot proceed further");
                System.exit(-1);
            }

        }catch(IllegalArgumentException illegalException){
            //A Null/Invalid input was provided to the SVClient Library Initialization Method.
            //Fix the same and try again.
            illegalException.printStackTrace(System.out);
            // Exits instead of returning, so main never reaches the menu with an uninitialized
            // library.
            System.exit(-1);
        }
    }

    public static void main(String[] args){

        //Just checks whether the property file name has been supplied
        usage(args);

        try {

            QCSVWebPosTest qcsvWebPosTest = new QCSVWebPosTest(args[0]);
            // This version string is printed as a fixed literal; it is not read from the library.
            System.out.println("\nSV Client Version:2.0.0.6\n");

            qcsvWebPosTest.initWebPosLibrary();

            //The object named "reader" is used to invoke the method readLine(), which reads the
            //option selected by the user from the console.

            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
            boolean continueFlag = true;

            while(continueFlag) {

                //Display the Sample Program Options
                System.out.println("Options Available with Sample Test Program");
                System.out.println("1.Balance Enquiry");
                System.out.println("2.Redeem Card");
                System.out.println("3.Cancel Redeem");
                System.out.println("0.Exit");

                //Prompt the user to specify the Selected Option from above options
                System.out.print("Please select an option: ");
                // readLine returns null at end of input, so charAt throws and main's catch ends
                // the loop; an empty line throws StringIndexOutOfBoundsException the same way.
                String input = reader.readLine();
                // Only the first character counts, so "12" selects option 1.
                char ch = input.charAt(0);
                switch(ch){
                    case '1': qcsvWebPosTest.balanceEnquiry(); break;
                    case '2': qcsvWebPosTest.redeem(); break;
                    case '3': qcsvWebPosTest.cancelRedeem(); break;
                    // Any character other than 1-3 ends the loop, not just '0'.
                    default: continueFlag = false;
                }
            }

        }catch(Exception e){
            //Oops, Something went wrong somewhere. Properly exit out of the program
            e.printStackTrace(System.out);
        }
    }

    /**
     * Runs a balance enquiry from the "opcode.6.*" properties when "opcode.6" is TRUE; every
     * failure is printed and the menu continues.
     */
    private void balanceEnquiry(){
        try {
            System.out.println("\n===== BALANCE ENQUIRY =====");
            String opkey = "opcode.6";
            String value = testProps.getProperty(opkey);
            // A missing flag or one that is not TRUE counts as disabled.
            if(!Boolean.TRUE.equals(SVUtils.getBoolean(value))) {
                System.out.println("Operation Balance Enquiry - NOT ENABLED");
                return;
            }

            System.out.println("Operation Balance Enquiry - EXECUTING");
            opkey = opkey + ".";
            String cardNumber = testProps.getProperty(opkey + "CardNumber");
            String cardPIN = testProps.getProperty(opkey + "CardPIN");
            String addTxnRef1 = testProps.getProperty(opkey + "AdditionalTxnRef1");

            //Prepare the Request
            SVRequest svRequest = QCSVWebPos.balanceEnquiry(cardNumber, cardPIN, addTxnRef1);
            // These values are printed before execute, so they show what the request holds before
            // it is sent.
            System.out.println("Current Batch Number:" + svRequest.getCurrentBatchNumber());
            System.out.println("Transaction Id:" + svRequest.getTransactionId());
            System.out.println("Card Number:" + svRequest.getCardNumber());

            //Now execute the Balance Enquiry SV Request and get the response
            SVResponse svResponse = svRequest.execute();
            if(svResponse.getErrorCode()!=0){
                System.out.println("Operation balanceEnquiry - FAILED");
                System.out.println("REASON: "+svResponse.getErrorMessage());
            }
            else {
                //Display the Values in the response object
                System.out.println("Operation balanceEnquiry - SUCCESS");
                System.out.println("Transaction Id:" + svResponse.getTransactionId());
                System.out.println("Approval Code:" + svResponse.getApprovalCode());
                System.out.println("Card Expiry:" + svResponse.getCardExpiry());
                System.out.println("Card Balance:" + svResponse.getCardBalance());
            }

            System.out.println("============================ \n");

        }catch(Exception e){
            // Again, Proper Exception Handling needs to be added
            e.printStackTrace(System.out);
        }
    }

    /**
     * Redeem demo driven by the "opcode.2.*" properties; the amount string is parsed with
     * SVUtils.getDouble.
     */
    private void redeem(){

        try {
            System.out.println("===== REDEEM OPERATION =====");

            String opkey = "opcode.2";
            String value = testProps.getProperty(opkey);
            if(!Boolean.TRUE.equals(SVUtils.getBoolean(value))) {
                System.out.println("Operation Redeem - NOT ENABLED");
                return;
            }

            System.out.println("Operation Redeem - EXECUTING");
            opkey = opkey+".";

            String cardNumber = testProps.getProperty(opkey + "CardNumber");
            String cardPIN = testProps.getProperty(opkey + "CardPIN");
            String invoiceNumber = testProps.getProperty(opkey + "InvoiceNumber");
            // Amount stays a string until the call below; a negative parsed value makes
            // QCSVWebPos.redeem throw IllegalArgumentException, which is caught below.
            String amount = testProps.getProperty(opkey + "Amount");
            String addTxnRef1 = testProps.getProperty(opkey + "AdditionalTxnRef1");

            //Prepare the Request
            SVRequest svRequest = QCSVWebPos.redeem(cardNumber, cardPIN, invoiceNumber, SVUtils.getDouble(amount),
                                                    addTxnRef1);
            System.out.println("Current Batch Number:" + svRequest.getCurrentBatchNumber());
            System.out.println("Transaction Id:" + svRequest.getTransactionId());
            System.out.println("Invoice Number:" + svRequest.getInvoiceNumber());
            System.out.println("Card Number:" + svRequest.getCardNumber());

            //Now execute the Redeem SV Request and get the response
            SVResponse svResponse = svRequest.execute();

            if(svResponse.getErrorCode() != 0){
                System.out.println("Operation redeem - FAILED");
                System.out.println("REASON: "+svResponse.getErrorMessage());
            }
            else {

                //Display the Values in the response object
                System.out.println("Operation redeem - SUCCESS");
                System.out.println("Transaction Id:" + svResponse.getTransactionId());
                System.out.println("Approval Code:" + svResponse.getApprovalCode());
                System.out.println("Card Expiry:" + svResponse.getCardExpiry());
                System.out.println("Card Balance:" + svResponse.getCardBalance());
            }
            System.out.println("============================ \n");

        }catch(Exception e){
            // Again, Proper Exception Handling needs to be added
            e.printStackTrace(System.out);
        }
    }

    /**
     * Cancel Redeem demo driven by the "opcode.12.*" properties; the ids, batch number and amount
     * come from the original redeem.
     */
    public void cancelRedeem(){

        try {
            System.out.println("===== CANCEL REDEEM OPERATION =====");

            String opkey = "opcode.12";
            String value = testProps.getProperty(opkey);
            if(!Boolean.TRUE.equals(SVUtils.getBoolean(value))) {
                System.out.println("Operation Cancel Redeem - NOT ENABLED");
                return;
            }

            System.out.println("Operation Cancel Redeem - EXECUTING");
            opkey = opkey+".";

            String cardNumber = testProps.getProperty(opkey + "CardNumber");
            String originalInvoiceNumber = testProps.getProperty(opkey + "OriginalInvoiceNumber");
            String originalTransactionId = testProps.getProperty(opkey + "OriginalTransactionId");
            String originalBatchNumber = testProps.getProperty(opkey + "OriginalBatchNumber");
            String originalApprovalCode = testProps.getProperty(opkey + "OriginalApprovalCode");
            // The amount key is "opcode.12.Amount", not "OriginalAmount", unlike the other
            // original values.
            String originalAmount = testProps.getProperty(opkey + "Amount");
            String addTxnRef1 = testProps.getProperty(opkey + "AdditionalTxnRef1");

            //Prepare the Request
            SVRequest svRequest = QCSVWebPos.cancelRedeem(cardNumber, originalInvoiceNumber,
                                                          SVUtils.getLong(originalTransactionId),
                                                          SVUtils.getLong(originalBatchNumber),
                                                          originalApprovalCode, SVUtils.getDouble(originalAmount),
                                                          addTxnRef1);
            System.out.println("Current Batch Number:" + svRequest.getCurrentBatchNumber());
            System.out.println("Transaction Id:" + svRequest.getTransactionId());
            System.out.println("Card Number:" + svRequest.getCardNumber());

            //Now execute the Cancel Redeem SV Request and get the response
            SVResponse svResponse = svRequest.execute();

            if(svResponse.getErrorCode() != 0){
                System.out.println("Operation Cancel Redeem - FAILED");
                System.out.println("REASON: "+svResponse.getErrorMessage());
            }
            else {

                //Display the Values in the response object
                System.out.println("Operation Cancel Redeem - SUCCESS");
                System.out.println("Transaction Id:" + svResponse.getTransactionId());
                System.out.println("Approval Code:" + svResponse.getApprovalCode());
                System.out.println("Card Expiry:" + svResponse.getCardExpiry());
                System.out.println("Card Balance:" + svResponse.getCardBalance());
            }
            System.out.println("============================ \n");

        }catch(Exception e){
            // Again, Proper Exception Handling needs to be added
            e.printStackTrace(System.out);
        }

    }
}
