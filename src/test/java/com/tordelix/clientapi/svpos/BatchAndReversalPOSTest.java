/*
 * Drives one GCPOS through ordered tests against a StoredValueServer: timeouts, reversal of an
 * unanswered redeem, recovery after the server drops, receipts and printing, and batch close. The
 * tests share the POS, its home and the server, so each one starts from what the earlier ones
 * left. The timeout set in a_ is what makes ba_'s redeem time out, and the counts asserted in d_
 * come from the transactions of ba_ to c_. A restart resets the server's balances to the seed
 * file, while the POS keeps its own batch records.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.GiftPOSTest.ok;
import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import svstub.StoredValueServer;

/** GCPOS batches, implicit reversals, last transaction, receipts and settings; name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BatchAndReversalPOSTest {

    /**
     * Reassigned by restart, so tests must read this field each time rather than keep the old
     * instance.
     */
    static StoredValueServer server;
    static String home;
    static GCPOS pos;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        // The port is read only after start(0) and written into the copied configuration, which is
        // what points this POS at this server.
        home = PosHomes.copy("poshome", server.getPort());
        pos = GCPOS.getInstance((short) 2, home, false);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A new stand-in on the same port, back at its seed data. */
    static void restart(int port) throws Exception {
        // The port is reused because the copied POS configuration names it. The POS's own batch
        // files survive the restart.
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(port);
    }

    @Test
    public void a_settingsAreCheckedAndReachTheLiveClient() {
        assertFalse(pos.setTransactionTimeOut(0, "posuser", "pos123"));
        assertFalse(pos.setConnectionTimeOut(3000, "", "pos123"));
        assertTrue(pos.setConnectionTimeOut(3000, "posuser", "pos123"));
        assertTrue(pos.setTransactionTimeOut(3000, "posuser", "pos123"));
        assertEquals(3000, pos.getConnectionTimeOut());
        assertEquals(3000, pos.getTransactionTimeOut());
    }

    @Test
    public void ba_anUnansweredRedeemIsReversedBeforeTheNextTransaction() throws Exception {
        HashMap r = new HashMap();
        // A 5000 ms reply delay outlasts the 3000 ms transaction timeout set in a_. The redeem
        // therefore fails on the POS even though the server applies it: 500 less 50 leaves 450.
        server.setReplyDelay(5000);
        assertFalse(pos.redeem(request("CardNumber", "1000000000000001", "Amount", "50.00", "InvoiceNumber", "R-1"), r));
        server.setReplyDelay(0);
        assertEquals(450.0, server.balanceOf("1000000000000001"), 0.001);
        // The unanswered redeem sits in the batch's reversal file. persistTransaction with an
        // empty table returns false and does not replace that pending record.
        assertTrue(new File(home + "transaction/1/transactionReversal.txt").length() > 0);
        String pending = new Persistence().retrieveTransaction();
        assertFalse(new Persistence().persistTransaction(new Hashtable()));
        assertEquals(pending, new Persistence().retrieveTransaction());

        // The pending reversal is sent before this enquiry, which is why the server is back at
        // 500.00.
        ok(pos.balanceEnquiry(request("CardNumber", "1000000000000001"), r = new HashMap()), r);
        assertEquals("500.00", r.get("Amount"));

        r = new HashMap();
        // The server rejects PIN 000000 with 10004. After this, the batch lists exactly one failed
        // transaction.
        pos.redeem(request("CardNumber", "1000000000000001", "CardPIN", "000000", "Amount", "5.00", "InvoiceNumber", "R-3"), r);
        assertEquals("10004", String.valueOf(r.get("ResponseCode")));
        assertEquals(1, pos.getAllFailedTransactionsInCurrentBatch().size());
    }

    @Test
    public void bb_withOneServerThePOSKeepsUsingItAfterAFailure() throws Exception {
        int port = server.getPort();
        server.stop();
        HashMap r = new HashMap();
        // With the only server down the enquiry fails. After a restart on the same port, the next
        // enquiry succeeds with no change made to the POS.
        assertFalse(pos.balanceEnquiry(request("CardNumber", "1000000000000001"), r));
        restart(port);
        ok(pos.balanceEnquiry(request("CardNumber", "1000000000000001"), r = new HashMap()), r);
    }

    @Test
    public void c_receiptsAndTheLastTransactionOnThePOS() throws Exception {
        HashMap r, request = request("CardNumber", "1000000000000002", "Amount", "20.00", "InvoiceNumber", "R-2");
        ok(pos.redeem(request, r = new HashMap()), r);
        // The receipt takes the outlet name from the downloaded parameters. print writes to the
        // receipt.txt that PosHomes.copy set as the printer inside the home.
        String receipt = pos.getReceipt(request, r, "REDEEM", 40).toString();
        assertTrue(receipt, receipt.contains("Demo Outlet"));
        assertTrue(receipt, receipt.contains("Thank you"));
        assertTrue(receipt, receipt.contains(":$ 20.00"));
        assertTrue(pos.print(new StringBuffer("REPRINT")));
        assertTrue(pos.print(request, r, "REDEEM", 40));
        assertTrue(new String(Files.readAllBytes(Paths.get(home, "receipt.txt")), StandardCharsets.UTF_8).contains("Thank you"));
        // Worked size for this call: 4 + 3 × 100 + 1 = 305.
        assertEquals(4 + 3 * 100 + 1, Printer.writeBitMap(new int[100], 1, 100).length);
        Files.delete(Paths.get(home, "receipt.txt"));
        // A directory in place of receipt.txt cannot be opened for writing, so print returns
        // false.
        Files.createDirectory(Paths.get(home, "receipt.txt"));
        assertFalse("the printer cannot be opened", pos.print(new StringBuffer("REPRINT")));

        HashMap last = new HashMap();
        assertTrue(pos.viewAndPrintLastTransactionOnThePOS(new HashMap(), last));
        assertEquals(r.get("ApprovalCode"), last.get("ApprovalCode"));
    }

    @Test
    public void d_batchCloseMovesToTheNextBatch() {
        assertEquals("1", pos.getCurrentBatchNumber());
        assertEquals(pos.getCurrentTransactionId(), pos.getCurrentBatchNumberAndTransactionId().get("TransactionId"));
        // Four recorded, three successful and one redemption hold only after the earlier tests
        // have run in name order.
        assertEquals(4, pos.getAllTransactionsInCurrentBatch().size());
        assertEquals(3, pos.getAllSuccessFulTransactionsInCurrentBatch().size());
        assertEquals("1", String.valueOf(pos.getBatchCloseParameters().get("RedemptionCount")));

        HashMap r = new HashMap();
        // A successful close advances the batch number to 2 and creates that batch's transaction
        // folder.
        assertTrue(r.toString(), pos.batchClose(new HashMap(), r));
        assertEquals("2", pos.getCurrentBatchNumber());
        assertFalse(pos.isThereAPendingBatchClose());
        assertTrue(new File(home + "transaction/2").isDirectory());
    }

    @Test
    public void e_aCloseWithDifferingTotalsStillClosesAndAFailedCloseStaysPending() throws Exception {
        HashMap r;
        ok(pos.redeem(request("CardNumber", "1000000000000002", "Amount", "5.00", "InvoiceNumber", "R-4"), r = new HashMap()), r);
        int port = server.getPort();
        server.stop();
        // The restarted server has lost the 5.00 redeem, so its totals differ from the POS's. The
        // close still returns true with code 99, and the batch moves to 3.
        restart(port);
        assertTrue(pos.batchClose(new HashMap(), r = new HashMap()));
        assertEquals("99", String.valueOf(r.get("ResponseCode")));
        assertEquals("3", pos.getCurrentBatchNumber());

        ok(pos.redeem(request("CardNumber", "1000000000000002", "Amount", "5.00", "InvoiceNumber", "R-5"), r = new HashMap()), r);
        server.stop();
        // With the server down the close fails, and batch 3 stays current and pending. Even once
        // the server is back, a redeem is refused with BATCH_CLOSE_PENDING.
        assertFalse(pos.batchClose(new HashMap(), new HashMap()));
        assertEquals("3", pos.getCurrentBatchNumber());
        assertTrue(pos.isThereAPendingBatchClose());
        restart(port);
        assertFalse(pos.redeem(request("CardNumber", "1000000000000002", "Amount", "5.00", "InvoiceNumber", "R-6"), r = new HashMap()));
        assertEquals(String.valueOf(POSMessages.BATCH_CLOSE_PENDING), String.valueOf(r.get("ResponseCode")));
    }
}
