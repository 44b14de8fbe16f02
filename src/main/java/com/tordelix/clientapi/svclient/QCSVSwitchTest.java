package com.tordelix.clientapi.svclient;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Sample driver for the Switch flavour of the library: loads a property file, initializes the
 * library once, then runs the createAndIssue demo if it is enabled.
 */
public class QCSVSwitchTest {

    Properties testProps = new Properties();

    /**
     * The constructor just loads the entire property file into a property object to help us retrieve the values
     * while executing different operations of the SVClient API
     * @param fileName Name of the property file specifically for this test program
     */
    private QCSVSwitchTest(String fileName) throws Exception {
        // A missing or unreadable file throws out of the constructor, and main reports it
        // without initializing anything.
        try (FileInputStream in = new FileInputStream(fileName)) {
            testProps.load(in);
        }
    }

    /**
     * Used to retrieve the values from the property file loaded earlier and populate the SVSwitchProperties object
     * which is then used to initialize the SVClient Switch library.
     */
    private void initSwitchLibrary(){

        // Only IllegalArgumentException is caught here, so any other runtime failure from
        // initLibrary reaches the catch in main instead.
        try {

            //Create an SV Switch Properties Object which will be used to initialize the Library
            SVSwitchProperties svProps = new SVSwitchProperties();

            //Sets the Acquirer ID (an identification number)
            svProps.setAcquirerId(testProps.getProperty("AcquirerId"));

            //Sets the FEID (Forwarding Entity ID)
            svProps.setForwardingEntityId(testProps.getProperty("ForwardingEntityId"));

            //Sets the Forwarding Entity Password (FEPWD)
            svProps.setForwardingEntityPassword(testProps.getProperty("ForwardingEntityPwd"));

            //Sets the VANID (Value Added Network ID) aka Server Name
            svProps.setServerName(testProps.getProperty("ServerName"));

            //Sets the URL at which the SVClient Gateway can be reached/found
            svProps.setServerURL(testProps.getProperty("ServerURL"));

            //Set the port number of the SVClient Gateway listening port
            svProps.setPortNumber(testProps.getProperty("PortNumber"));

            //Sets whether the SVClient Library needs to communicate with the SVClient Gateway via Secure
            //Connection (i.e: SSL) or not
            svProps.setSecureConnection(testProps.getProperty("SecureConnection"));

            //Sets the period in milli-seconds after which the library will exit a send/receive operation
            svProps.setTransactionTimeout(testProps.getProperty("TransactionTimeout"));

            //Sets the period in milli-seconds after which the library will exit a connection handshake operation
            svProps.setConnectionTimeout(testProps.getProperty("ConnectionTimeout"));

            //Now Stage is setup to call the initLibrary method to initialize the SVClient library
            //The return value will indicate success or failure.
            int retVal = QCSVSwitch.initLibrary(svProps);

            //Proper Error Handling Needs to be added
            if(retVal == 0) {
                System.out.println("SVClient Library Initialization - SUCCESS");
            }else{
                System.out.println("SVClient Library Initialization - FAILED");
                System.out.println("Check log file for more details");
                System.out.println("Exiting as we cannot proceed further");
                // Exits the JVM on a non-zero result, because every later operation needs an
                // initialized library.
                System.exit(-1);
            }

        }catch(IllegalArgumentException illegalException){
            //A Null/Invalid input was provided to the SVClient Library Initialization Method.
            //Fix the same and try again.
            illegalException.printStackTrace(System.out);
            // A null or blank mandatory property reaches here as IllegalArgumentException; the
            // program stops instead of running operations against an uninitialized library.
            System.exit(-1);
        }
    }

    /**
     * Demonstrates the usage of the createAndIssue operation
     */
    private void createAndIssue(){

        try {

            System.out.println("=====");
            String opkey = "opcode.7";
            String value = testProps.getProperty(opkey);
            // The operation runs only when the "opcode.7" property parses to TRUE; a missing key
            // or any other value skips it.
            if(!Boolean.TRUE.equals(SVUtils.getBoolean(value))) {
                System.out.println("Operation createAndIssue - NOT ENABLED");
                return;
            }

            System.out.println("Operation createAndIssue - EXECUTING");
            // Per-operation settings use the flag key plus a dot as prefix, e.g.
            // "opcode.7.TransactionId".
            opkey = opkey + ".";

            String transactionId = testProps.getProperty(opkey + "TransactionId");
            String terminalId = testProps.getProperty(opkey + "TerminalId");
            String amount = testProps.getProperty(opkey + "Amount");
            String cardProgramGroupName = testProps.getProperty(opkey + "CardProgramGroupName");
            String phoneNumber = testProps.getProperty(opkey + "Phone");
            String firstName = testProps.getProperty(opkey + "Firstname");
            String lastName = testProps.getProperty(opkey + "Lastname");
            String addTxnRef1 = testProps.getProperty(opkey + "AdditionalTxnRef1");

            // Prepare (Build) the Request
            SVRequest svRequest = QCSVSwitch.createAndIssue(SVUtils.getLong(transactionId),
                                                            terminalId, SVUtils.getDouble(amount), cardProgramGroupName,
                                                            phoneNumber, firstName, lastName, addTxnRef1);

            // Execute the Request and get the Response
            SVResponse svResponse = svRequest.execute();

            //Proper Error Handling Needs to be added
            if(svResponse.getErrorCode() != 0) {
                System.out.println("Operation createAndIssue - FAILED");
                System.out.println("REASON: " + svResponse.getErrorMessage());
            }else{
                //SVRequest.execute() was a success. Display the Response Data.
                System.out.println("Operation createAndIssue - SUCCESS");
                // getDataAsString is printed only when the error code is 0.
                System.out.println("SVResponse [" + svResponse.getDataAsString() + "]");
            }
        }catch(Exception e){
            // Again, Proper Exception Handling needs to be added
            e.printStackTrace(System.out);
        }

    }

    /**
     * Just checks whether the property file name has been specified or not
     * @param args Should be the 1st parameter passed to the program during initiation
     */
    private static void usage(String[] args){
        // Exactly one argument is accepted; zero or extra arguments print usage and exit with -1.
        if(args.length != 1){
            System.out.println("USAGE: java com.tordelix.clientapi.svclient.QCSVSwitchTest <Property File Name>");
            System.exit(-1);
        }
    }

    public static void main(String[] args) {

        //Just checks whether the property file name has been supplied
        usage(args);

        try {
            QCSVSwitchTest qcsvSwitchTest = new QCSVSwitchTest(args[0]);

            //Initialize the SVClient Library and then we are rest to execute your first API
            qcsvSwitchTest.initSwitchLibrary();

            // Runs only after initSwitchLibrary returns, which happens only when initialization
            // succeeded.
            qcsvSwitchTest.createAndIssue();

        }catch(Exception e){
            //Oops, Something went wrong somewhere. Properly exit out of the program
            e.printStackTrace(System.out);
        }

    }
}
