/*
 * Exercises the typed calls of GCWebPos end to end against a StoredValueServer that is started
 * once for the class and read from stubs/seed.txt. Each step sends a request and checks it with
 * ok. It then checks the server's own balance or status, so a wrong client call shows up as a
 * wrong server state and not only as a wrong response. The lifecycle test chains its steps on one
 * card, so each expected balance follows from the ones before it.
 */
package com.tordelix.clientapi.svclient;

import static org.junit.Assert.*;

import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** GCWebPos as a WebPOS (type 1, typed calls) against the stored-value server stand-in. */
public class GiftWebPosTest {

    static StoredValueServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        // Port 0 lets the server take a free port; getPort then hands that port to the client
        // settings built by WebPosClientTest.properties.
        server.start(0);
        assertEquals(0, GCWebPos.initLibrary(WebPosClientTest.properties(server.getPort())));
        assertTrue(GCWebPos.isLibraryInitialized());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Fails with the server's own error message when the code is not 0, and requires a numeric
     * approval code; LoyaltyWebPosTest reuses this check.
     */
    static SVResponse ok(SVRequest request) {
        SVResponse response = request.execute();
        assertEquals(response.getErrorMessage(), 0, response.getErrorCode());
        assertTrue(response.getApprovalCode().matches("\\d+"));
        return response;
    }

    @Test
    public void giftCardLifecycle() {
        String org = "Demo Retail", outlet = "Demo Outlet";
        SVResponse issued = ok(GCWebPos.createAndIssue("GiftDemo", 80.0, "INV-1", org, outlet, "Ann", "Lee", "5550300", null));
        String newCard = issued.getCardNumber();
        assertEquals(80.0, server.balanceOf(newCard), 0.001);

        String card = "1000000000000003";
        SVRequest activate = GCWebPos.activate(card, 100.0, null, "INV-2", org, outlet, "Bo", "Ray", "5550301", null, null);
        SVResponse activated = ok(activate);
        assertEquals(100.0, server.balanceOf(card), 0.001);

        SVRequest load = GCWebPos.load(card, 20.0, null, "INV-3", org, outlet, null, null);
        SVResponse loaded = ok(load);
        assertEquals(120.0, server.balanceOf(card), 0.001);
        // A cancel names the original load by its transaction ID and batch number, read from the
        // request, and by the approval code from its response; 120 less the 20 loaded brings the
        // card back to 100.
        ok(GCWebPos.cancelLoad(card, 20.0, null, org, outlet, "INV-3", load.getTransactionId(),
                load.getCurrentBatchNumber(), loaded.getApprovalCode(), null));
        assertEquals(100.0, server.balanceOf(card), 0.001);

        SVRequest redeem = GCWebPos.redeem(card, "111111", "INV-4", 30.0, 35.0, null);
        SVResponse redeemed = ok(redeem);
        // The redeem takes 30.0 off 100, leaving 70; after its cancel, a 10.0 redeem leaves 100 -
        // 10 = 90.
        assertEquals(70.0, redeemed.getCardBalance(), 0.001);
        ok(GCWebPos.cancelRedeem(card, "INV-4", redeem.getTransactionId(), redeem.getCurrentBatchNumber(),
                redeemed.getApprovalCode(), 30.0, null));
        ok(GCWebPos.redeem(card, "111111", "INV-5", 10.0, null));
        assertEquals(90.0, server.balanceOf(card), 0.001);

        // Moving 15 from card to newCard gives 90 - 15 = 75 on card and 80 + 15 = 95 on newCard.
        ok(GCWebPos.cardToCardTransfer(card, "111111", "INV-6", 15.0, newCard, null));
        assertEquals(75.0, server.balanceOf(card), 0.001);
        assertEquals(95.0, server.balanceOf(newCard), 0.001);

        SVResponse balance = ok(GCWebPos.balanceEnquiry(card, "111111", null));
        assertEquals(75.0, balance.getCardBalance(), 0.001);
        List recent = balance.getRecentTransactions();
        assertFalse(recent.isEmpty());
        assertTrue(recent.get(0) instanceof SVRecentTransactions);

        ok(GCWebPos.viewPrintLastTransaction(card, null, "posuser", "pos123", null));

        ok(GCWebPos.setCustomerInfo(card, "Bo", "Ray", "5550301", null, "bo@example.com", new Date(0), "1 Road & Co",
                null, null, "Town", "State", "Country", "12345", "M", null, "Single", "E1", null));
        SVResponse customer = ok(GCWebPos.getCustomerInfo(card, "Bo", "Ray", "5550301"));
        assertEquals("bo@example.com", customer.getEmail());
        assertEquals("1 Road & Co", customer.getAddressLine1());
        ok(GCWebPos.getCustomerInfo(card, null));
        ok(GCWebPos.getCustomerInfo(card, "GiftDemo", "posuser", "pos123", null, null, null, null, null, null, null, null));

        SVResponse corporates = ok(GCWebPos.getCorporateInfo("Acme", null));
        assertEquals(1, corporates.getCorporates().size());

        ok(GCWebPos.activateOnly("1000000000000004", "222222", 0, null, org, outlet, null, null, null, null, null));
        assertEquals("Active", server.statusOf("1000000000000004"));
        ok(GCWebPos.purchaseOnly("1000000000000005", 40.0, null, "INV-7", org, outlet, null, null, null, null));
        assertEquals(40.0, server.balanceOf("1000000000000005"), 0.001);

        // Reissue carries the old card's 75 over to the new card number and deactivates the old
        // card.
        ok(GCWebPos.reissue("1000000000000006", card, "111111", "INV-8", null));
        assertEquals(75.0, server.balanceOf("1000000000000006"), 0.001);
        assertEquals("Deactivated", server.statusOf(card));

        // Deactivating reports the 95 that was still on the card as its amount.
        SVResponse deactivated = ok(GCWebPos.deactivate(newCard, org, outlet, null));
        assertEquals(95.0, deactivated.getAmount(), 0.001);
        assertEquals("Deactivated", server.statusOf(newCard));

        // A close whose counts and amounts the server accepts opens batch 2. The second call's
        // totals differ from it and come back as TOTALS_MISMATCH_BATCH_CLOSED instead of 0.
        SVResponse closed = ok(GCWebPos.batchClose(org, outlet, 1, 100.0, 3, 55.0, 1, 20.0, 1, 20.0, 1, 30.0, 0, 0, null));
        assertEquals(2, closed.getNewBatchNumber(), 0);
        SVResponse differing = GCWebPos.batchClose(org, outlet, 5, 1.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null).execute();
        assertEquals(SVStatus.TOTALS_MISMATCH_BATCH_CLOSED, differing.getErrorCode());
    }

    @Test
    public void aRefusedTransferLeavesBothCardsAsTheyWere() {
        // The loop tries three targets in turn: a card the server does not know, the source card
        // itself, and a card deactivated just above. After each refusal both balances must be
        // unchanged, with the source still at 250.
        String from = "1000000000000002";
        String deactivated = ok(GCWebPos.createAndIssue("GiftDemo", 10.0, "INV-T", "Demo Retail", "Demo Outlet",
                "Cy", "Fox", "5550302", null)).getCardNumber();
        ok(GCWebPos.deactivate(deactivated, "Demo Retail", "Demo Outlet", null));
        for (String to : new String[]{"1999999999999999", from, deactivated}) {
            double before = server.balanceOf(to);
            SVResponse refused = GCWebPos.cardToCardTransfer(from, "654321", "INV-T", 5.0, to, null).execute();
            assertNotEquals(0, refused.getErrorCode());
            assertEquals(250.0, server.balanceOf(from), 0.001);
            assertEquals(before, server.balanceOf(to), 0.001);
        }
    }
}
