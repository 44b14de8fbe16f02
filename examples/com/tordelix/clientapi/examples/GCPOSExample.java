package com.tordelix.clientapi.examples;

import com.tordelix.clientapi.svpos.GCPOS;

import java.util.HashMap;

/**
 * Runs gift card transactions through the POS layer: GCPOS on a POS home (a copy of the sample
 * poshome/), then activate, balance enquiry, redeem and balance enquiry again on one card,
 * printing each response map.
 * Usage: GCPOSExample <POS home> <card number> [amount]
 */
public class GCPOSExample {

    /**
     * Runs the four calls in order on one card. Each response map is printed right after its call.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("USAGE: GCPOSExample <POS home> <card number> [amount]");
            System.exit(-1);
        }
        String card = args[1];
        String amount = args.length > 2 ? args[2] : "100.00";
        // args[0] is the POS home. The short and boolean arguments are passed as they stand.
        GCPOS pos = GCPOS.getInstance((short) 2, args[0], false);

        HashMap response = new HashMap();
        pos.activate(request("CardNumber", card, "Amount", amount, "InvoiceNumber", "EX-1"), response);
        System.out.println("activate        " + response);
        // A new map for each call, so each printed line holds only that call's response fields.
        response = new HashMap();
        pos.balanceEnquiry(request("CardNumber", card), response);
        System.out.println("balance enquiry " + response);
        response = new HashMap();
        pos.redeem(request("CardNumber", card, "Amount", "10.00", "InvoiceNumber", "EX-2"), response);
        System.out.println("redeem          " + response);
        response = new HashMap();
        pos.balanceEnquiry(request("CardNumber", card), response);
        System.out.println("balance enquiry " + response);
    }

    /**
     * Pairs each key with the value that follows it. For example, ("CardNumber", "123") gives one
     * entry. An odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static HashMap request(String... keyValues) {
        HashMap request = new HashMap();
        for (int i = 0; i < keyValues.length; i += 2)
            request.put(keyValues[i], keyValues[i + 1]);
        return request;
    }
}
