/*
 * Exercises one GCPOS over a home with gift and loyalty profiles, each with its own subfolder,
 * configuration, downloads and batches. In these tests, card numbers beginning 1000 run under gift
 * and those beginning 2000 under loyalty. An unmatched card, a card issue and a batch close open
 * ProfileSelectionDialog instead. choose answers that dialog from the test thread, while run keeps
 * the blocking call on the CardInputPOSTest worker. The tests share server state in name order,
 * and b_ leaves card ...0002 Inactive, which e_ relies on.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.CardInputPOSTest.find;
import static com.tordelix.clientapi.svpos.CardInputPOSTest.run;
import static com.tordelix.clientapi.svpos.GiftPOSTest.ok;
import static com.tordelix.clientapi.svpos.GiftPOSTest.original;
import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.tordelix.clientapi.svposui.CardPINDialog;
import com.tordelix.clientapi.svposui.ProfileSelectionDialog;

import svstub.StoredValueServer;

/** GCPOS on the two-profile sample home: gift and loyalty cards routed to their profiles. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfilePOSTest {

    static StoredValueServer server;
    static String home;
    static GCPOS pos;

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        home = PosHomes.copy("poshome-profiles", server.getPort());
        // Makes a typed card number on loyalty activation ask for a PIN, so the activations in b_
        // and e_ open CardPINDialog.
        Files.write(Paths.get(home, "loyalty", "config", "app-config-params.txt"),
                "LOYALTY_ACTIVATE_CARDNUMBER_MANUAL_CARD_PIN=1\n".getBytes(StandardCharsets.UTF_8));
        pos = GCPOS.getInstance((short) 2, home, false);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Waits for the profile selection dialog and answers it with that profile, or cancels. */
    static void choose(String profile) throws Exception {
        Window dialog = null;
        // The same ten-second poll as CardInputPOSTest.answer.
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof ProfileSelectionDialog && w.isShowing()) dialog = w;
            Thread.sleep(50);
        }
        assertNotNull("the profile selection dialog did not open", dialog);
        final Window shown = dialog;
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> {
            // Selects the list entry equal to the profile name without scrolling to it. A null
            // profile presses Cancel instead.
            if (profile != null) ((JList) find(shown, JList.class, null)).setSelectedValue(profile, false);
            ((AbstractButton) find(shown, AbstractButton.class, profile != null ? "OK" : "Cancel")).doClick();
        });
    }

    @Test
    public void a_eachCardRunsInItsProfilesHomeAndProgram() {
        HashMap r;
        ok(pos.balanceEnquiry(request("CardNumber", "1000000000000001"), r = new HashMap()), r);
        // Type 6 for the gift enquiry and 11 for the loyalty one. Each profile downloads its
        // parameters into its own config folder on first use.
        assertEquals("6", r.get("TransactionTypeID"));
        assertTrue(new File(home + "gift/config/pos-download-params.txt").exists());

        ok(pos.balanceEnquiry(request("CardNumber", "2000000000000001"), r = new HashMap()), r);
        assertEquals("11", r.get("TransactionTypeID"));
        assertTrue(String.valueOf(r.get("TerminalId")).startsWith("LOY-"));
        assertTrue(new File(home + "loyalty/config/pos-download-params.txt").exists());
    }

    @Test
    public void b_loyaltyTransactionsThroughGCPOS() throws Exception {
        HashMap r;
        String card = "2000000000000002";
        Future<HashMap> activation = run(() -> {
            HashMap response = new HashMap();
            pos.activate(activation(card), response);
            return response;
        });
        // The activation call blocks on the PIN dialog until this answer is given.
        CardInputPOSTest.answer(CardPINDialog.class, "654321", "OK");
        HashMap activated = ok(true, activation.get(20, TimeUnit.SECONDS));
        assertEquals("7", activated.get("TransactionTypeID"));
        HashMap loaded = ok(pos.reload(request("CardNumber", card, "Amount", "20.00", "InvoiceNumber", "L-2"), r = new HashMap()), r);
        HashMap redeemed = ok(pos.redeem(request("CardNumber", card, "Amount", "30.00", "InvoiceNumber", "L-3"), r = new HashMap()), r);
        assertEquals("9", redeemed.get("TransactionTypeID"));
        ok(pos.cancelRedeem(original(card, "30.00", redeemed), r = new HashMap()), r);
        ok(pos.cancelReload(original(card, "20.00", loaded), r = new HashMap()), r);
        // 80.00 activated + 20.00 − 30.00 = 70.00, and undoing both returns it to 80.00. That is
        // also the amount the activation cancel names.
        assertEquals(80.0, server.balanceOf(card), 0.001);
        ok(pos.getCustomerInfo(request("CardNumber", card), r = new HashMap()), r);
        ok(pos.cancelActivation(original(card, "80.00", activated), r = new HashMap()), r);
        assertEquals("Inactive", server.statusOf(card));
        ok(pos.deactivate(request("CardNumber", "2000000000000003"), r = new HashMap()), r);
        assertEquals("Deactivated", server.statusOf("2000000000000003"));

        Future<HashMap> issued = run(() -> {
            HashMap response = new HashMap();
            // No card number is given, so the profile dialog opens. Choosing Loyalty issues a card
            // whose number starts with 2001.
            pos.createAndIssue(request("CardProgramGroupName", "LoyaltyDemo", "Amount", "40.00", "InvoiceNumber", "L-4",
                    "Firstname", "Max", "Lastname", "Ng", "Phone", "5550501"), response);
            return response;
        });
        choose("Loyalty");
        r = issued.get(20, TimeUnit.SECONDS);
        ok(true, r);
        assertTrue(String.valueOf(r.get("CardNumber")).startsWith("2001"));
    }

    @Test
    public void c_aLoyaltyBatchCloseMovesToTheNextBatch() throws Exception {
        // The loyalty batch kept its totals, so the server finds them equal (0, not 99).
        assertEquals("1", String.valueOf(pos.getBatchCloseParameters().get("RedemptionCount")));
        // The close blocks on the profile dialog. Choosing Loyalty advances that profile's batch
        // and creates loyalty/transaction/2.
        Future<HashMap> closed = run(() -> {
            HashMap response = new HashMap();
            pos.batchClose(new HashMap(), response);
            return response;
        });
        choose("Loyalty");
        HashMap r = closed.get(20, TimeUnit.SECONDS);
        ok(true, r);
        assertTrue(new File(home + "loyalty/transaction/2").isDirectory());
        assertFalse(pos.isThereAPendingBatchClose());
    }

    @Test
    public void d_noChoiceEndsWith1040() throws Exception {
        Future<HashMap> refused = run(() -> {
            HashMap response = new HashMap();
            // No profile matches this card number, so the dialog opens, and cancelling it returns
            // 1040.
            pos.balanceEnquiry(request("CardNumber", "9999000000000000"), response);
            return response;
        });
        choose(null);
        assertEquals("1040", String.valueOf(refused.get(20, TimeUnit.SECONDS).get("ResponseCode")));
    }

    /**
     * A loyalty activation of 80.00 with customer name and phone. e_ shows that the phone is
     * required.
     */
    static HashMap activation(String card) {
        return request("CardNumber", card, "Amount", "80.00", "InvoiceNumber", "L-1",
                "Firstname", "Lia", "Lastname", "Moe", "Phone", "5550500");
    }

    @Test
    public void e_aRefusedLoyaltyActivationSaysWhy() throws Exception {
        Future<HashMap> activation = run(() -> {
            HashMap response = new HashMap();
            pos.activate(activation("2000000000000002"), response);
            return response;
        });
        // Cancelling the PIN ends the activation with its own code and leaves the card Inactive.
        CardInputPOSTest.answer(CardPINDialog.class, null, "Cancel");
        assertEquals(String.valueOf(POSMessages.CARD_PIN_MISSING_MANUAL_CARD_INPUT),
                String.valueOf(activation.get(20, TimeUnit.SECONDS).get("ResponseCode")));
        assertEquals("Inactive", server.statusOf("2000000000000002"));

        // Without Phone the PIN dialog still opens first. The activation is then refused with 1039
        // and a message naming the phone.
        HashMap noPhone = activation("2000000000000002");
        noPhone.remove("Phone");
        activation = run(() -> {
            HashMap response = new HashMap();
            pos.activate(noPhone, response);
            return response;
        });
        CardInputPOSTest.answer(CardPINDialog.class, "654321", "OK");
        HashMap r = activation.get(20, TimeUnit.SECONDS);
        assertEquals("1039", String.valueOf(r.get("ResponseCode")));
        assertEquals("Phone Number is Mandatory, provide a valid value", r.get("ResponseMessage"));
    }
}
