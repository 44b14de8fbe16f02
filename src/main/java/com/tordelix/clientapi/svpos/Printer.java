package com.tordelix.clientapi.svpos;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.imageio.ImageIO;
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
 * this class contains methods to provide printing capabilities
 *
 */
class Printer {
	
	private static Logger log = Logger.getLogger(Printer.class);
	private static String configuredPrinter = null;
	private static String printFile = null;
	
	//Printer commands
	private static byte cmd = (byte) 27;
	/**
	 * Each control sequence below is sent as cmd, then a function byte, then an argument byte.
	 */
	private static byte lineSpace = 0x33;
	
	private static byte singleLine = 1;
	private static byte doubleLine = 2;

	private static byte bold = 0x45;
	private static byte boldOff = 0x00;
	private static byte boldOn = 0x01;

	private static byte underLine = 0x2D;
	private static byte underLineOn = 0x01;
	private static byte underLineOff = 0x00;

	private static byte font = 0x21;
	private static byte fontA = 0x00;
	private static byte fontB = 0x01;

	private static byte alignment = 0x61;
	private static byte alignLeft = 0x00;
	private static byte alignCenter = 0x01;
	private static byte alignRight = 0x02;

	private static byte paperCutAndFeed1 = (byte)10;
	private static byte paperCutAndFeed2 = 29;
	private static byte paperCutAndFeed3 = 86;
	private static byte paperCutAndFeed4 = 66;
	private static byte paperCutAndFeed5 = 0x00;

	private static byte lineFeed = (byte)10;

	
	static {
		// The configured name is used as a print service name on Windows and as a device file path
		// on Linux; if absent it stays null.
		if (Configuration.posConfigurationMap.containsKey("PrinterName")) {
			configuredPrinter = String.valueOf(Configuration.posConfigurationMap.get("PrinterName"));
		}
		printFile = Configuration.getReceiptPrintFile();
	}
	
	
	/**
	 * This method dynamically generates a receipt
	 * @param reqMap Request HashMap
	 * @param respMap Response HashMap
	 */
	static StringBuffer getReceipt(HashMap reqMap, HashMap respMap, String printFormat, int printColumns) {
		StringBuffer receiptBuff = new StringBuffer();
		receiptBuff.append(getReceiptHeader(reqMap, respMap, printFormat, printColumns));
		receiptBuff.append(getReceiptBody(reqMap,respMap, printFormat, printColumns));
		receiptBuff.append(getReceiptFooter(reqMap, respMap, printFormat, printColumns));
		return receiptBuff;
	}
	
	/**
	 * This method returns a string built up of white space characters
	 * @param count
	 * @return
	 */
	static StringBuffer getWhiteSpace(int count) {
		StringBuffer whiteSpace = new StringBuffer();
		for (int i = count; i > 0; i--)
			whiteSpace.append(" ");
		return whiteSpace;
	}
	
	/**
	 * This method centralises the input string
	 * @param str
	 * @param printColumns
	 * @return
	 */
	static StringBuffer alignToCenter(String str, int printColumns) {
		StringBuffer strBuff = new StringBuffer();
		if(str == null) {
			return strBuff;
		}
		// Padding is floored on both sides, e.g. 40 columns and an 11-character string give 14
		// spaces each side, 39 characters in all. A string longer than the width gives a negative
		// count, which getWhiteSpace treats as no padding.
		int padLength = (printColumns - str.length())/2;
		strBuff.append(getWhiteSpace(padLength));
		strBuff.append(str);
		strBuff.append(getWhiteSpace(padLength));
		return strBuff;
	}
	
	
	/**
	 * This method aligns the string to the left
	 * @param str
	 * @param printColumns
	 * @return
	 */
	static StringBuffer alignToLeft(String str, int printColumns) {
		StringBuffer strBuff = new StringBuffer();
		if(str == null) {
			return strBuff;
		}
		// Pads the string out to exactly printColumns characters; a longer string is left unpadded
		// and not truncated.
		int rightPad = (printColumns - str.length());
		strBuff.append(str);
		strBuff.append(getWhiteSpace(rightPad));
		return strBuff;
	}
	
	
	/**
	 * This method generates the header of a receipt
	 * @param reqMap
	 * @param respMap
	 * @return
	 */
	static StringBuffer getReceiptHeader(HashMap reqMap,HashMap respMap, String printFormat, int printColumns) {
		String lineTerminator = System.getProperty("line.separator");
		String merchantName = ParamDownload.getMerchantName();
		String outletName = ParamDownload.getMerchantOutletName();
		String outletAddress1 = ParamDownload.getOutletAddress1();
		String outletAddress2 = ParamDownload.getOutletAddress2();
		String outletCity = ParamDownload.getOutletCity();
		String outletPinCode = ParamDownload.getOutletPinCode();
		String outletState = ParamDownload.getOutletState();
		String outletContact = ParamDownload.getOutletTelephone();
		
		StringBuffer receiptHeader = new StringBuffer();
		receiptHeader.append(lineTerminator);
		receiptHeader.append(alignToCenter(merchantName, printColumns));
		receiptHeader.append(lineTerminator);
		receiptHeader.append(alignToCenter(outletName, printColumns));
		receiptHeader.append(lineTerminator);
		receiptHeader.append(alignToCenter(outletAddress1, printColumns));
		receiptHeader.append(lineTerminator);
		receiptHeader.append(alignToCenter(outletAddress2, printColumns));
		receiptHeader.append(lineTerminator);
		// Missing city or pin code values print as the text "null" because of string
		// concatenation.
		receiptHeader.append(alignToCenter(outletCity + "-" + outletPinCode, printColumns));
		receiptHeader.append(lineTerminator);
		receiptHeader.append(alignToCenter(outletState, printColumns));
		receiptHeader.append(lineTerminator);
		receiptHeader.append(alignToCenter(outletContact, printColumns));
		
		receiptHeader.append(lineTerminator);
		receiptHeader.append(lineTerminator);
		
		return receiptHeader;
	}
	
	
	/**
	 * This method returns a row printable string
	 * @param name
	 * @param value
	 * @return
	 */
	static String getRow(String name, String value, int printColumns, int rightGap) {
		if(name == null) {
			return "";
		}
		// With 40 columns and a gap of 20, the label fills 20 characters before the colon, so
		// values line up in one column.
		String row = alignToLeft(name, printColumns - rightGap) + ":" + value;
		return row;
	}
	
	/**
	 * This method contructs the body part of the receipt
	 * @param reqMap
	 * @param respMap
	 * @return
	 */
	static StringBuffer getReceiptBody(HashMap reqMap,HashMap respMap, String printFormat, int printColumns) {
		int rightGap = 20;
		String lineTerminator = System.getProperty("line.separator");
		// String.valueOf turns a missing key into the text "null", so absent fields print as
		// "null" rather than blank.
		String cardNumber = String.valueOf(respMap.get("CardNumber"));
		String approvalCode = String.valueOf(respMap.get("ApprovalCode"));
		String referenceId = String.valueOf(respMap.get("TransactionId"));
		String invoiceNumber = String.valueOf(respMap.get("InvoiceNumber"));
		String transDateTime = formatDateAndTime(String.valueOf(respMap.get("DateAtClient")), "dd/MM/yyyy HH:mm:ss");
		String transType = String.valueOf(respMap.get("TransactionTypeID"));
		String currencySymbol = String.valueOf(respMap.get("CardCurrencySymbol"));
		String expiry = String.valueOf(respMap.get("Expiry"));
		String operatorId = String.valueOf(reqMap.get("UserId"));
		String amount = String.valueOf(reqMap.get("Amount"));
		
		
		StringBuffer receiptBody = new StringBuffer();
		
		receiptBody.append(getRow("Card Number", cardNumber, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Approval Code", approvalCode, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Ref Id", referenceId, printColumns,rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Invoice", invoiceNumber, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Trans Date", transDateTime, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Operator Id", operatorId, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Trans Type", transType, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Amount", currencySymbol + " " + amount, printColumns, rightGap));
		receiptBody.append(lineTerminator);
		receiptBody.append(getRow("Expiry", expiry, printColumns, rightGap));
		
		receiptBody.append(lineTerminator);
		receiptBody.append(lineTerminator);
		return receiptBody;
	}
	
	
	/**
	 * This method formats a ddMMyyyyHHmmss date and time input in the given format
	 * @param dateAndTime
	 * @param dateFormat
	 * @return the formatted date-time, or the input unchanged when it is not such a date
	 */
	static String formatDateAndTime(String dateAndTime, String dateFormat) {
		try {
			return new SimpleDateFormat(dateFormat).format(new SimpleDateFormat("ddMMyyyyHHmmss").parse(dateAndTime));
		} catch (Exception e) {
			return dateAndTime;
		}
	}
	
	
	/**
	 * This method gets the footer of the receipt
	 * @param reqMap
	 * @param respMap
	 * @param printFormat
	 * @param printColumns
	 * @return
	 */
	static StringBuffer getReceiptFooter(HashMap reqMap,HashMap respMap, String printFormat, int printColumns) {
		StringBuffer receiptFooter = new StringBuffer();
		
		String lineTerminator = System.getProperty("line.separator");
		String receiptFooterLine1 = ParamDownload.getReceiptFooterLine1();
		String receiptFooterLine2 = ParamDownload.getReceiptFooterLine2();
		String receiptFooterLine3 = ParamDownload.getReceiptFooterLine3();
		String receiptFooterLine4 = ParamDownload.getReceiptFooterLine4();
		
		receiptFooter.append(alignToCenter(receiptFooterLine1, printColumns));
		receiptFooter.append(lineTerminator).append(alignToCenter(receiptFooterLine2, printColumns));
		receiptFooter.append(lineTerminator).append(alignToCenter(receiptFooterLine3, printColumns));
		receiptFooter.append(lineTerminator).append(alignToCenter(receiptFooterLine4, printColumns));
		
		receiptFooter.append(lineTerminator);
		
		return receiptFooter;
	}
	
	
	/**
	 * This method accepts the receipt as a StringBuffer and prints the same
	 * @param printData
	 */
	static boolean print(StringBuffer printData) {
		boolean printReceipt = false;
		try {
			boolean writeToFile = writeDataIntoFile(printData);
			if(writeToFile)
			{
				String osName = "os.name";
				String os = System.getProperties().getProperty(osName).toLowerCase();
				// Only operating system names starting with win or linux are handled; on any other
				// system this returns false even though the file was written.
				if (os.startsWith("win")) {
					printReceipt = TextPrinter.print(configuredPrinter,printFile);
				} else if(os.startsWith("linux")) {
					printReceipt = printOnLinux();
				}
			}
			else
				log.error("Could not write print data into file:testFile.txt");
			
		} catch (Exception e) {
			log.error("printing failed", e);
		}
		return printReceipt;
	}
	
	/**
	 * This method accepts the hashmaps and prints out a receipt
	 * @param reqMap
	 * @param respMap
	 * @param printFormat
	 * @param printColumns
	 */
	static boolean print(HashMap reqMap, HashMap respMap,String printFormat, int printColumns) {
		boolean printReceipt = false;
		try {
			StringBuffer printData = getReceipt(reqMap, respMap, printFormat, printColumns);
			boolean writeToFile = writeDataIntoFile(printData);
			if(writeToFile)
			{
				String osName = "os.name";
				String os = System.getProperties().getProperty(osName).toLowerCase();
				if (os.startsWith("win")) {
					printReceipt = TextPrinter.print(configuredPrinter,printFile);
				} else if(os.startsWith("linux")) {
					printReceipt = printOnLinux();
				}
			}
			else
				log.error("Could not write print data into file:testFile.txt");
			
		} catch (Exception e) {
			log.error("printing failed", e);
		}
		return printReceipt;
	}
	
	/**
	 * This method write data into file
	 * @param printData
	 * @return
	 */
	static boolean writeDataIntoFile(StringBuffer printData)
	{
		BufferedWriter out = null;
		try {
			// The receipt goes to printFile first; both printing paths read it back from there.
			out = new BufferedWriter(new FileWriter(new File(printFile)));
			out.write(printData.toString());
			return true;
		} catch (Exception e) {
			log.error("Could not write to file:" + printFile, e);
			return false;
		} finally
		{
			// A failed close also fails the write, since close flushes the buffered text.
			try
			{
				out.close();
			}catch(Exception e1)
			{
				log.error("Error while closing file:" + printFile, e1);
				return false;
			}
		}
	}
	
	/**
	 * This method prints on Linux flavors
	 * @return
	 */
	private static boolean printOnLinux() {
		BufferedReader reader = null;
		PrintStream ps = null;
		try {
			reader = new BufferedReader(new FileReader(new File(printFile)));
			// The printer is opened as a file and each line is written straight to it; autoflush
			// pushes out each println.
			ps = new PrintStream(new FileOutputStream(new File(configuredPrinter)), true);

			String line = null;

			while ((line = reader.readLine()) != null) 
			{
				ps.println(line);
			}
			return true;
		} catch (Exception e) {
			log.error("Could not print", e);
			return false;
		} finally
		{
			try
			{
				if(reader != null)
					reader.close();
				if(ps!= null)
					ps.close();
			}catch(Exception e1)
			{
				log.error("Error while closing file", e1);
				return false;
			}
		}
	}
	
	
	/**
	 * This method prints on printer on Windows environment
	 * @return
	 */
	private static boolean printOnWindows() {
		FileInputStream fis = null;
		try {
			PrintService printServiceToUse = null;

			PrintRequestAttributeSet printReqAttribSet = new HashPrintRequestAttributeSet();

			DocFlavor docFlavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

			PrintService[] printService = PrintServiceLookup.lookupPrintServices(docFlavor,printReqAttribSet);

			boolean printerFound = false;
			// If no name matches, printServiceToUse is left on the last service found, so the
			// default lookup below must replace it.
			for (int i = 0; i < printService.length; i++) {
				printServiceToUse = printService[i];
				if (printServiceToUse.getName().equalsIgnoreCase(configuredPrinter)) {
					printerFound = true;
					break;
				}
			}

			if (!printerFound) {
				printServiceToUse = PrintServiceLookup.lookupDefaultPrintService();
				if (printServiceToUse == null) {
					log.error("No valid printers found, printing failed");
					return false;
				} else {
					log.warn("Printer configured in configuration file could not be found");
					log.info("Switching to default printer");
				}
			}

			System.out.println("Printing:" + printFile);

			DocPrintJob job = printServiceToUse.createPrintJob();
			fis = new FileInputStream(printFile);
			DocAttributeSet docAttribSet = new HashDocAttributeSet();
			Doc doc = new SimpleDoc(fis, docFlavor, docAttribSet);
			job.print(doc, printReqAttribSet);
			return true;
		} catch (Exception e) {
			log.error("Could not print", e);
			return false;
		}
		finally
		{
			// As in the other methods, the return here replaces any result from the try or catch
			// blocks.
			try
			{
				if(fis != null)
					fis.close();
				return true;
			}catch(Exception e1)
			{
				log.error("Error while closing file " + printFile, e1);
				return false;
			}
		}
	}
	
	
	
	/**
	 * This method returns the statements to print in bold mode
	 * @return
	 */
	public String getBold() {
		String printData = "";
		printData += (char) cmd;
		printData += (char) bold;
		printData += (char) boldOn;
		return printData;
	}
	
	/**
	 * This method returns the statements to turn off the bold mode
	 * @return
	 */
	public String getNormal() {
		String printData = "";
		printData += (char) cmd;
		printData += (char) bold;
		printData += (char) boldOff;
		return printData;
	}
	
	
	/**
	 * This method sets the font to font A
	 * @return
	 */
	public String getFontA() {
		String printData = "";
		printData += (char) cmd;
		printData += (char) font;
		printData += (char) fontA;
		return printData;
	}
	
	/**
	 * This method sets the font to font B
	 * @return
	 */
	public String getFontB() {
		String printData = "";
		printData += (char) cmd;
		printData += (char) font;
		printData += (char) fontB;
		return printData;
	}
	
	
	/**
	 * This method returns the string with statements to print in underline mode
	 * @return
	 */
	public String getUnderLine() {
		String printData = "";
		printData += (char) cmd;
		printData += (char) underLine;
		printData += (char) underLineOn;
		return printData;
	}
	
	
	/**
	 * This method returns the string with statements to turn off the underline mode
	 * @return
	 */
	public String getUnderLineOff() {
		String printData = "";
		printData += (char) cmd;
		printData += (char) underLine;
		printData += (char) underLineOff;
		return printData;
	}
	
	
	/**
	 * This method returns the string with statements to feed the given number of lines
	 * @return
	 */
	public String getLineFeed(int count) {
		String printData = "";
		// A count of zero or less yields an empty string.
		for (int i = count; i > 0; i--) {
			printData += (char) lineFeed;
		}
		return printData;
	}
	
	
	/**
	 * This method returns the string with statements to cut the paper
	 * @return
	 */
	public String getCutPaper() {
		// A line feed is sent first, then the cut command bytes.
		String printData = "";
		printData += (char) paperCutAndFeed1;
		printData += (char) paperCutAndFeed2;
		printData += (char) paperCutAndFeed3;
		printData += (char) paperCutAndFeed4;
		printData += (char) paperCutAndFeed5;	
		return printData;
	}
	
	
	/**
	 * This method builds the printer bytes for a bitmap image in 24-dot slices
	 */
	static byte[] writeBitMap(int[] dots, int height, int width) {
		// Sized from what is written: the 4 header bytes, then per 24-row pass 3 bytes a column
		// and a line feed.
		byte[] bitMap = new byte[4 + ((height + 23) / 24) * (width * 3 + 1)];
		bitMap[0] = (byte) 0x1C;
		bitMap[1] = (byte) 0x70;
		bitMap[2] = (byte) 1;
		bitMap[3] = 0x0;
		int offset = 0;
		int index = 4;
		int k, x, b;
		// Each pass reads 24 rows, 3 bytes per column with the top row in the highest bit, then
		// writes a line feed. For example, width 8 writes 24 bytes plus 1 for each pass.
		while (offset < height) {
			for (x = 0; x < width; x++) {
				for (k = 0; k < 3; k++) {
					byte slice = 0;
					for (b = 0; b < 8; b++) {
						int y = (((offset / 8) + k) * 8) + b;
						int i = (y * width) + x;
						int v = 0;
						// Reads beyond the end of dots count as 0 so the last slice is padded with
						// blank rows.
						if (i < dots.length) {
							v = dots[i];
						}
						// Dot values are assumed to be 0 or 1; any larger value sets bits outside
						// its own position.
						slice |= (byte) (v << (7 - b));
						System.out.print(v);
					}
					System.out.print(" ");
					bitMap[index] = slice;
					index++;
				}
			}
			offset += 24;
			
			bitMap[index] = 10;
			index++;
		}
		return bitMap;
	
	}
	
	/**
	 * Reads a bitmap file and prints its color model values to the console
	 */
	private static void getBitmapData(String bmpFileName)
	{
		try {
			
		    BufferedImage img = ImageIO.read(
			       new File(bmpFileName));
		    System.out.println(img);

		    img.getRGB(0,0, img.getWidth(), img.getHeight(),
			      null, 0, img.getWidth());
		    int height = img.getHeight();
		    int width  = img.getWidth();
		    
		    
		    int index = 0;
		    for (int y = 0; y < height; y++) {
		        for (int x = 0; x < width; x++) {
		        	ColorModel cm = img.getColorModel();
		        	int pixel = y*width+x;
		        	// Only the first 256 pixel positions are looked up, and the position is passed
		        	// as a colour model pixel value.
		        	if(pixel < 256)
		        	{
			        	int color = cm.getRGB(pixel);
			        	System.out.println("color:" + color);
		        	}
		        	index++;
		        }
		    }
		    
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
}
