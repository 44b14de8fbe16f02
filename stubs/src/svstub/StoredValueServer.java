/*
 * STAND-IN, NOT THE REAL SERVER. A small working replacement for the stored-value (gift and
 * loyalty card) server that this client library talks to, which cannot be had here. Plain JDK
 * code: it keeps cards, balances, PINs, status, customers, terminals, batches and transactions in
 * memory, seeded from a small data file, and answers every request type the client sends from
 * the request's own fields. What it reads and writes: ../shared/server-protocol.md.
 *
 * Start: java stubs/src/svstub/StoredValueServer.java <port> [seed file]
 * (listens on 127.0.0.1; the seed file defaults to stubs/seed.txt).
 */
package svstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class StoredValueServer {

    // Response codes of this stand-in (never the client's own 801-810 or 900-1041).
    static final int BAD_CREDENTIALS = 10001, MISSING_FIELD = 10002, UNKNOWN_CARD = 10003,
            WRONG_PIN = 10004, CARD_INACTIVE = 10005, CARD_DEACTIVATED = 10006,
            INSUFFICIENT_BALANCE = 10007, UNKNOWN_ORIGINAL = 10008, CARD_ALREADY_ACTIVE = 10009,
            UNSUPPORTED = 10010, BAD_AMOUNT = 10011, UNKNOWN_PROGRAM = 10012;

    static final String INACTIVE = "Inactive", ACTIVE = "Active", DEACTIVATED = "Deactivated";

    /** Thrown by a handler to answer a failure with its code and message. */
    static class Failure extends RuntimeException {
        final int code;
        Failure(int code, String message) { super(message); this.code = code; }
    }

    static class Card {
        String number, pin, status, expiry, program;
        double balance;
        final Map<String, String> customer = new LinkedHashMap<>();
    }

    /** One change a transaction made to a card, so it can be undone. */
    static class Effect {
        Card card; double delta; String statusBefore, statusAfter;
    }

    static class Txn {
        String terminal, op, category, card, invoice, approval, date;
        long id, batch;
        double amount;
        boolean undone;
        Txn cancels;
        final List<Effect> effects = new ArrayList<>();
    }

    static class Terminal {
        long batch = 1, lastTxnId = 0;
    }

    final Map<String, String> settings = new HashMap<>();
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> programs = new HashMap<>();
    final List<Map<String, String>> corporates = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Terminal> terminals = new HashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final Random random = new Random();
    long approvalCounter = 100000, cardCounter = 0;
    volatile long replyDelayMillis = 0;
    private HttpServer http;

    /** Reads the seed file: key=value lines; card=, program= and corporate= may repeat. */
    public StoredValueServer(Path seedFile) throws IOException {
        for (String line : Files.readAllLines(seedFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) continue;
            String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
            String[] f = value.split(",", -1);
            if (key.equals("card")) {
                Card c = new Card();
                c.number = f[0]; c.pin = f[1]; c.balance = Double.parseDouble(f[2]);
                c.status = f[3]; c.expiry = f[4]; c.program = f[5];
                c.customer.put("Phone", f.length > 6 ? f[6] : "");
                cards.put(c.number, c);
            } else if (key.equals("program")) {
                programs.put(f[0], f[1]);
            } else if (key.equals("corporate")) {
                Map<String, String> corp = new LinkedHashMap<>();
                corp.put("CorporateID", f[0]); corp.put("CorporateName", f[1]);
                corp.put("CorporatePhone", f[2]); corp.put("City", f[3]);
                corp.put("DiscountValue", f[4]);
                corporates.add(corp);
            } else if (key.startsWith("param.")) {
                params.put(key.substring(6), value);
            } else {
                settings.put(key, value);
            }
        }
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** Holds every reply back this long after the request is done, as a slow server does. */
    public void setReplyDelay(long millis) {
        replyDelayMillis = millis;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Balance of a card as the server holds it, or -1 for a card it does not know. */
    public synchronized double balanceOf(String cardNumber) {
        Card c = cards.get(cardNumber);
        return c == null ? -1 : c.balance;
    }

    public synchronized String statusOf(String cardNumber) {
        Card c = cards.get(cardNumber);
        return c == null ? null : c.status;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("USAGE: java stubs/src/svstub/StoredValueServer.java <port> [seed file]");
            System.exit(-1);
        }
        StoredValueServer server = new StoredValueServer(Paths.get(args.length > 1 ? args[1] : "stubs/seed.txt"));
        server.start(Integer.parseInt(args[0]));
        System.out.println("Stored-value server stand-in listening on 127.0.0.1:" + server.getPort());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> req = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            for (String pair : buf.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    req.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim(),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
            }
        }
        Map<String, String> reply = handle(req);
        try {
            Thread.sleep(replyDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : reply.entrySet()) {
            if (e.getValue() == null) continue;
            if (body.length() > 0) body.append('&');
            // The client decodes each value after splitting the body, so & = and % are escaped.
            body.append(e.getKey()).append('=').append(e.getValue().replace("%", "%25")
                    .replace("&", "%26").replace("=", "%3D"));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one request: the echoed header fields, then the operation's own result. */
    synchronized Map<String, String> handle(Map<String, String> req) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("ResponseCode", "0");
        reply.put("ResponseMessage", "Transaction successful");
        for (String echo : new String[]{"TransactionTypeID", "TransactionId", "CurrentBatchNumber",
                "TerminalId", "CardNumber", "InvoiceNumber"})
            reply.put(echo, req.get(echo));
        try {
            checkCredentials(req);
            int code = Integer.parseInt(required(req, "TransactionTypeID"));
            Terminal terminal = terminalOf(req);
            long txnId = longOf(req.get("TransactionId"));
            if (txnId > terminal.lastTxnId) terminal.lastTxnId = txnId;
            dispatch(code, req, reply, terminal);
            reply.put("DateAtServer", format(new Date(), "ddMMyyyyHHmmss"));
        } catch (Failure f) {
            reply.put("ResponseCode", String.valueOf(f.code));
            reply.put("ResponseMessage", f.getMessage());
        } catch (NumberFormatException e) {
            reply.put("ResponseCode", String.valueOf(MISSING_FIELD));
            reply.put("ResponseMessage", "Invalid number in request");
        }
        return reply;
    }

    private void dispatch(int code, Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        switch (code) {
            case 19: paramDownload(req, reply, terminal); return;
            case 20: batchClose(req, reply, terminal); return;
            case 5: case 7: case 0:
                if (has(req, "CardNumber") || has(req, "TrackData")) activate(req, reply, terminal);
                else createAndIssue(req, reply, terminal);
                return;
            case 16: issueAddon(req, reply, terminal); return;
            case 22: case 26: activateOnly(req, reply, terminal); return;
            case 21: case 25: purchaseOnly(req, reply, terminal); return;
            case 2: case 9: redeem(req, reply, terminal); return;
            case 3: case 8: load(req, reply, terminal); return;
            case 12: case 14: cancel(req, reply, terminal, "REDEEM", "CANCEL_REDEEM", "CancelRedeem"); return;
            case 13: case 15: cancel(req, reply, terminal, "LOAD", "CANCEL_LOAD", "CancelLoad"); return;
            case 28: cancel(req, reply, terminal, "ACTIVATE", "CANCEL_ACTIVATE", "CancelActivation"); return;
            case 27: cancel(req, reply, terminal, "ACTIVATE", "CANCEL_ISSUE", "CancelActivation"); return;
            case 4: case 10: deactivate(req, reply, terminal); return;
            case 6: case 11: balance(req, reply); return;
            case 18: viewLast(req, reply); return;
            case 129: getCustomer(req, reply); return;
            case 139: setCustomer(req, reply); return;
            case 229: corporates(req, reply); return;
            case 115: reissue(req, reply, terminal); return;
            case 102: case 103: case 105: case 112: case 113: case 128: case 215:
            case 107: case 108: case 109: case 116: case 117: case 119:
                reverse(req, terminal); return;
            default:
                throw new Failure(UNSUPPORTED, "Unsupported transaction type " + code);
        }
    }

    // ---------------------------------------------------------------- credentials and terminals

    private void checkCredentials(Map<String, String> req) {
        boolean ok;
        if (has(req, "UserId") || has(req, "Password")) {
            ok = settings.get("UserId").equals(req.get("UserId"))
                    && settings.get("Password").equals(req.get("Password"));
            if (has(req, "ForwardingEntityId"))
                ok &= forwardingEntityMatches(req);
        } else {
            ok = forwardingEntityMatches(req)
                    && settings.get("AcquirerId").equals(req.get("AcquirerId"));
        }
        if (!ok) throw new Failure(BAD_CREDENTIALS, "Invalid credentials");
    }

    private boolean forwardingEntityMatches(Map<String, String> req) {
        return settings.get("ForwardingEntityId").equals(req.get("ForwardingEntityId"))
                && settings.get("ForwardingEntityPwd").equals(req.get("ForwardingEntityPwd"));
    }

    /** Any terminal is accepted; one not seen before starts at batch 1. */
    private Terminal terminalOf(Map<String, String> req) {
        return terminals.computeIfAbsent(terminalKey(req), k -> new Terminal());
    }

    private String terminalKey(Map<String, String> req) {
        return has(req, "TerminalId") ? req.get("TerminalId") : "acquirer:" + req.get("AcquirerId");
    }

    // ---------------------------------------------------------------- operations

    private void paramDownload(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        reply.put("TransactionId", String.valueOf(terminal.lastTxnId + 1));
        reply.put("CurrentBatchNumber", String.valueOf(terminal.batch));
        reply.put("AcquirerId", settings.get("AcquirerId"));
        reply.putAll(params);
    }

    private void activate(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card card = card(req);
        if (ACTIVE.equals(card.status)) throw new Failure(CARD_ALREADY_ACTIVE, "Card is already active");
        if (DEACTIVATED.equals(card.status)) throw new Failure(CARD_DEACTIVATED, "Card is deactivated");
        double amount = amount(req, true);
        Txn txn = newTxn(req, terminal, "ACTIVATE", "Activation", card, amount);
        change(txn, card, amount, ACTIVE);
        customerFrom(req, card);
        if (has(req, "Expiry")) card.expiry = req.get("Expiry");
        cardReply(reply, card, txn);
    }

    private void createAndIssue(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        String prefix;
        if (has(req, "IIN")) prefix = req.get("IIN");
        else {
            prefix = programs.get(required(req, "CardProgramGroupName"));
            if (prefix == null) throw new Failure(UNKNOWN_PROGRAM, "Unknown card program group");
        }
        double amount = amount(req, true);
        Card card = newCard(prefix, req.get("CardProgramGroupName"));
        Txn txn = newTxn(req, terminal, "CREATE_AND_ISSUE", null, card, amount);
        change(txn, card, amount, ACTIVE);
        customerFrom(req, card);
        cardReply(reply, card, txn);
        reply.put("CardPIN", card.pin);
    }

    /**
     * An add-on card for an active primary card (named by card number, track data or, with an
     * IIN, by its holder's phone): the one named in AddonCardNumber, or a new one.
     */
    private void issueAddon(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card primary = has(req, "IIN") && !has(req, "CardNumber") ? holderOf(req.get("Phone"), null) : card(req);
        if (primary == null) throw new Failure(UNKNOWN_CARD, "No card holds that phone");
        checkPin(primary, req.get("CardPIN"));
        requireActive(primary);
        Card addon;
        if (has(req, "AddonCardNumber")) {
            addon = cards.get(req.get("AddonCardNumber"));
            if (addon == null) throw new Failure(UNKNOWN_CARD, "Add-on card not found");
            if (!INACTIVE.equals(addon.status)) throw new Failure(CARD_ALREADY_ACTIVE, "Add-on card is already active");
        } else {
            addon = newCard(has(req, "IIN") ? req.get("IIN") : primary.number.substring(0, 4), primary.program);
        }
        Txn txn = newTxn(req, terminal, "ISSUE_ADDON", null, addon, 0);
        change(txn, addon, 0, ACTIVE);
        customerFrom(req, addon);
        if (has(req, "IIN")) addon.customer.put("Phone", req.get("PhoneAlternate"));
        addon.customer.put("PrimaryCardNumber", primary.number);
        cardReply(reply, addon, txn);
        reply.put("CardPIN", addon.pin);
    }

    private void activateOnly(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card card = card(req);
        checkPin(card, req.get("CardPIN"));
        if (!INACTIVE.equals(card.status)) throw new Failure(CARD_ALREADY_ACTIVE, "Card is not inactive");
        double amount = has(req, "Amount") ? amount(req, false) : 0;
        Txn txn = newTxn(req, terminal, "ACTIVATE_ONLY", null, card, amount);
        change(txn, card, amount, ACTIVE);
        customerFrom(req, card);
        if (has(req, "Expiry")) card.expiry = req.get("Expiry");
        cardReply(reply, card, txn);
    }

    /** Value bought onto an inactive card; the card stays inactive until activated. */
    private void purchaseOnly(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card card = card(req);
        if (!INACTIVE.equals(card.status)) throw new Failure(CARD_ALREADY_ACTIVE, "Card is not inactive");
        double amount = amount(req, true);
        Txn txn = newTxn(req, terminal, "PURCHASE_ONLY", null, card, amount);
        change(txn, card, amount, card.status);
        customerFrom(req, card);
        cardReply(reply, card, txn);
    }

    /**
     * A redeem, or a card-to-card transfer when a target card is named. A target phone names the
     * active card that holds it; with a name given, or when no card holds it, a new card is
     * issued to that phone for the value.
     */
    private void redeem(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        boolean transfer = has(req, "TransferCardNumber") || has(req, "ToCardNumber") || has(req, "Phone");
        Card card = has(req, "FromCardNumber") ? cardByNumber(req.get("FromCardNumber")) : card(req);
        checkPin(card, has(req, "FromCardPin") ? req.get("FromCardPin") : req.get("CardPIN"));
        requireActive(card);
        double amount = amount(req, true);
        if (amount > card.balance + 0.0001) throw new Failure(INSUFFICIENT_BALANCE, "Insufficient balance");
        Card target = null;
        if (has(req, "TransferCardNumber") || has(req, "ToCardNumber"))
            target = cardByNumber(has(req, "TransferCardNumber") ? req.get("TransferCardNumber") : req.get("ToCardNumber"));
        else if (transfer && !has(req, "Firstname") && !has(req, "Lastname"))
            target = holderOf(req.get("Phone"), card);
        if (target == card) throw new Failure(MISSING_FIELD, "Transfer to the same card");
        if (target != null && DEACTIVATED.equals(target.status)) throw new Failure(CARD_DEACTIVATED, "Target card is deactivated");
        Txn txn = newTxn(req, terminal, "REDEEM", "Redemption", card, amount);
        change(txn, card, -amount, card.status);
        if (transfer) {
            if (target == null) {
                target = newCard(card.number.substring(0, 4), card.program);
                customerFrom(req, target);
            }
            change(txn, target, amount, ACTIVE);
            reply.put("TransferCardNumber", target.number);
            reply.put("TransferCardBalance", money(target.balance));
            reply.put("TransferCardExpiry", target.expiry);
        }
        cardReply(reply, card, txn);
    }

    private void load(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card card = card(req);
        checkPin(card, req.get("CardPIN"));
        requireActive(card);
        double amount = amount(req, true);
        Txn txn = newTxn(req, terminal, "LOAD", "Reload", card, amount);
        change(txn, card, amount, card.status);
        if (has(req, "Expiry")) card.expiry = req.get("Expiry");
        cardReply(reply, card, txn);
    }

    /** Cancels an earlier transaction of the given kind on the same card, found by its id. */
    private void cancel(Map<String, String> req, Map<String, String> reply, Terminal terminal,
                        String originalOp, String op, String category) {
        Card card = card(req);
        long originalId = longOf(required(req, "OriginalTransactionId"));
        String approval = req.get("OriginalApprovalCode");
        Txn original = null;
        for (int i = txns.size() - 1; i >= 0 && original == null; i--) {
            Txn t = txns.get(i);
            boolean kind = t.op.equals(originalOp) || (op.equals("CANCEL_ISSUE") && t.op.equals("CREATE_AND_ISSUE"));
            if (kind && t.id == originalId && card.number.equals(t.card) && !t.undone && t.cancels == null
                    && (approval == null || approval.equals(t.approval)) && !isCancelled(t))
                original = t;
        }
        if (original == null) throw new Failure(UNKNOWN_ORIGINAL, "Original transaction not found");
        Txn txn = newTxn(req, terminal, op, category, card, original.amount);
        txn.cancels = original;
        for (Effect e : original.effects)
            change(txn, e.card, -e.delta, e.statusAfter.equals(e.statusBefore) ? e.card.status : e.statusBefore);
        cardReply(reply, card, txn);
    }

    private boolean isCancelled(Txn original) {
        for (Txn t : txns)
            if (t.cancels == original && !t.undone) return true;
        return false;
    }

    private void deactivate(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card card = card(req);
        if (DEACTIVATED.equals(card.status)) throw new Failure(CARD_DEACTIVATED, "Card is already deactivated");
        double removed = card.balance;
        Txn txn = newTxn(req, terminal, "DEACTIVATE", "Deactivation", card, removed);
        change(txn, card, -removed, DEACTIVATED);
        cardReply(reply, card, txn);
        reply.put("Amount", money(removed));
    }

    private void balance(Map<String, String> req, Map<String, String> reply) {
        Card card = card(req);
        checkPin(card, req.get("CardPIN"));
        if (DEACTIVATED.equals(card.status)) throw new Failure(CARD_DEACTIVATED, "Card is deactivated");
        reply.put("CardNumber", card.number);
        reply.put("Amount", money(card.balance));
        reply.put("Expiry", card.expiry);
        reply.put("CardStatus", card.status);
        reply.put("ApprovalCode", nextApproval());
        reply.put("CardCurrencySymbol", params.get("CurrencySymbol"));
        StringBuilder recent = new StringBuilder();
        int shown = 0;
        for (int i = txns.size() - 1; i >= 0 && shown < 5; i--) {
            Txn t = txns.get(i);
            if (t.undone || !card.number.equals(t.card)) continue;
            recent.append(recentRow(t, card));
            shown++;
        }
        if (recent.length() > 0) reply.put("RecentTransactions", recent.toString());
    }

    private void viewLast(Map<String, String> req, Map<String, String> reply) {
        Card card = card(req);
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.undone || !card.number.equals(t.card)) continue;
            reply.put("CardNumber", card.number);
            reply.put("InvoiceNumber", t.invoice);
            reply.put("Amount", money(t.amount));
            reply.put("ApprovalCode", t.approval);
            reply.put("Expiry", card.expiry);
            reply.put("RecentTransactions", recentRow(t, card));
            return;
        }
        throw new Failure(UNKNOWN_ORIGINAL, "No transaction on this card");
    }

    private void getCustomer(Map<String, String> req, Map<String, String> reply) {
        Card card = null;
        if (has(req, "CardNumber") || has(req, "TrackData")) card = card(req);
        else if (has(req, "ExternalCardNumber")) card = findCustomer("ExternalCardNumber", req.get("ExternalCardNumber"));
        else if (has(req, "Phone")) card = findCustomer("Phone", req.get("Phone"));
        else if (has(req, "Firstname")) card = findCustomer("Firstname", req.get("Firstname"));
        if (card == null) throw new Failure(UNKNOWN_CARD, "Customer not found");
        reply.putAll(card.customer);
        reply.remove("PrimaryCardNumber");
        reply.put("CardNumber", card.number);
        reply.put("CardStatus", card.status);
        reply.put("CardType", card.program);
        reply.put("CardProgramGroupName", card.program);
        reply.put("CardHolderName", (card.customer.getOrDefault("Firstname", "") + " "
                + card.customer.getOrDefault("Lastname", "")).trim());
        reply.put("Amount", money(card.balance));
        reply.put("Expiry", card.expiry);
        reply.put("ApprovalCode", nextApproval());
    }

    /** The active card, other than the one excluded, whose holder has this phone. */
    private Card holderOf(String phone, Card excluded) {
        for (Card c : cards.values())
            if (c != excluded && ACTIVE.equals(c.status) && phone.equals(c.customer.get("Phone"))) return c;
        return null;
    }

    private Card findCustomer(String field, String value) {
        for (Card c : cards.values())
            if (value.equalsIgnoreCase(c.customer.get(field))) return c;
        return null;
    }

    private void setCustomer(Map<String, String> req, Map<String, String> reply) {
        Card card = card(req);
        if (DEACTIVATED.equals(card.status)) throw new Failure(CARD_DEACTIVATED, "Card is deactivated");
        customerFrom(req, card);
        reply.put("ApprovalCode", nextApproval());
    }

    private void corporates(Map<String, String> req, Map<String, String> reply) {
        String name = req.get("SearchCorporateName"), phone = req.get("SearchCorporatePhone");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> corp : corporates) {
            if (name != null && !corp.get("CorporateName").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                continue;
            if (phone != null && !corp.get("CorporatePhone").equals(phone)) continue;
            list.append(listRow(corp));
        }
        if (list.length() == 0) throw new Failure(UNKNOWN_CARD, "No corporate found");
        reply.put("CorporateList", list.toString());
        reply.put("ApprovalCode", nextApproval());
    }

    /** Moves balance and customer from the original card to the new, inactive one. */
    private void reissue(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        Card card = card(req);
        Card original = cardByNumber(required(req, "OriginalCardNumber"));
        checkPin(original, req.get("OriginalCardPin"));
        if (DEACTIVATED.equals(original.status)) throw new Failure(CARD_DEACTIVATED, "Original card is deactivated");
        if (!INACTIVE.equals(card.status)) throw new Failure(CARD_ALREADY_ACTIVE, "New card is not inactive");
        double amount = original.balance;
        Txn txn = newTxn(req, terminal, "REISSUE", null, card, amount);
        change(txn, original, -amount, DEACTIVATED);
        change(txn, card, amount, ACTIVE);
        card.customer.putAll(original.customer);
        card.expiry = original.expiry;
        cardReply(reply, card, txn);
    }

    /** Compares the client's totals for its batch with the server's and opens the next batch. */
    private void batchClose(Map<String, String> req, Map<String, String> reply, Terminal terminal) {
        long batch = has(req, "CurrentBatchNumber") ? longOf(req.get("CurrentBatchNumber")) : terminal.batch;
        String key = terminalKey(req);
        boolean match = true;
        for (String category : new String[]{"Activation", "Redemption", "Reload", "CancelLoad",
                "CancelRedeem", "CancelActivation", "Deactivation"}) {
            long count = 0;
            double amount = 0;
            for (Txn t : txns)
                if (!t.undone && category.equals(t.category) && key.equals(t.terminal) && t.batch == batch) {
                    count++;
                    amount += t.amount;
                }
            if (has(req, category + "Count") && longOf(req.get(category + "Count")) != count) match = false;
            if (has(req, category + "Amount")
                    && Math.abs(Double.parseDouble(req.get(category + "Amount")) - amount) > 0.005) match = false;
        }
        terminal.batch = batch + 1;
        reply.put("NewBatchNumber", String.valueOf(terminal.batch));
        reply.put("SettlementDate", format(new Date(), "ddMMyyyyHHmmss"));
        reply.put("ApprovalCode", nextApproval());
        if (!match) {
            reply.put("ResponseCode", "99");
            reply.put("ResponseMessage", "Batch closed, totals do not match");
        }
    }

    /** Undoes the original of a reversal (same terminal, same transaction id); answers 0 either way. */
    private void reverse(Map<String, String> req, Terminal terminal) {
        long id = longOf(req.get("TransactionId"));
        String key = terminalKey(req);
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.id != id || !key.equals(t.terminal) || t.undone) continue;
            for (int j = t.effects.size() - 1; j >= 0; j--) {
                Effect e = t.effects.get(j);
                e.card.balance -= e.delta;
                e.card.status = e.statusBefore;
            }
            t.undone = true;
            return;
        }
    }

    // ---------------------------------------------------------------- helpers

    private Txn newTxn(Map<String, String> req, Terminal terminal, String op, String category, Card card, double amount) {
        Txn t = new Txn();
        t.terminal = terminalKey(req);
        t.id = longOf(req.get("TransactionId"));
        t.batch = has(req, "CurrentBatchNumber") ? longOf(req.get("CurrentBatchNumber")) : terminal.batch;
        t.op = op;
        t.category = category;
        t.card = card.number;
        t.amount = amount;
        t.invoice = req.get("InvoiceNumber");
        t.approval = nextApproval();
        t.date = format(new Date(), "MM/dd/yyyy HH:mm:ss");
        txns.add(t);
        return t;
    }

    private void change(Txn txn, Card card, double delta, String status) {
        Effect e = new Effect();
        e.card = card;
        e.delta = delta;
        e.statusBefore = card.status;
        e.statusAfter = status;
        card.balance += delta;
        card.status = status;
        txn.effects.add(e);
    }

    private void cardReply(Map<String, String> reply, Card card, Txn txn) {
        reply.put("CardNumber", card.number);
        reply.put("Amount", money(card.balance));
        reply.put("Expiry", card.expiry);
        reply.put("ApprovalCode", txn.approval);
        reply.put("CardProgramGroupName", card.program);
        reply.put("CardCurrencySymbol", params.get("CurrencySymbol"));
    }

    private String recentRow(Txn t, Card card) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CardNumber", card.number);
        row.put("TransactionDate", t.date.substring(3, 5) + t.date.substring(0, 2) + t.date.substring(6, 10));
        row.put("TransactionDateAtServer", t.date);
        row.put("OutletName", params.get("MerchantOutletName"));
        row.put("OutletCode", t.terminal);
        row.put("InvoiceNumber", t.invoice == null ? "" : t.invoice);
        row.put("TransactionType", t.op);
        row.put("TransactionAmount", money(t.amount));
        row.put("CardBalance", money(card.balance));
        row.put("Loyalty", "0");
        return listRow(row);
    }

    private static String listRow(Map<String, String> row) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : row.entrySet()) {
            if (sb.length() > 1) sb.append('|');
            sb.append(e.getKey()).append('~').append(String.valueOf(e.getValue()).replaceAll("[{}|~]", " "));
        }
        return sb.append('}').toString();
    }

    private static final String[] CUSTOMER_FIELDS = {"Firstname", "Lastname", "Phone", "PhoneAlternate",
            "Email", "DOB", "Address1", "Address2", "Address3", "City", "State", "Country", "PinCode",
            "Gender", "Anniversary", "MaritalStatus", "EmployeeId", "Salutation", "CorporateName",
            "ExternalCardNumber"};

    private void customerFrom(Map<String, String> req, Card card) {
        for (String field : CUSTOMER_FIELDS)
            if (has(req, field)) card.customer.put(field, req.get(field));
    }

    private Card newCard(String prefix, String program) {
        Card c = new Card();
        do {
            String counter = String.valueOf(++cardCounter);
            StringBuilder number = new StringBuilder(prefix);
            while (number.length() + counter.length() < 16) number.append('0');
            c.number = number.append(counter).toString();
        } while (cards.containsKey(c.number));
        c.pin = String.format("%06d", random.nextInt(1000000));
        c.status = INACTIVE;
        c.program = program;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        c.expiry = format(cal.getTime(), "ddMMyyyy");
        cards.put(c.number, c);
        return c;
    }

    /** The card named by CardNumber, or by the card number held in TrackData. */
    private Card card(Map<String, String> req) {
        String number = req.get("CardNumber");
        if (number == null && has(req, "TrackData")) {
            String track = req.get("TrackData");
            if (track.startsWith(";")) track = track.substring(1);
            int eq = track.indexOf('=');
            number = eq >= 0 ? track.substring(0, eq) : track.replaceAll("\\?$", "");
        }
        if (number == null || number.isEmpty()) throw new Failure(MISSING_FIELD, "Missing field CardNumber");
        return cardByNumber(number);
    }

    private Card cardByNumber(String number) {
        Card c = cards.get(number);
        if (c == null) throw new Failure(UNKNOWN_CARD, "Card not found");
        return c;
    }

    private static void checkPin(Card card, String pin) {
        if (pin != null && !pin.isEmpty() && card.pin != null && !card.pin.isEmpty() && !card.pin.equals(pin))
            throw new Failure(WRONG_PIN, "Invalid card PIN");
    }

    private static void requireActive(Card card) {
        if (DEACTIVATED.equals(card.status)) throw new Failure(CARD_DEACTIVATED, "Card is deactivated");
        if (!ACTIVE.equals(card.status)) throw new Failure(CARD_INACTIVE, "Card is not active");
    }

    private static double amount(Map<String, String> req, boolean positive) {
        double amount;
        try {
            amount = Double.parseDouble(required(req, "Amount"));
        } catch (NumberFormatException e) {
            throw new Failure(BAD_AMOUNT, "Invalid amount");
        }
        if (amount < 0 || (positive && amount <= 0)) throw new Failure(BAD_AMOUNT, "Invalid amount");
        return amount;
    }

    private static String required(Map<String, String> req, String field) {
        if (!has(req, field)) throw new Failure(MISSING_FIELD, "Missing field " + field);
        return req.get(field);
    }

    private static boolean has(Map<String, String> req, String field) {
        String v = req.get(field);
        return v != null && !v.isEmpty();
    }

    private static long longOf(String value) {
        return value == null || value.isEmpty() ? -1 : Long.parseLong(value.trim());
    }

    private String nextApproval() {
        return String.valueOf(++approvalCounter);
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
