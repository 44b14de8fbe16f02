/*
 * Starts GCPOS with forced initialisation from a separate parameter file, then checks that the
 * stored configuration is left as it was and that transactions work. The configuration swaps the
 * terminal id class for CustomIdImpl. As the TerminalId assertion shows, the id then comes from
 * the text written to custom-macid.txt.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.GiftPOSTest.ok;
import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** GCPOS started with forced initialisation, in a JVM of its own (configurations are cached per process). */
public class ForcedPOSStartTest {

    static StoredValueServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void aForcedStartFromAFileWithACustomTerminalIdKeepsTheConfigAndIsFollowedByTwoTransactions() throws Exception {
        String fresh = PosHomes.copy("poshome", server.getPort());
        Path config = Paths.get(fresh, "config", "pos-config-params.txt");
        String configText = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("svpos.IPAddressImpl", "svpos.CustomIdImpl");
        Files.write(config, configText.getBytes(StandardCharsets.UTF_8));
        Files.write(Paths.get(fresh, "config", "custom-macid.txt"), "TILL-0042\n".getBytes(StandardCharsets.UTF_8));
        Path initFile = Paths.get(fresh, "init-params.txt");
        // The parameter file is the edited configuration with only its Password value changed. Any
        // rewrite of the stored config during the forced start would therefore show up in the
        // comparison below.
        Files.write(initFile, configText.replace("Paatllkh=92LGW7A29L3Q7946", "Password=pos123").getBytes(StandardCharsets.UTF_8));
        GCPOS forced = GCPOS.getInstance((short) 2, fresh, true, initFile.toString(), false);
        assertEquals("not to be overwritten", configText, new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
        HashMap r;
        ok(forced.balanceEnquiry(request("CardNumber", "1000000000000002"), r = new HashMap()), r);
        assertTrue(r.toString(), String.valueOf(r.get("TerminalId")).endsWith("TILL-0042"));
        // A 1.00 redeem and a second enquiry follow, showing that the forced instance keeps
        // working after its first transaction.
        ok(forced.redeem(request("CardNumber", "1000000000000002", "Amount", "1.00", "InvoiceNumber", "F-1"), r = new HashMap()), r);
        ok(forced.balanceEnquiry(request("CardNumber", "1000000000000002"), r = new HashMap()), r);
    }

}
