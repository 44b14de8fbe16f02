package com.tordelix.clientapi.svpos;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class BarCodeReaderUtility {
	
	private static Logger log = Logger.getLogger(BarCodeReaderUtility.class);

	   // Bar Code Length - Version 1
	public static int BAR_CODE_LENGTH_31_V1 = 31;
	public static int BAR_CODE_LENGTH_26_V1 = 26;

	// Barcode formats accepted, identified by the first digit of the barcode
	private static int SUPPORTED_BARCODE_FORMATS[] ={1};

	private static String KEY_CARD_MAGIC = "CardMagic";
	private static String KEY_CARD_NUMBER = "CardNumber";
	private static String KEY_CARD_AMOUNT = "CardAmount";
	
	private String barCode;
	private String format;
	
	
	/**
	 * @return Get the barcode tracked
	 */
	public String getTrackData() {
		return barCode;
	}

	/**
	 * @param barCode 
	 * 			Barcode data
	 */
	public void setTrackData(String barCode) {
		this.barCode = barCode;
	}

	
	/**
	 * @return Get the format of the barcode scanned
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format	
	 * 			Format of the barcode scanned
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	
	public BarCodeReaderUtility() {

	}

	public BarCodeReaderUtility(String barcode, String format2) {
		barCode = barcode;
        format = format2;
	}

	private Object[] GetValue(String key) {
		
		return GetValue(barCode, format, key);
	}
	
	/**
	 * Get a value encoded in a string using parameter key value.
	 * bar Code notes, BarCodeFormat =1,Card Amount,Magic + Card No,Checksum.
	 * 
	 * @param barcode
	 * @param format
	 * @param key
	 * @return
	 */
	private static Object[] GetValue(String barcode, String format, String key) {

		String Value = "";
		// Slot 0 says whether the input is a barcode, slot 1 holds the value and slot 2 whether
		// the checksum passed and the key was known.
		Object[] output = new Object[3];
		
		output[0]="false";
		output[1]=Value;
		output[2]="false";
		
		if (!IsBarCode(barcode)) {
			return output;
		} 
		
		output[0]="true";

		if (!VerifyLuhnChecksum(barcode)) {
			return output;
		}
		
		output[2]="true";
		
		if (key.equalsIgnoreCase(KEY_CARD_NUMBER)) {
			Value = BarCodeReaderUtility.GetCardNumber(barcode, format);
		} else if (key.equalsIgnoreCase(KEY_CARD_MAGIC)) {
			Value = BarCodeReaderUtility.GetCardMagic(barcode, format);
		} else if (key.equalsIgnoreCase(KEY_CARD_AMOUNT)) {
			Value = String.valueOf(BarCodeReaderUtility.GetAmount(barcode, format));
		} else {
			// An unknown key keeps slot 0 true but reports failure in slot 2 with an empty value.
			output[2]="false";
			return output;
		} 
		
		output[1]=Value;
		return output;
	}

	private static boolean CheckValidBarcodeFormat(String barcode) {
		int barcodeFormat;

		// The first digit selects the format; IsBarCode runs this only after the numeric check, so
		// parseInt cannot fail there.
		barcodeFormat = Integer.parseInt(barcode.substring(0, 1));

		for (int i = 0; i < SUPPORTED_BARCODE_FORMATS.length; i++) {
			if (SUPPORTED_BARCODE_FORMATS[i] == barcodeFormat) {
				return true;
			}
		}
		return false;
	}
    
	private static boolean VerifyLuhnChecksum(String barcode) {
		// Luhn doubling table: row 1 maps d to 2d with 9 subtracted when above 9, e.g. 7 gives 14
		// and then 5.
		final int[][] luhnChecksumCalc = {
						{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
						{ 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 } };

		int sum = 0;
		int flip = 0;

		for (int i = barcode.length() - 1; i >= 0; i--) {
			// Throws NumberFormatException on a non-digit, so callers that skip IsBarCode must
			// pass digits only.
			int barCodeDigit = Integer.parseInt(barcode.substring(i, i + 1));
			// Flip alternates 0,1 from the rightmost digit, so the check digit is added as is and
			// every second digit to its left is doubled.
			int q = flip++ & 1;
			sum += luhnChecksumCalc[q][barCodeDigit];
		}

		return (sum % 10 == 0);
	}
    /**
     * Gets the amount
     * @return
     */
	public double GetAmount() {
		return GetAmount(barCode, format);
	}

	/**
	 * Gets the amount
	 * 
	 * @param barcode
	 * @param format
	 * @return
	 */
	public static double GetAmount(String barcode, String format) {
		double amount = 0;

		if (!VerifyLuhnChecksum(barcode)) {
			return 0;
		}

		if (barcode.length() == BarCodeReaderUtility.BAR_CODE_LENGTH_31_V1) {
			// Only 31-length codes carry an amount, in positions 1 to 5; 26-length codes always
			// give 0.
			amount = Double.parseDouble(barcode.substring(1, 6));
		}

		return amount;
	}
	
	/**
	 * Gets the amount
	 * 
	 * @param barcode
	 * @return
	 */
	public static double GetAmount(String barcode) {
		double amount = 0;

		if (!VerifyLuhnChecksum(barcode)) {
			return 0;
		}

		if (barcode.length() == BarCodeReaderUtility.BAR_CODE_LENGTH_31_V1) {
			amount = Double.parseDouble(barcode.substring(1, 6));
		}

		return amount;
	}

	/**
	 * Gets the card number
	 * @return
	 */
	public String GetCardNumber() {
		return GetCardNumber(barCode, format);
	}

	/**
	 * Gets the card number
	 * 
	 * @param barcode
	 * @param format
	 * @return
	 */
	 public static String GetCardNumber(String barcode, String format) {
		// card number
		 int substringFrom = 6;

		if (barcode.length() == BarCodeReaderUtility.BAR_CODE_LENGTH_26_V1) {
			substringFrom = 1;
		}

		String parsedCardNo = "";

		try {
			// Takes 24 characters as eight 3-character groups; on a 26-length code this is
			// positions 1 to 24, on a 31-length code positions 6 to 29.
			String barCodeCardNo = barcode.substring(substringFrom, substringFrom + 24);;

			// Keeps the first two characters of each group, giving a 16-character card number,
			// e.g. "12a34b" yields "1234".
			for (int i = 0; i < barCodeCardNo.length(); i += 3) {
				parsedCardNo = parsedCardNo + barCodeCardNo.substring(i, i + 2);
			}
		} catch (Exception exception) {
			log.error(exception);
		}

		return parsedCardNo;
	}
	 
	/**
	 * Gets the card number
	 * 
	 * @param barcode
	 * @return
	 */
	 public static String GetCardNumber(String barcode) {
		// card number
		 int substringFrom = 6;

		if (barcode.length() == BarCodeReaderUtility.BAR_CODE_LENGTH_26_V1) {
			substringFrom = 1;
		}

		String parsedCardNo = "";

		try {
			String barCodeCardNo = barcode.substring(substringFrom, substringFrom + 24);;

			for (int i = 0; i < barCodeCardNo.length(); i += 3) {
				parsedCardNo = parsedCardNo + barCodeCardNo.substring(i, i + 2);
			}
		} catch (Exception exception) {
			log.error(exception);
		}

		return parsedCardNo;
	}

	/**
	 * Gets the card magic
	 * 
	 * Note: BarCodeCardMagic should not be revealed by this API. 
	 * @return
	 */
	private String getCardMagic() {
		return BarCodeReaderUtility.GetCardMagic(barCode, format);
	}
	
	/**
	 * @param barcode
	 * @param format
	 * @return
	 */
	private static String GetCardMagic(String barcode, String format) {
		int substringFrom = 6;

		if (barcode.length() == BarCodeReaderUtility.BAR_CODE_LENGTH_26_V1) {
			substringFrom = 1;
		}

		// Takes 25 characters, one more than GetCardNumber, so the group starting at offset 24
		// also gives its third character.
		String barCodeCardNo = barcode.substring(substringFrom, substringFrom + 25);
		String parsedCardMagic = new String();

		// Picks the third character of each group, the ones GetCardNumber skips.
		for (int i = 2; i < barCodeCardNo.length(); i = i + 3) {
			parsedCardMagic = parsedCardMagic + barCodeCardNo.substring(i, i + 1);
		}

		return String.valueOf(parsedCardMagic);
	}

	public boolean IsBarCode() {
		return IsBarCode(barCode);
	}
	
	/**
	 * Check whether input is a Bar Code
	 * 
	 * @param barcode
	 * @return
	 */
	public static boolean IsBarCode(String barcode) {

		// Length is checked first; a null barcode throws here before isNumeric's null check is
		// reached.
		if (barcode.length() != BarCodeReaderUtility.BAR_CODE_LENGTH_31_V1
				&& barcode.length() != BarCodeReaderUtility.BAR_CODE_LENGTH_26_V1) {
			return false;
		}

		// Are all numbers
		if (isNumeric(barcode) == false) {
			return false;
		}

		// Is this a supported BarCode Format?
		if (!CheckValidBarcodeFormat(barcode)) {
			return false;
		}

		return true;
	}
	
		
	private static boolean isNumeric(String str) {
	   
		if (str == null || str.equals("")) return false;
		
		return Pattern.matches("\\d+", str);
	}
	

}
