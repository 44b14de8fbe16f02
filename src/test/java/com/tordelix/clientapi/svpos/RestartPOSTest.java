/*
 * Starts a stored-value server from stubs/seed.txt once for the class and initialises a copied POS
 * home in this JVM through the getInstance overload that takes a map, with a password added. It
 * then runs GCPOSExample on the same home in a child JVM. The test expects the child's balance
 * enquiry to answer 913 and never code 0.
 */
package com.tordelix.clientapi.svpos;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** A POS home started through the map overload, then restarted in a new JVM (the example program). */
public class RestartPOSTest {

    static StoredValueServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        // Port 0 lets the system pick a free port, which getPort then reads back.
        server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void aRestartWithNoCredentialsLeftInTheConfigAnswers913() throws Exception {
        String fresh = PosHomes.copy("poshome", server.getPort());
        HashMap init = GCPOSUtils.readFileAsHashMap(fresh + "config/pos-config-params.txt");
        init.put("Password", "pos123");
        GCPOS.getInstance((short) 2, fresh, true, init);

        Process restart = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "com.tordelix.clientapi.examples.GCPOSExample",
                fresh, "1000000000000001").redirectErrorStream(true).start();
        // The child's stderr is merged into this stream, and all of it is read before waitFor, so
        // errors show up in the assertion messages below.
        String output = new String(restart.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(restart.waitFor(60, TimeUnit.SECONDS));
        assertTrue(output, output.contains("balance enquiry {") && output.contains("ResponseCode=913"));
        assertFalse(output, output.contains("ResponseCode=0"));
    }
}
