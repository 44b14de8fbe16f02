package com.tordelix.clientapi.svclient;

import static org.junit.Assert.*;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import svstub.StoredValueServer;

/** QCSVSwitch against the stored-value server stand-in. */
public class SwitchClientTest {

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
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void createAndIssueGivesANewActiveCard() {
        SVResponse response = QCSVSwitch.createAndIssue(1, "SWITCH-TEST-01", 75.0, "GiftDemo", "5550199",
                "Jane", "Doe", null).execute();
        assertEquals(response.getErrorMessage(), 0, response.getErrorCode());
        String card = response.getCardNumber();
        assertTrue(card.startsWith("1001"));
        assertEquals(75.0, server.balanceOf(card), 0.001);
        assertEquals("Active", server.statusOf(card));
    }
}
