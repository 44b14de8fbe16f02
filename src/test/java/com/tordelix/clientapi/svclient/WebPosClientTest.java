/*
 * Checks QCSVWebPos initialisation and basic card calls against a StoredValueServer started once
 * for the class. The tests run in name order because the first one must see the library before any
 * valid initialisation, and each later test calls initLibrary again with good settings. properties
 * is also the shared client set-up for GiftWebPosTest, GiftWposTest and LoyaltyWebPosTest.
 */
package com.tordelix.clientapi.svclient;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import svstub.StoredValueServer;

/** QCSVWebPos against the stored-value server stand-in; methods run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebPosClientTest {

    static StoredValueServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StoredValueServer(Paths.get("stubs/seed.txt"));
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds a full set of WebPOS settings for the server on port. Callers drop or change one
     * field to test a refusal, as a_ does with TerminalId.
     */
    static SVWebPosProperties properties(int port) {
        SVWebPosProperties props = new SVWebPosProperties();
        props.setForwardingEntityId("demo.fe");
        props.setForwardingEntityPassword("fepass01");
        props.setServerName("127.0.0.1");
        props.setServerURL("/svserver");
        props.setPortNumber(port);
        props.setUsername("posuser");
        props.setPassword("pos123");
        props.setTerminalId("WEBPOS-TEST-01");
        props.setConnectionTimeout(5000);
        return props;
    }

    @Test
    public void a_refusesWorkBeforeAValidInitialisation() throws Exception {
        // The request can still be built before initLibrary, but executing it gives
        // NOT_INITIALIZED_ERROR.
        SVResponse early = QCSVWebPos.balanceEnquiry("1000000000000001", "123456", null).execute();
        assertEquals(SVStatus.NOT_INITIALIZED_ERROR, early.getErrorCode());

        SVWebPosProperties noTerminal = properties(server.getPort());
        noTerminal.setTerminalId(null);
        try {
            QCSVWebPos.initLibrary(noTerminal);
            fail("a missing TerminalId must be refused");
        } catch (IllegalArgumentException expected) {
        }

        // Opening and closing a socket on port 0 yields a port with nothing listening. initLibrary
        // then returns OPERATION_FAILED_ERROR, and the library stays uninitialised.
        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        assertEquals(SVStatus.OPERATION_FAILED_ERROR, QCSVWebPos.initLibrary(properties(freePort)));
        assertFalse(QCSVWebPos.isLibraryInitialized());
    }

    @Test
    public void b_balanceRedeemAndCancelRedeem() {
        assertEquals(0, QCSVWebPos.initLibrary(properties(server.getPort())));
        String card = "1000000000000002";

        SVResponse balance = QCSVWebPos.balanceEnquiry(card, "654321", null).execute();
        assertEquals(0, balance.getErrorCode());
        // The starting balance is read rather than assumed, so the checks hold whatever earlier
        // requests did to this card.
        double before = balance.getCardBalance();

        SVRequest redeemRequest = QCSVWebPos.redeem(card, "654321", "INV-7", 40.0, null);
        SVResponse redeem = redeemRequest.execute();
        assertEquals(redeem.getErrorMessage(), 0, redeem.getErrorCode());
        assertEquals(before - 40.0, redeem.getCardBalance(), 0.001);
        assertEquals(before - 40.0, server.balanceOf(card), 0.001);

        // The cancel takes the transaction ID and batch number from the redeem request and the
        // approval code from its response, and it must restore the starting balance.
        SVResponse cancel = QCSVWebPos.cancelRedeem(card, "INV-7", redeemRequest.getTransactionId(),
                redeemRequest.getCurrentBatchNumber(), redeem.getApprovalCode(), 40.0, null).execute();
        assertEquals(cancel.getErrorMessage(), 0, cancel.getErrorCode());
        assertEquals(before, QCSVWebPos.balanceEnquiry(card, "654321", null).execute().getCardBalance(), 0.001);
    }

    @Test
    public void c_wrongPinAndUnknownCardAreRefusedWithTheServersMessage() {
        assertEquals(0, QCSVWebPos.initLibrary(properties(server.getPort())));

        SVResponse wrongPin = QCSVWebPos.redeem("1000000000000001", "000000", "INV-8", 5.0, null).execute();
        assertNotEquals(0, wrongPin.getErrorCode());
        assertEquals("Invalid card PIN", wrongPin.getErrorMessage());
        // The refused redeem must leave the card's balance at 500.
        assertEquals(500.0, server.balanceOf("1000000000000001"), 0.001);

        SVResponse unknown = QCSVWebPos.balanceEnquiry("1999999999999999", "123456", null).execute();
        assertNotEquals(0, unknown.getErrorCode());
        assertEquals("Card not found", unknown.getErrorMessage());
    }
}
