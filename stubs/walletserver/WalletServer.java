package walletserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.SignedRawTransaction;
import org.web3j.crypto.TransactionDecoder;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the wallet server at https://api.service.example, which can't be had: a small
 * working server on the JDK's HttpServer that holds the accounts given to it at start (token,
 * address, balance in wei) and quotes a fixed gas, gas price and USD price. It answers the two
 * calls the app makes:
 * <ul>
 * <li>POST /api/wallet/hd_transaction/prepare: the token's balance in ETH, gas, gas price, USD
 * price and next nonce;</li>
 * <li>POST /api/wallet/hd_transaction/send: decodes the raw signed transaction and accepts it when
 * it is signed for chain 1 by the token's address with the account's next nonce, goes to the
 * posted recipient and fits the balance; it then takes value plus gas times gas price off the
 * balance, counts the nonce up and answers with the transaction's hash.</li>
 * </ul>
 * Start: {@code java walletserver.WalletServer port gas gasPrice usdPrice token:address:balanceWei...}
 */
public class WalletServer {

    public static class Account {
        final String address;
        public BigInteger balance;
        public int nonce;

        Account(String address, BigInteger balance) {
            this.address = address;
            this.balance = balance;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final BigInteger gas;
    private final BigInteger gasPrice;
    private final String usdPrice;
    private HttpServer server;

    public WalletServer(BigInteger gas, BigInteger gasPrice, String usdPrice) {
        this.gas = gas;
        this.gasPrice = gasPrice;
        this.usdPrice = usdPrice;
    }

    public synchronized void addAccount(String token, String address, BigInteger balance) {
        accounts.put(token, new Account(address, balance));
    }

    public synchronized Account account(String token) {
        return accounts.get(token);
    }

    /**
     * Starts on 127.0.0.1 at port (0 for any free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/wallet/hd_transaction/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        synchronized (this) {
            Account account = accounts.get(exchange.getRequestHeaders().getFirst("token"));
            String path = exchange.getRequestURI().getPath();
            if (account == null) {
                answer = refuse("unknown token");
            } else if (path.endsWith("/prepare")) {
                answer = prepare(account);
            } else if (path.endsWith("/send")) {
                answer = send(account, form(exchange.getRequestBody()));
            } else {
                answer = refuse("unknown call " + path);
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> prepare(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", Convert.fromWei(account.balance.toString(), Convert.Unit.ETHER).toPlainString());
        data.put("gas", Numeric.toHexStringWithPrefix(gas));
        data.put("gas_price", Numeric.toHexStringWithPrefix(gasPrice));
        data.put("usd_price", usdPrice);
        data.put("coin_symbol", "ETH");
        data.put("coin_decimal", 18);
        data.put("nonce", Numeric.toHexStringWithPrefix(BigInteger.valueOf(account.nonce)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> send(Account account, Map<String, String> form) {
        String raw = form.get("raw");
        RawTransaction transaction;
        try {
            transaction = TransactionDecoder.decode(raw);
        } catch (RuntimeException e) {
            return refuse("undecodable transaction");
        }
        if (!(transaction instanceof SignedRawTransaction)) {
            return refuse("unsigned transaction");
        }
        SignedRawTransaction signed = (SignedRawTransaction) transaction;
        String from;
        try {
            from = signed.getFrom();
        } catch (java.security.SignatureException e) {
            return refuse("bad signature");
        }
        BigInteger cost = signed.getValue().add(signed.getGasLimit().multiply(signed.getGasPrice()));
        if (signed.getChainId() == null || signed.getChainId() != 1) {
            return refuse("not signed for chain 1");
        } else if (!from.equalsIgnoreCase(account.address)) {
            return refuse("signed by " + from + ", not by the account");
        } else if (signed.getNonce().intValue() != account.nonce) {
            return refuse("nonce " + signed.getNonce() + " is not the next, " + account.nonce);
        } else if (!signed.getTo().equalsIgnoreCase(form.get("to"))) {
            return refuse("recipient " + signed.getTo() + " is not " + form.get("to"));
        } else if (cost.compareTo(account.balance) > 0) {
            return refuse("insufficient funds");
        }
        account.balance = account.balance.subtract(cost);
        account.nonce++;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("message", Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(raw))));
        return answer;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        WalletServer server = new WalletServer(new BigInteger(args[1]), new BigInteger(args[2]), args[3]);
        for (int i = 4; i < args.length; i++) {
            String[] account = args[i].split(":");
            server.addAccount(account[0], account[1], new BigInteger(account[2]));
        }
        System.out.println("Wallet server stand-in listening on 127.0.0.1:" + server.start(Integer.parseInt(args[0])));
        Thread.currentThread().join();
    }
}
