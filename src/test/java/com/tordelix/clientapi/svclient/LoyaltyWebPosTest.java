/*
 * Drives LCWebPos, the loyalty client, through a card lifecycle against a StoredValueServer. Each
 * step goes through GiftWebPosTest.ok, so it must return code 0 and a numeric approval code.
 * Balances are checked both in responses and on the server directly, and each expected figure
 * follows from the steps before it.
 */
package com.tordelix.clientapi.svclient;

import static org.junit.Assert.*;

import java.nio.file.Paths;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** LCWebPos (loyalty, svType 3) against the stored-value server stand-in. */
public class LoyaltyWebPosTest {

    static StoredValueServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        assertEquals(0, LCWebPos.initLibrary(WebPosClientTest.properties(server.getPort())));
        assertTrue(LCWebPos.isLibraryInitialized());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void loyaltyCardLifecycle() {
        SVRequest createRequest = LCWebPos.createAndIssue("LoyaltyDemo", 200.0, "L-1", null);
        assertEquals(7, createRequest.getTransactionTypeId());
        SVResponse created = GiftWebPosTest.ok(createRequest);
        String newCard = created.getCardNumber();
        // The cancel of the issue takes the transaction ID and batch number from the create
        // request and the approval code from its response; afterwards the new card holds 0.
        SVResponse cancelledIssue = GiftWebPosTest.ok(LCWebPos.cancelIssue(newCard, 200.0, null, "L-1",
                createRequest.getTransactionId(), createRequest.getCurrentBatchNumber(), created.getApprovalCode(), null));
        assertEquals(0.0, server.balanceOf(newCard), 0.001);

        String card = "2000000000000002";
        // issue activates an existing card number with 50, and issueAddon activates the second
        // card number given in the call.
        GiftWebPosTest.ok(LCWebPos.issue(card, 50.0, null, "L-2", null));
        assertEquals("Active", server.statusOf(card));
        GiftWebPosTest.ok(LCWebPos.issueAddon(card, "2000000000000003", null, null, null));
        assertEquals("Active", server.statusOf("2000000000000003"));

        SVRequest load = LCWebPos.load(card, 30.0, null, "L-3", null, null);
        SVResponse loaded = GiftWebPosTest.ok(load);
        GiftWebPosTest.ok(LCWebPos.cancelLoad(card, 30.0, null, "L-3", load.getTransactionId(),
                load.getCurrentBatchNumber(), loaded.getApprovalCode(), null));
        // After the load of 30 and its cancel, a redeem of 20 leaves 50 - 20 = 30.
        SVRequest redeem = LCWebPos.redeem(card, "654321", "L-4", 20.0, null);
        SVResponse redeemed = GiftWebPosTest.ok(redeem);
        assertEquals(30.0, redeemed.getCardBalance(), 0.001);
        GiftWebPosTest.ok(LCWebPos.cancelRedeem(card, "L-4", redeem.getTransactionId(), redeem.getCurrentBatchNumber(),
                redeemed.getApprovalCode(), 20.0, null));
        // Once the redeem is cancelled the card is back at 50. Moving 100 from card
        // 2000000000000001 then gives 150 here and leaves 900 there, so that card held 1000.
        GiftWebPosTest.ok(LCWebPos.cardToCardTransfer("2000000000000001", "123456", "L-5", 100.0, card, null));
        assertEquals(150.0, GiftWebPosTest.ok(LCWebPos.balanceEnquiry(card, "654321", null)).getCardBalance(), 0.001);
        assertEquals(900.0, server.balanceOf("2000000000000001"), 0.001);

        GiftWebPosTest.ok(LCWebPos.viewPrintLastTransaction(card, null, null));
        GiftWebPosTest.ok(LCWebPos.setCustomerInfo(card, "Cy", "Poe", "5550400", null, null, new Date(0), null, null,
                null, null, null, null, null, null, null, null, null, null));
        assertEquals("Cy", GiftWebPosTest.ok(LCWebPos.getCustomerInfo(card, null, null, null)).getFirstName());
        // Customer lookup works by card number alone, by mobile number alone with a null card, and
        // through the longer overloads.
        GiftWebPosTest.ok(LCWebPos.getCustomerInfo(null, null, null, "5550400"));
        GiftWebPosTest.ok(LCWebPos.getCustomerInfo(card, null));
        GiftWebPosTest.ok(LCWebPos.getCustomerInfo(card, "LoyaltyDemo", "posuser", "pos123", null, null, null, null,
                null, null, null, null));

        // Deactivation reports the 150 still on the card as its amount.
        SVResponse deactivated = GiftWebPosTest.ok(LCWebPos.deactivate(card, null));
        assertEquals(150.0, deactivated.getAmount(), 0.001);
        GiftWebPosTest.ok(LCWebPos.batchClose(1, 50.0, 2, 120.0, 1, 30.0, 1, 30.0, 1, 20.0, 1, 200.0, null));
    }
}
