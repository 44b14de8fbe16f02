/*
 * Checks that a GCPOS start ending in InstantiationException does not block a later full start,
 * and that the console initialisation prompts stop when input runs out. Three starts are made to
 * throw: a missing home, a forced start with the server stopped, and a non-numeric proxy port. The
 * forced failure also clears Initialize.initialized.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.GiftPOSTest.ok;
import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;

import svstub.StoredValueServer;

/** GCPOS starts that fail, in a JVM of its own: each leaves nothing half started behind. */
public class FailedPOSStartTest {

    @Test
    public void aFailedStartIsRetriedInFull() throws Exception {
        StoredValueServer server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        String home = PosHomes.copy("poshome", server.getPort());
        assertThrows(InstantiationException.class, () -> GCPOS.getInstance((short) 2, home + "missing", false, new HashMap()));

        GCPOS pos = GCPOS.getInstance((short) 2, home, false);
        assertTrue(GCPOS.isPOSInitialized(home));
        HashMap r;
        ok(pos.balanceEnquiry(request("CardNumber", "1000000000000001"), r = new HashMap()), r);
        assertTrue(Initialize.initialized);

        server.stop();
        assertThrows(InstantiationException.class, () -> GCPOS.getInstance((short) 2, home, true));
        assertFalse(Initialize.initialized);

        HashMap init = GCPOSUtils.readFileAsHashMap(home + "config/pos-config-params.txt");
        init.put("UseProxy", "true");
        init.put("ProxyHost", "127.0.0.1");
        // Proxy port "x" is not a number, so this start must fail.
        init.put("ProxyPortNumber", "x");
        assertThrows(InstantiationException.class, () -> GCPOS.getInstance((short) 2, home, true, init));
    }

    @Test(timeout = 10000)
    public void theInitialisationPromptsStopAtTheEndOfTheInput() {
        // With empty standard input, each prompt must return null at end of input. The 10 s
        // timeout fails the test if one keeps waiting.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        assertNull(Initialize.getHashMapForInitializationUsingStdInInput());
        assertNull(GCInitialize.getHashMapForInitializationUsingStdInInput());
    }
}
