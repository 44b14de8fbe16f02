package com.tordelix.clientapi.svpos;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.apache.log4j.Logger;

/**
 *Prints the receipt using the Java print service, on the configured printer or else the default one.
 */
class PrintServicePrinter {
    private static Logger log = Logger.getLogger(PrintServicePrinter.class);

    /**
     *Method which calls the print operation.It
     *gets the name of the print file and the name of the printer to be used from the configuration file.
     *First writes the print data into the file specified.
     *@param printData StringBuffer containing the print data
     */
    static boolean print (StringBuffer printData){
        // The print file path comes from configuration and is overwritten on every call, so two
        // receipts printed at once share one file.
        String printFile = Configuration.getReceiptPrintFile();
        String configuredPrinter = null;
        // With no PrinterName entry configuredPrinter stays null; equalsIgnoreCase then matches no
        // service and the default printer is used.
        if(Configuration.posConfigurationMap.containsKey("PrinterName")){
            configuredPrinter = String.valueOf(Configuration.posConfigurationMap.get("PrinterName"));
        }
        // Both helpers below catch their own exceptions, so this catch is only a last guard; every
        // failure reaches the caller as a false return.
        try{
            if(!writeDataIntoFile(printData, printFile)){
                log.error("Could not write print data into file:"+printFile);
                return false;
            }
            else{
                // The printer name comes first here, the reverse of this method's own order; both
                // are Strings, so swapping them would still compile.
                return print(configuredPrinter, printFile);
            }
        }catch (Exception npe){
            log.error("Printing failed",npe);
            return false;
        }
    }

    /**
     *Writes the print data to the print file specified which is later read by the Java print service for printing.
     *@param printData StringBuffer containing the print data
     *@param fileName Name of the file to write print data into.
     */
    static boolean writeDataIntoFile(StringBuffer printData, String fileName){
        BufferedWriter bw = null;
        try{
            // FileWriter truncates an existing file, so the previous receipt's content never leaks
            // into this one.
            bw = new BufferedWriter(new FileWriter(new File(fileName)));
            bw.write(printData.toString());
            // Close flushes the buffered text; without it the file could be read for printing
            // while still empty or partial.
            bw.close();
            return true;
        }
        catch(Exception e){
            log.error("Could not write to file:"+fileName,e);
            // Closing again after a failed write only releases the file handle; an error from this
            // close is dropped because the result is already false.
            try{ if(bw != null) bw.close(); }catch(Exception e1){ }
        }
        return false;
    }

    /**
     *Method which does the printing using Java print service.
     *@param printFile Name of the print file to be printed
     *@param configuredPrinter Name of the printer configured for printing.
     */
    private static boolean print(String configuredPrinter, String printFile){
        DocPrintJob job;
        boolean printerFound = false;
        FileInputStream fis = null;
        DocAttributeSet das = null;
        PrintService  ps=null;
        PrintService si[] = null;
        try{
            // The same empty attribute set serves both the service lookup and the print request.
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet( );
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            // The empty attribute set places no restriction, so every service that accepts the
            // AUTOSENSE input stream flavor is listed.
            si = PrintServiceLookup.lookupPrintServices(flavor, aset);
            // The loop leaves ps on the last service checked even when none matches, so the
            // default lookup below must replace it.
            for (int i=0;i<si.length;i++){
                ps = si[i];
                // The name match ignores case, and the first matching service wins.
                if(ps.getName().equalsIgnoreCase(configuredPrinter)){
                    printerFound = true ;
                    break ;
                }
            }
            if(!printerFound){
                // Returns null when the system has no default printer, which ends the attempt with
                // false.
                ps = PrintServiceLookup.lookupDefaultPrintService();//called when lookup could not find a   printer or required printer.
                if(ps != null){
                    log.warn("Printer configured in configuration file could not be found");
                    log.info("Switching to default printer");
                }
                else {
                    log.error("No valid printers found, printing failed");
                    return false;
                }
            }
            if(Configuration.isDebugEnabled){
                log.info("Printing:"+printFile);
            }
            job = ps.createPrintJob();
            // The receipt is read back from disk, so the file must still hold this receipt when
            // the job is submitted.
            fis = new FileInputStream(printFile);
            das = new HashDocAttributeSet();
            // AUTOSENSE leaves the service to detect the format of the file bytes.
            Doc doc = new SimpleDoc(fis, flavor, das);
            // Returning true here only means the job was submitted, not that the page came out.
            job.print(doc, aset);
            return true;
        } catch (Exception e){
            log.error("Could not print",e);
        }
        finally {
            // The stream is closed on every path, including the early return when no printer is
            // found.
            try{
                if(fis!=null){
                    fis.close();
                }
            }
            catch (Exception e){
                System.out.println("Error while closing file "+printFile);
            }
        }
        // Reached only after an exception in the lookup, job creation, opening the file or
        // submission.
        return false;
    }
}
