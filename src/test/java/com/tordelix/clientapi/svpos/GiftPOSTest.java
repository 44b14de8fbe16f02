/*
 * Runs GCPOS gift transactions in name order on one copied home and one StoredValueServer. Each
 * result is checked both in the POS response and in the server's own balances and card status. The
 * ok and original helpers are shared with the other POS test classes. The order matters: b_ leaves
 * card 1000000000000001 untouched so c_ finds it at 500, and e_ stops the server for good.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import svstub.StoredValueServer;

/** GCPOS gift transactions on a copy of the sample POS home; methods run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GiftPOSTest {

    static StoredValueServer server;
    static String home;
    static GCPOS pos;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        home = PosHomes.copy("poshome", server.getPort());
        pos = GCPOS.getInstance((short) 2, home, false);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Passes only when the call returned true and ResponseCode reads "0". The response map serves
     * as the failure message, and String.valueOf compares the code whether it is held as text or
     * as a number. The map is returned so a caller can keep the response.
     */
    static HashMap ok(boolean done, HashMap response) {
        assertTrue(response.toString(), done);
        assertEquals(response.toString(), "0", String.valueOf(response.get("ResponseCode")));
        return response;
    }

    @Test
    public void a_firstStartDownloadsTheParameters() throws Exception {
        assertTrue(new File(home + "config/pos-download-params.txt").exists());
        assertTrue(GCPOS.isPOSInitialized(home));
        assertTrue(String.valueOf(pos.getPOSParameters()).contains("Demo Outlet"));
    }

    @Test
    public void b_everyGiftTransactionReachesTheServer() throws Exception {
        HashMap r;
        // The issued card's number is known only from the response, and the server must hold the
        // 60.00 issued on it.
        String issued = (String) ok(pos.createAndIssue(request("CardProgramGroupName", "GiftDemo", "Amount", "60.00",
                "InvoiceNumber", "G-1"), r = new HashMap()), r).get("CardNumber");
        assertEquals(60.0, server.balanceOf(issued), 0.001);

        String card = "1000000000000004";
        HashMap activated = ok(pos.activate(request("CardNumber", card, "Amount", "100.00", "InvoiceNumber", "G-2"), r = new HashMap()), r);
        HashMap loaded = ok(pos.reload(request("CardNumber", card, "Amount", "20.00", "InvoiceNumber", "G-3"), r = new HashMap()), r);
        HashMap redeemed = ok(pos.redeem(request("CardNumber", card, "Amount", "30.00", "InvoiceNumber", "G-4"), r = new HashMap()), r);
        // 100.00 activated + 20.00 reloaded − 30.00 redeemed = 90.00. The two cancellations below
        // bring it back to 100.00.
        assertEquals("90.00", ok(pos.balanceEnquiry(request("CardNumber", card), r = new HashMap()), r).get("Amount"));

        ok(pos.cancelRedeem(original(card, "30.00", redeemed), r = new HashMap()), r);
        ok(pos.cancelReload(original(card, "20.00", loaded), r = new HashMap()), r);
        assertEquals(100.0, server.balanceOf(card), 0.001);
        ok(pos.viewAndPrintLastTransaction(request("CardNumber", card), r = new HashMap()), r);
        ok(pos.getCustomerInfo(request("CardNumber", card), r = new HashMap()), r);
        ok(pos.cancelActivation(original(card, "100.00", activated), r = new HashMap()), r);
        assertEquals("Inactive", server.statusOf(card));

        // Reissue gives card ...005 the 60.00 held by the issued card. That card is then
        // deactivated.
        ok(pos.reissue(request("CardNumber", "1000000000000005", "OriginalCardNumber", issued, "InvoiceNumber", "G-5"), r = new HashMap()), r);
        assertEquals(60.0, server.balanceOf("1000000000000005"), 0.001);
        ok(pos.deactivate(request("CardNumber", "1000000000000005"), r = new HashMap()), r);
        assertEquals("Deactivated", server.statusOf("1000000000000005"));
        String log = new String(Files.readAllBytes(Paths.get(home, "qc_svpos.log")), StandardCharsets.UTF_8);
        // The log must not contain the plain CardNumber=value pair for the card used above.
        assertFalse("card numbers are logged encrypted", log.contains("CardNumber=" + card));
    }

    /**
     * Builds a cancel request that names the original transaction by the invoice, transaction id,
     * batch and approval code from its response. The response's CurrentBatchNumber becomes
     * OriginalBatchNumber.
     */
    static HashMap original(String card, String amount, HashMap response) {
        return request("CardNumber", card, "Amount", amount, "OriginalInvoiceNumber", (String) response.get("InvoiceNumber"),
                "OriginalTransactionId", (String) response.get("TransactionId"),
                "OriginalBatchNumber", (String) response.get("CurrentBatchNumber"),
                "OriginalApprovalCode", (String) response.get("ApprovalCode"));
    }

    @Test
    public void c_badInputIsRefusedBeforeAnythingIsSent() {
        HashMap r = new HashMap();
        // A non-numeric amount and an empty invoice number are refused by the POS with their
        // POSMessages codes. The unchanged 500.00 balance shows that neither call reached the
        // server.
        assertFalse(pos.redeem(request("CardNumber", "1000000000000001", "Amount", "abc", "InvoiceNumber", "G-6"), r));
        assertEquals(String.valueOf(POSMessages.AMOUNT_VALIDATION_FAILED), String.valueOf(r.get("ResponseCode")));
        r = new HashMap();
        assertFalse(pos.reload(request("CardNumber", "1000000000000001", "Amount", "5.00", "InvoiceNumber", ""), r));
        assertEquals(String.valueOf(POSMessages.INVOICE_NUMBER_VALIDATION_FAILED), String.valueOf(r.get("ResponseCode")));
        assertEquals(500.0, server.balanceOf("1000000000000001"), 0.001);

        r = new HashMap();
        // A wrong PIN does reach the server, which answers 10004 with its own message.
        pos.redeem(request("CardNumber", "1000000000000001", "CardPIN", "999999", "Amount", "5.00", "InvoiceNumber", "G-7"), r);
        assertEquals("10004", String.valueOf(r.get("ResponseCode")));
        assertEquals("Invalid card PIN", r.get("ResponseMessage"));
    }

    @Test
    public void e_aSecondStartReadsThePersistedParameters() throws Exception {
        server.stop();
        // A new process on the same home with no server to download from: GCPOS still starts.
        Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "com.tordelix.clientapi.examples.GCPOSExample",
                home, "1000000000000002").redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // All output is read to end of stream before waitFor, so the child never stalls on a full
        // pipe. Errors are merged into the same stream, so an exception trace is caught by the
        // check below.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(second.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) out.append(line).append('\n');
        }
        second.waitFor();
        assertFalse(out.toString(), out.toString().contains("InstantiationException"));
        assertTrue(out.toString(), out.toString().contains("balance enquiry"));
    }
}
