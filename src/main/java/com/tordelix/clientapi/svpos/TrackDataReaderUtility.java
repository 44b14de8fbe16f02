/*
 * Pulls the card number out of a track string shaped like ";digits=rest?". The input must start
 * with ';', end with '?' and contain '='; the text between the leading ';' and the first '=' is
 * returned. For example ";1234=5678?" gives "1234". Malformed input or any exception yields null
 * after logging.
 */
package com.tordelix.clientapi.svpos;

import org.apache.log4j.Logger;

/**
 * Utility class for operations on TrackData.
 */
public class TrackDataReaderUtility {
    private static Logger log = Logger.getLogger(TrackDataReaderUtility.class);
    /**
     *Utility method to extract Card Number from TrackData
     *@param trackData String TrackData input
     *@return the card number, or null if the TrackData is missing or malformed
     */
    public static String getCardNumberFromTrackData(String trackData)
    {
        String cardNumber =null;
        if(GCPOSUtils.isNullOrEmpty(trackData)){
            log.warn("TrackData value is Empty or Null");
            return null;
        }
        try
        {
            if (Configuration.isDebugEnabled)
            {
                // Debug logging writes only the encrypted form of the track and card data.
                log.info("Track data obtained:" + TripleDESUtility.encrypt(trackData));
            }
            if (!trackData.startsWith(";") || !trackData.endsWith("?") || (trackData.indexOf("=")==-1))
            {
                log.error("Unsupported TrackData format");
                return null;
            }
            // Everything before the first '=' is kept; for ";1234=5678?" that is ";1234".
            String[] trackSplit = trackData.split("=");
            String cardNumberPart = trackSplit[0];

            if (cardNumberPart.indexOf(";")==-1)
            {
                log.error("Error in TrackData format");
                return null;
            }
            // Splitting ";1234" on ';' gives ["", "1234"], so index 1 is the card number; for
            // ";=...?" the split yields an empty array, and the resulting exception is caught
            // below and returns null.
            cardNumber = cardNumberPart.split(";")[1];
            if (Configuration.isDebugEnabled)
            {
                log.info("Card Number extracted:" + TripleDESUtility.encrypt(cardNumber));
            }
            return cardNumber;
        }
        catch(Exception e)
        {
            log.error("900:" + POSMessages.getMessage(POSMessages.UNKNOWN_ERROR));
            return null;
        }
    }
}
