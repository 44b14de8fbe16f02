/*
 * Supplies the terminal id by reading the first line of a file whose path comes from
 * Configuration. A missing file or any read failure yields null instead of an exception, and
 * failures are only logged.
 */
package com.tordelix.clientapi.svpos;

import com.tordelix.clientapi.interfaces.iTerminalId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

class CustomIdImpl implements iTerminalId {
    private static Logger log = Logger.getLogger(CustomIdImpl.class);
    
    public String getTerminalId() {
        String customMacId = null;
        // Get location of file
        String customMacIdFile = Configuration.getCustomMacIdFile();

        // Read the terminal id from the first line of the file
        BufferedReader reader = null;
        try {
            File file = new File(customMacIdFile);
            // When the file is absent no reader is opened, so null is returned without any log
            // entry.
            if(file.exists()){
                reader = new BufferedReader(new FileReader(file));
                // Only the first line is used; an empty file gives null.
                customMacId = reader.readLine();
            }
        } catch (Exception e) {
            log.error("Error while getting terminal id");
            log.error("Exception ",e);
        } finally {
            try{
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                log.error("Error while closing file" + customMacIdFile);
                log.error("Exception ",e);
            }
        }

        return customMacId;
    }
}
