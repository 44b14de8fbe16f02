/*
 * Prints a text file's lines to a printer through a PrinterJob that draws them as Graphics text.
 * The static print(String, String) picks the print service whose name matches the configured
 * printer, ignoring case, or else the default service, and stores it in the shared static
 * printServiceToUse. It then reads the file into a line array and calls doPrint on a default-font
 * instance. doPrint binds a fresh job to that stored service in init, registers this object as the
 * Printable, and the job calls back print(Graphics, ...) to draw the lines.
 */
package com.tordelix.clientapi.svpos;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.apache.log4j.Logger;

/**
 * Prints the receipt text to the configured printer, or to the default printer if that is not found.
 */
class TextPrinter implements Printable {
    private static Logger log = Logger.getLogger(TextPrinter.class);

    public static final int DEFAULT_FONT_SIZE = 10;
    public static final String DEFAULT_FONT_NAME = "Serif";

    private PrinterJob job;
    private String typeName;
    private int typeSize;
    private Font typeFont;
    private Font typeFontBold;
    private String header[];
    private String body[];
    /**
     * Shared by every instance and written by the static print method; init reads it, so its value
     * at init time decides the target printer.
     */
    private static PrintService  printServiceToUse=null;

    public TextPrinter() {
        this(DEFAULT_FONT_NAME, DEFAULT_FONT_SIZE);
    }

    public TextPrinter(String type, int size) {
        // Accepts sizes 3 to 127 points inclusive; anything else throws before any font is built.
        if ((size < 3) || (size > 127)) {
            throw new IllegalArgumentException("Type size out of range");
        }
        typeName = type;
        typeSize = size;
        typeFont = new Font(typeName, Font.PLAIN, typeSize);
        typeFontBold = new Font(typeName, Font.BOLD, typeSize);
        job = null;
    }

    /**
     * If binding the job to the chosen service fails, the failure is only logged and the job is
     * still used.
     */
    protected void init() {
        job = PrinterJob.getPrinterJob();
        try{
            job.setPrintService(printServiceToUse);
        }
        catch(PrinterException pe){
            log.error("Setting printer to chosen one failed",pe);
        }
    }

    /**
     * Estimates characters per line as imageable width divided by three quarters of the point
     * size; at the default 10 points each character counts as 7.5 points, so a 468-point width
     * gives 62.4, rounded to 62.
     */
    public int getCharsPerLine() {
        if (job == null) {
            init();
        }
        PageFormat pf = job.defaultPage();
        double width = pf.getImageableWidth();
        double ptsize = typeFont.getSize();
        double ptwid = ptsize * 3.0 / 4.0; // approximate character width
        double cnt = width / ptwid;
        int icnt = (int) Math.round(cnt);
        return icnt;
    }

    /**
     * Returns false only when interactive and the user cancels the dialog; a dialog exception is
     * logged and printing goes ahead. body is stored before job.print because the print callback
     * reads it.
     */
    public boolean doPrint(String body[], boolean interactive)
            throws PrinterException {
        if (job == null) {
            init();
        }
        try{
            if (interactive) {
                if (job.printDialog() == false) {
                    return false;
                }
            }
        }catch (Exception pe){
            log.error("Could not pop up print dialog",pe);
        }
        job.setPrintable(this);
        this.body = body;
        job.print();
        // Clearing the job makes the next call build a new one through init, picking up any newer
        // printServiceToUse.
        job = null;
        return true;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        // All lines go onto page 0; any other index reports NO_SUCH_PAGE, which ends the job after
        // one page.
        if (pageIndex != 0) {
            return NO_SUCH_PAGE;
        }
        g.setFont(typeFont);
        g.setColor(Color.black);
        // Metrics come from the plain font and are reused for the bold header rows, so both use
        // the same line height.
        FontMetrics fm = g.getFontMetrics();
        double x, y;
        x = pageFormat.getImageableX();
        y = pageFormat.getImageableY();
        // Moving the first baseline down by the maximum ascent keeps the first line's glyphs
        // inside the imageable area.
        y += fm.getMaxAscent();
        if (header != null) {
            g.setFont(typeFontBold);
            for (int i = 0; i < header.length; i++) {
                g.drawString(header[i], (int) x, (int) y);
                y += fm.getHeight();
            }
        }
        if (body != null) {
            g.setFont(typeFont);
            for (int i = 0; i < body.length; i++) {
                g.drawString(body[i], (int) x, (int) y);
                y += fm.getHeight();
            }
        }
        return PAGE_EXISTS;
    }

    static boolean print(String configuredPrinter,String printFile){
        {
            PrintService si[] = null;
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet( );
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            si = PrintServiceLookup.lookupPrintServices(flavor, aset);

            boolean notPrinterFound=true;
            // With no match, printServiceToUse is left at the last service in the list until the
            // default lookup below replaces it.
            for (int i=0;i<si.length;i++)
            {
                printServiceToUse = si[i];
                if(printServiceToUse.getName().equalsIgnoreCase(configuredPrinter))
                {
                    notPrinterFound=false;
                    break ;
                }
            }
            if(notPrinterFound)
            {
                printServiceToUse = PrintServiceLookup.lookupDefaultPrintService();//called when lookup could not find a   printer or required printer.
                if(printServiceToUse != null){
                    log.warn("Printer configured in configuration file could not be found");
                    log.info("Switching to default printer - "+printServiceToUse.getName());
                }
                else {
                    log.error("No valid printers found, printing failed");
                    return false;
                }
            }
            TextPrinter tp = new TextPrinter();
            String body[];
            List lines = new ArrayList();
            String line;
            try {
                BufferedReader br=new BufferedReader(new FileReader(printFile));
                line = br.readLine();
                while(line!=null){
                    lines.add(line);
                    line = br.readLine();
                }
                br.close();
                body = new String[lines.size()];
                for (int ix = 0; ix < lines.size(); ix++) {
                    body[ix] = (String)lines.get(ix);
                }
                return tp.doPrint(body,false);
            } catch (Exception err) {
                // Any read or print failure ends here and the method returns false.
                log.error("Error printing: "+err);
            }
        }
        return false;
    }
}
