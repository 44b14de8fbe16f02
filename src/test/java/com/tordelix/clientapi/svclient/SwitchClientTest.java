/*
 * Tests the switch clients QCSVSwitch and LCSwitch against a StoredValueServer. The library is
 * initialised once through QCSVSwitch with acquirer and forwarding entity settings, and the
 * isLibraryInitialized check on LCSwitch shows that both classes share that set-up. Every request
 * carries a number chosen by the caller, and a cancel names the number of the transaction it
 * undoes. The lifecycle test chains its steps on one card, so each balance follows from the ones
 * before it.
 */
package com.tordelix.clientapi.svclient;

import static org.junit.Assert.*;

import java.nio.file.Paths;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** QCSVSwitch and LCSwitch (svType 1) against the stored-value server stand-in. */
public class SwitchClientTest {

    static final String T = "SWITCH-TEST-01";
    static StoredValueServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        SVSwitchProperties props = new SVSwitchProperties();
        props.setAcquirerId("ACQ001");
        props.setForwardingEntityId("demo.fe");
        props.setForwardingEntityPassword("fepass01");
        props.setServerName("127.0.0.1");
        props.setServerURL("/svserver");
        props.setPortNumber(server.getPort());
        assertEquals(0, QCSVSwitch.initLibrary(props));
        assertTrue(LCSwitch.isLibraryInitialized());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static SVResponse ok(SVRequest request) {
        SVResponse response = request.execute();
        assertEquals(response.getErrorMessage(), 0, response.getErrorCode());
        return response;
    }

    @Test
    public void createAndIssueGivesANewActiveCard() {
        SVResponse response = ok(QCSVSwitch.createAndIssue(1, T, 75.0, "GiftDemo", "5550199", "Jane", "Doe", null));
        String card = response.getCardNumber();
        assertTrue(card.startsWith("1001"));
        assertEquals(75.0, server.balanceOf(card), 0.001);
        assertEquals("Active", server.statusOf(card));
    }

    @Test
    public void switchLifecycleWithTransfersAndBatchClose() {
        SVResponse issued = ok(QCSVSwitch.createAndIssue(10, T, 100.0, "GiftDemo", "5550200", null, null, null));
        // The PIN comes back in the issue response under CardPIN. The track string wraps the card
        // number so that calls can name the card by track data instead of card number and PIN.
        String card = issued.getCardNumber(), pin = issued.getValue("CardPIN"), track = ";" + card + "=3012?";
        SVResponse addon = ok(QCSVSwitch.createAndIssueAddOn(11, T, card, pin, "5550201", "Al", "Doe", null));
        assertEquals("Active", server.statusOf(addon.getCardNumber()));
        ok(LCSwitch.createAndIssueAddOn(12, T, track, "5550202", null, null, null));

        SVResponse redeemed = ok(QCSVSwitch.redeem(13, T, 30.0, card, pin, null));
        // cancelRedeem refers to redeem 13 by its number and approval code; cancelLoad below
        // refers to load 15 in the same way.
        ok(LCSwitch.cancelRedeem(14, T, 30.0, 13, card, pin, redeemed.getApprovalCode(), null));
        SVResponse loaded = ok(LCSwitch.load(15, T, 20.0, track, null));
        ok(QCSVSwitch.cancelLoad(16, T, 20.0, 15, track, loaded.getApprovalCode(), null));
        ok(LCSwitch.redeem(17, T, 5.0, card, pin, null));
        ok(QCSVSwitch.load(18, T, 10.0, card, pin, null));
        // The balance runs 100 - 30 + 30 + 20 - 20 - 5 + 10 = 105.
        assertEquals(105.0, ok(QCSVSwitch.balanceEnquiry(19, T, track, null)).getCardBalance(), 0.001);

        // Both transfers name the target by the add-on's mobile number 5550201; 15 and then 5 give
        // it 20.
        ok(QCSVSwitch.cardToCardTransfer(20, T, 15.0, card, pin, "5550201", null));
        assertEquals(15.0, server.balanceOf(addon.getCardNumber()), 0.001);
        ok(LCSwitch.cardToCardTransfer(21, T, 5.0, track, "5550201", null));
        assertEquals(20.0, server.balanceOf(addon.getCardNumber()), 0.001);
        SVResponse moved = ok(QCSVSwitch.cardToNewCardTransfer(22, T, 25.0, card, pin, "5550203", "Ed", "Roe", null));
        assertEquals(25.0, server.balanceOf(moved.getTransferCardNumber()), 0.001);
        ok(LCSwitch.cardToNewCardTransfer(23, T, 10.0, track, "5550204", "Flo", null, null));
        // The card has 105 - 15 - 5 = 85 left, and the transfers of 25 and 10 to new cards leave
        // it at 50.
        assertEquals(50.0, server.balanceOf(card), 0.001);

        // The IIN variants issue a card whose number starts with the prefix given in the call.
        SVResponse byIin = ok(LCSwitch.createAndIssueIIN(24, T, 40.0, "7777", "5550205", "Gus", null, null));
        assertTrue(byIin.getCardNumber().startsWith("7777"));
        assertEquals(40.0, server.balanceOf(byIin.getCardNumber()), 0.001);
        SVResponse addonByIin = ok(QCSVSwitch.createAndIssueAddOnIIN(25, T, "8888", "5550205", "5550206", "Hal", null, null));
        assertTrue(addonByIin.getCardNumber().startsWith("8888"));

        // Redemptions 13, 17, 20, 21, 22, 23; reload 15 and 18; one cancel of each.
        SVResponse closed = ok(QCSVSwitch.batchClose(26, T, new Date(), 0, 0, 2, 30.0, 6, 90.0, 0, 0, 1, 20.0, 1, 30.0, null));
        assertEquals(2, closed.getNewBatchNumber(), 0);
        // Totals that differ from the server's make the close come back as
        // TOTALS_MISMATCH_BATCH_CLOSED instead of 0.
        assertEquals(SVStatus.TOTALS_MISMATCH_BATCH_CLOSED,
                LCSwitch.batchClose(27, T, new Date(), 0, 0, 9, 1.0, 0, 0, 0, 0, 0, 0, 0, 0, null).execute().getErrorCode());
    }

    @Test
    public void loyaltySwitchActivatesAndPurchasesOnly() {
        // purchaseOnly puts 60 on the card but leaves it Inactive; activateOnly then makes it
        // Active and the 60 stays.
        ok(LCSwitch.purchaseOnly("2000000000000002", 60.0, "P-1", "Demo Retail", "Demo Outlet", null, null, null, null, null));
        assertEquals("Inactive", server.statusOf("2000000000000002"));
        ok(LCSwitch.activateOnly("2000000000000002", "654321", 0, null, "P-2", null));
        assertEquals("Active", server.statusOf("2000000000000002"));
        assertEquals(60.0, server.balanceOf("2000000000000002"), 0.001);
    }

    @Test
    public void mandatoryParametersAreRefused() {
        // Each call leaves out or breaks one value: a null target mobile, a null second argument,
        // a negative amount, a negative request number, a null date or a null card. Each must
        // throw IllegalArgumentException while the request is built, since none of them calls
        // execute.
        Runnable[] calls = {
            () -> QCSVSwitch.cardToCardTransfer(1, T, 5.0, "1000000000000001", "123456", null, null),
            () -> LCSwitch.cardToNewCardTransfer(1, null, 5.0, ";1000000000000001=1?", "5550001", null, null, null),
            () -> QCSVSwitch.createAndIssueIIN(1, T, -1.0, "7777", "5550001", null, null, null),
            () -> LCSwitch.createAndIssueAddOnIIN(-1, T, "7777", "5550001", "5550002", null, null, null),
            () -> QCSVSwitch.batchClose(1, T, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null),
            () -> QCSVSwitch.redeem(1, T, 5.0, (String) null, null, null),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail("mandatory parameter missing, but the request was built");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
