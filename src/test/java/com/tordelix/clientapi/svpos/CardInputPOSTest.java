/*
 * Runs GCPOS transactions on a single worker thread while the test thread finds the Swing dialogs
 * they open, fills in a field and clicks a button. A transaction does not return until its dialog
 * is answered, so run submits it to the worker and the test collects the response with a bounded
 * get after answering. The configuration written in start decides which calls ask for a PIN. Here
 * a swiped redeem asks for none, a typed card number on redeem asks for one, and a balance enquiry
 * asks for one whose cancellation ends the call.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.GiftPOSTest.ok;
import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tordelix.clientapi.svposui.CardPINDialog;
import com.tordelix.clientapi.svposui.SwipeCardDialog;

import svstub.StoredValueServer;

/** The card number and PIN dialogs that GCPOS transactions open (run under Xvfb). */
public class CardInputPOSTest {

    static StoredValueServer server;
    static GCPOS pos;
    /**
     * A single thread, so transactions from different tests never overlap. shutdownNow in stop
     * interrupts any task still waiting.
     */
    static ExecutorService till = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void start() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
        String home = PosHomes.copy("poshome", server.getPort());
        Files.write(Paths.get(home, "config", "app-config-params.txt"), ("GIFT_REDEEM_CARD_PIN=0\n"
                + "GIFT_REDEEM_CARDNUMBER_MANUAL_CARD_PIN=1\nGIFT_BAL_ENQ_CARD_PIN=2\n").getBytes(StandardCharsets.UTF_8));
        pos = GCPOS.getInstance((short) 2, home, false);
    }

    @AfterClass
    public static void stop() {
        server.stop();
        till.shutdownNow();
    }

    /** Waits for the dialog of that class, types the text into its field and presses the button. */
    static void answer(Class dialogClass, String text, String button) throws Exception {
        Window dialog = null;
        // Polls up to 200 times at 50 ms, about ten seconds, and keeps the last matching window
        // that is showing.
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window w : Window.getWindows())
                if (dialogClass.isInstance(w) && w.isShowing()) dialog = w;
            Thread.sleep(50);
        }
        assertNotNull(dialogClass.getSimpleName() + " did not open", dialog);
        final Window shown = dialog;
        // Components are touched only on the Swing event thread. invokeAndWait also lets the click
        // finish before the test goes on.
        SwingUtilities.invokeAndWait(() -> {
            // A null text skips typing, which is how Cancel is pressed with the field left empty.
            if (text != null) ((JTextComponent) find(shown, JTextComponent.class, null)).setText(text);
            ((AbstractButton) find(shown, AbstractButton.class, button)).doClick();
        });
    }

    /**
     * Depth-first search that returns the first component of the given type. A label may be given
     * only for button types, since the match casts to AbstractButton to read its text.
     */
    static Component find(Container parent, Class type, String label) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (label == null || label.equals(((AbstractButton) c).getText()))) return c;
            if (c instanceof Container) {
                Component found = find((Container) c, type, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Future<HashMap> run(Callable<HashMap> transaction) {
        return till.submit(transaction);
    }

    @Test
    public void aSwipedCardIsRedeemed() throws Exception {
        Future<HashMap> done = run(() -> {
            HashMap r = new HashMap();
            pos.redeem(request("Amount", "10.00", "InvoiceNumber", "S-1"), r);
            return r;
        });
        // Swipe data in track form. This redeem asks for no PIN, and the 10.00 taken off leaves
        // 240.00 on the server.
        answer(SwipeCardDialog.class, ";1000000000000002=301210100000000?", "OK");
        HashMap r = done.get(20, TimeUnit.SECONDS);
        ok(true, r);
        assertEquals(240.0, server.balanceOf("1000000000000002"), 0.001);
    }

    @Test
    public void aTypedCardNumberAsksForThePINThatReachesTheServer() throws Exception {
        Future<HashMap> done = run(() -> {
            HashMap r = new HashMap();
            pos.redeem(request("Amount", "10.00", "InvoiceNumber", "S-2"), r);
            return r;
        });
        answer(SwipeCardDialog.class, "1000000000000001", "OK");
        // The server rejects this PIN with 10004, which shows that the typed PIN was sent.
        answer(CardPINDialog.class, "000000", "OK");
        assertEquals("10004", String.valueOf(done.get(20, TimeUnit.SECONDS).get("ResponseCode")));
    }

    @Test
    public void aCancelledMandatoryPINEndsWith1023() throws Exception {
        Future<HashMap> done = run(() -> {
            HashMap r = new HashMap();
            pos.balanceEnquiry(request("CardNumber", "1000000000000001"), r);
            return r;
        });
        answer(CardPINDialog.class, null, "Cancel");
        assertEquals(String.valueOf(POSMessages.CARD_PIN_MISSING), String.valueOf(done.get(20, TimeUnit.SECONDS).get("ResponseCode")));
    }
}
