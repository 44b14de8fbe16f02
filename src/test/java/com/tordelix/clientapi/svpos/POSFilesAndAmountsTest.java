/*
 * Checks that failed file writes return false and that amount parsing does not depend on the
 * default locale.
 */
package com.tordelix.clientapi.svpos;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/** The file writes and amount parsing that GCPOS's configuration, logs and validation rest on. */
public class POSFilesAndAmountsTest {

    @Test
    public void aWriteThatFailsIsReportedAsFailed() throws Exception {
        String missing = Files.createTempDirectory("files") + "/missing/file.txt";
        assertFalse(GCPOSUtils.writeHashMapIntoFile(missing, PosHomes.request("ServerName", "127.0.0.1")));
        assertFalse(GCPOSUtils.appendDataToFile("REQUEST$$$", missing));
    }

    @Test
    public void amountsReadTheSameWhateverTheDefaultLocale() {
        // German formatting uses a decimal comma, so a locale-bound parse of 12.50 would not give
        // 12.5. The new default stays set for the rest of the JVM.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(12.5, GCPOSUtils.getDouble("12.50"), 0.001);
    }
}
