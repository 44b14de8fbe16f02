/*
 * Runs GCWebPos as a WPOS on map requests against a StoredValueServer. One test initialises
 * without the parameter download, then downloads, redeems and reverses; the other checks which
 * timeout applies. Both tests call initLibrary themselves, so neither depends on the other running
 * first.
 */
package com.tordelix.clientapi.svclient;

import static org.junit.Assert.*;

import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** GCWebPos as a WPOS (type 2, map calls, reversals) against the stored-value server stand-in. */
public class GiftWposTest {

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

    /**
     * Every map carries the test user and password. The key and value pairs follow, so an odd
     * count would index past the array and throw.
     */
    static HashMap map(String... keyValues) {
        HashMap map = new HashMap();
        map.put("UserId", "posuser");
        map.put("Password", "pos123");
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void wposInitialisesWithoutDownloadThenDownloadsAndReverses() {
        assertEquals(0, GCWebPos.initLibrary(WebPosClientTest.properties(server.getPort()), SVPOSType.WPOS, true));
        SVResponse params = GCWebPos.getParamDownload();
        assertEquals(0, params.getErrorCode());
        // The downloaded parameters are handed back through setParamDownload, and the test needs 0
        // before it runs any transaction.
        assertEquals(0, GCWebPos.setParamDownload(params.getDataAsHashMap()));
        GCWebPos.setConnectionTimeout(4000);
        GCWebPos.setTransactionTimeout(4000);

        String card = "1000000000000001";
        SVRequest redeem = GCWebPos.redeem(map("CardNumber", card, "CardPIN", "123456", "InvoiceNumber", "W-1", "Amount", "50.0"));
        SVResponse redeemed = redeem.execute();
        assertEquals(redeemed.getErrorMessage(), 0, redeemed.getErrorCode());
        assertEquals(450.0, server.balanceOf(card), 0.001);

        assertTrue(GCWebPos.isReversalSupported(redeem));
        assertFalse(GCWebPos.isReversalSupported(SVGiftCardCodes.BALANCE));
        // The reversal is built from the redeem request's own map, so the 50 taken off comes back
        // and 450 returns to 500.
        SVResponse reversed = GCWebPos.reverseTransaction(redeem.getDataAsHashMap()).execute();
        assertEquals(0, reversed.getErrorCode());
        assertEquals(500.0, server.balanceOf(card), 0.001);

        // Without Amount the redeem is refused while the request is built, before anything is
        // sent.
        try {
            GCWebPos.redeem(map("CardNumber", card, "InvoiceNumber", "W-2"));
            fail("a redeem without amount must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aReplyLaterThanTheTransactionTimeoutIsGivenUpBeforeTheConnectionTimeout() {
        assertEquals(0, GCWebPos.initLibrary(WebPosClientTest.properties(server.getPort()), SVPOSType.WPOS, true));
        // The server's 5000 ms delay lies between the 1000 ms transaction timeout and the 20000 ms
        // connection timeout. Giving up in under 5000 ms shows that the transaction timeout
        // applies. The delay is reset before the asserts, so a failing assert cannot leave the
        // server slow.
        GCWebPos.setConnectionTimeout(20000);
        GCWebPos.setTransactionTimeout(1000);
        server.setReplyDelay(5000);
        long started = System.currentTimeMillis();
        SVResponse late = GCWebPos.balanceEnquiry(map("CardNumber", "1000000000000002", "CardPIN", "654321")).execute();
        long waited = System.currentTimeMillis() - started;
        server.setReplyDelay(0);
        assertNotEquals(0, late.getErrorCode());
        assertTrue("waited " + waited + " ms", waited < 5000);
    }
}
