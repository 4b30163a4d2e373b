// Stand-in for the app's HTTP API (the *.aspx pages answering XML), in memory, seeded from stubs/server/seed.txt.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {

    static final String BAD_LOGIN = "Invalid Username or Password";
    static final List<String> TXN_STATES = List.of("Failure", "Success", "Pending", "Refund");
    static final Map<String, List<String>> TYPES_BELOW = Map.of(
            "Administrator", List.of("Super Distributor", "Distributor", "Retailer", "API User", "User"),
            "Super Distributor", List.of("Distributor", "Retailer"),
            "Distributor", List.of("Retailer"));

    static class User {
        String username, password, pin, type, name, email, mobile, kyc, pinSecurity, wallet, shopping, gateway, gateway2, whatsapp;
        BigDecimal balance, balance2;
    }

    static class Operator { String type, code, name; }

    static class Bill {
        String op, number, field1, amount, autoamount;
        final List<String[]> lines = new ArrayList<>();
    }

    static class Pack { String id, type, name; }

    static class Comm {
        String id, packageId, op, setper, chargeType;
        final String[] apis = new String[5];
    }

    static class Txn { String id, user, service, logo, operator, number, amount, cost, closing, status, comm, date, opRef, dispute = "", api; }

    private final Map<String, String> settings = new HashMap<>();
    private final List<String> sliders = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Operator> operators = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final Map<String, String> apis = new LinkedHashMap<>();
    private final List<Pack> packages = new ArrayList<>();
    private final List<Comm> comms = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastTxnId = 1000;
    private HttpServer server;

    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        api.load("stubs/server/seed.txt");
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(Integer.parseInt(args[0]));
        System.out.println("API stand-in listening at " + api.url());
    }

    // ---------------------------------------------------------------- seed

    private void load(String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "setting": settings.put(f[1], f[2]); break;
                case "slider": sliders.add(f[1]); break;
                case "user": {
                    User u = new User();
                    u.username = f[1]; u.password = f[2]; u.pin = f[3]; u.type = f[4]; u.name = f[5]; u.email = f[6]; u.mobile = f[7];
                    u.balance = new BigDecimal(f[8]).setScale(2, RoundingMode.HALF_UP);
                    u.balance2 = new BigDecimal(f[9]).setScale(2, RoundingMode.HALF_UP);
                    u.kyc = f[10]; u.pinSecurity = f[11]; u.wallet = f[12]; u.shopping = f[13]; u.gateway = f[14]; u.gateway2 = f[15]; u.whatsapp = f[16];
                    users.put(u.username.toLowerCase(Locale.ROOT), u);
                    break;
                }
                case "operator": {
                    Operator o = new Operator();
                    o.type = f[1]; o.code = f[2]; o.name = f[3];
                    operators.add(o);
                    break;
                }
                case "bill": {
                    Bill b = new Bill();
                    b.op = f[1]; b.number = f[2]; b.field1 = f[3]; b.amount = f[4]; b.autoamount = f[5];
                    for (int i = 6; i < f.length; i++) b.lines.add(f[i].split("=", 2));
                    bills.add(b);
                    break;
                }
                case "api": apis.put(f[1], f[2]); break;
                case "package": {
                    Pack p = new Pack();
                    p.id = f[1]; p.type = f[2]; p.name = f[3];
                    packages.add(p);
                    break;
                }
                case "comm": {
                    Comm c = new Comm();
                    c.id = f[1]; c.packageId = f[2]; c.op = f[3]; c.setper = f[4]; c.chargeType = f[5];
                    System.arraycopy(f, 6, c.apis, 0, 5);
                    comms.add(c);
                    break;
                }
                case "txn": {
                    Operator o = operator(f[4]);
                    BigDecimal amount = new BigDecimal(f[6]);
                    Txn t = newTxn(users.get(f[2]), f[3], f[4], o.name, f[5], amount, new BigDecimal(f[7]), new BigDecimal(f[8]), f[9]);
                    t.id = f[1]; t.date = f[10]; t.opRef = f[11];
                    lastTxnId = Math.max(lastTxnId, Integer.parseInt(t.id));
                    break;
                }
                default: throw new IOException("Unknown seed line: " + line);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().substring(1).toLowerCase(Locale.ROOT);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
        int code = 200;
        String body;
        try {
            switch (page) {
                case "login.aspx": body = login(q, base); break;
                case "register.aspx": body = register(q); break;
                case "getusertype.aspx": body = userTypes(q); break;
                case "getoperator.aspx": body = operators(q, base); break;
                case "billinfo.aspx": body = billInfo(q); break;
                case "mobrecharge.aspx": body = recharge(q); break;
                case "dmr.aspx": body = transfer(q); break;
                case "getsearchno.aspx": body = search(q, base); break;
                case "getpackage.aspx": body = packages(q); break;
                case "setcomm.aspx": body = setComm(q); break;
                default:
                    code = 404;
                    body = data("Failure", "Unknown page: " + page);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = data("Failure", "Server error: " + e);
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            q.putIfAbsent(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- pages

    private String login(Map<String, String> q, String base) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN);
        int[] counts = new int[4];
        for (Txn t : txns) {
            int i = TXN_STATES.indexOf(t.status);
            if (t.user.equals(u.username) && i >= 0) counts[i]++;
        }
        StringBuilder sliderTags = new StringBuilder();
        for (String s : sliders) sliderTags.append("<slider>").append(tag("sliderimage", s.replace("{base}", base))).append("</slider>");
        String tags = data("Success", "Login successful",
                "askotp", "no", "otp", "",
                "balance", money(u.balance), "balance2", money(u.balance2),
                "usertype", u.type, "email", u.email, "name", u.name, "mobile", u.mobile,
                "f", "" + counts[0], "s", "" + counts[1], "p", "" + counts[2], "r", "" + counts[3],
                "color", setting("color"), "news", setting("news"),
                "MinRet", setting("MinRet"), "MaxRet", setting("MaxRet"), "MinDist", setting("MinDist"), "MaxDist", setting("MaxDist"),
                "MinSd", setting("MinSd"), "MaxSd", setting("MaxSd"), "MinAPIUser", setting("MinAPIUser"), "MaxAPIUser", setting("MaxAPIUser"),
                "MinUser", setting("MinUser"), "MaxUser", setting("MaxUser"),
                "EnableGateway", u.gateway, "whatsapp", u.whatsapp, "PINStatus", u.pinSecurity, "KycStatus", u.kyc,
                "wallettype", u.wallet, "shopping", u.shopping, "EnableGateway2", u.gateway2,
                "amobile", setting("amobile"), "aaddress", setting("aaddress"), "aemail", setting("aemail"));
        return tags.replace("</data>", sliderTags + "</data>");
    }

    private String register(Map<String, String> q) {
        String username = arg(q, "Username").trim(), name = arg(q, "Name").trim();
        String mobile = arg(q, "Mobile").trim(), email = arg(q, "Email").trim();
        if (username.isEmpty() || name.isEmpty()) return data("Failure", "Please enter name and username");
        if (!username.matches("[A-Za-z0-9_.@-]+")) return data("Failure", "Username may hold letters, digits and _ . @ - only");
        if (!mobile.matches("[0-9]{10}")) return data("Failure", "Please enter a valid 10-digit mobile number");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return data("Failure", "Please enter a valid email address");
        if (users.containsKey(username.toLowerCase(Locale.ROOT))) return data("Failure", "Username " + username + " already exists");
        for (User other : users.values()) {
            if (other.mobile.equals(mobile)) return data("Failure", "Mobile number " + mobile + " is already registered");
        }
        User u = new User();
        u.username = username; u.name = name; u.mobile = mobile; u.email = email; u.type = "Retailer";
        u.password = randomCode("abcdefghjkmnpqrstuvwxyz23456789", 8);
        u.pin = randomCode("0123456789", 4);
        u.balance = BigDecimal.ZERO.setScale(2); u.balance2 = BigDecimal.ZERO.setScale(2);
        u.kyc = "no"; u.pinSecurity = "on"; u.wallet = "0"; u.shopping = "no"; u.gateway = "no"; u.gateway2 = "no"; u.whatsapp = "";
        users.put(username.toLowerCase(Locale.ROOT), u);
        return data("Success", "Registration successful. Username: " + username + ", Password: " + u.password + ", PIN: " + u.pin);
    }

    private String userTypes(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN);
        List<String> rows = new ArrayList<>();
        if ("api".equalsIgnoreCase(q.get("gettype"))) {
            apis.forEach((id, name) -> rows.add("{\"API\":" + json(name) + ",\"Id\":" + json(id) + "}"));
        } else {
            for (String type : TYPES_BELOW.getOrDefault(u.type, List.of())) rows.add("{\"Type\":" + json(type) + "}");
        }
        return data("Success", "{\"usertypes\":[" + String.join(",", rows) + "]}");
    }

    private String operators(Map<String, String> q, String base) {
        List<String> rows = new ArrayList<>();
        for (Operator o : operators) {
            if (o.type.equalsIgnoreCase(arg(q, "rechargetype"))) {
                rows.add(row("Logo", base + "images/" + o.code + ".png", "Name", o.name, "OperatorCode", o.code));
            }
        }
        return list(rows);
    }

    private String billInfo(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN, "autoamount", "", "amount", "");
        String op = arg(q, "operatorcode"), number = arg(q, "number").trim(), field1 = arg(q, "field1").trim();
        Operator o = operator(op);
        if (o == null) return data("Failure", "Invalid operator " + op, "autoamount", "", "amount", "");
        if (number.isEmpty()) return data("Failure", "Please enter the number", "autoamount", "", "amount", "");
        if (op.equals("BSNLL") && field1.isEmpty()) return data("Failure", "Please enter the number with STD code", "autoamount", "", "amount", "");
        for (Bill b : bills) {
            if (b.op.equals(op) && b.number.equals(number) && (!op.equals("BSNLL") || b.field1.equals(field1))) {
                List<String> rows = new ArrayList<>();
                for (String[] line : b.lines) rows.add("{\"label\":" + json(line[0]) + ",\"value\":" + json(line.length > 1 ? line[1] : "") + "}");
                return data("Success", "{\"data\":[" + String.join(",", rows) + "]}", "autoamount", b.autoamount, "amount", b.amount);
            }
        }
        return data("Failure", "No bill found for " + number + " with " + o.name, "autoamount", "", "amount", "");
    }

    private String recharge(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN, "balance", "");
        Operator o = operator(arg(q, "operatorcode"));
        String number = arg(q, "number").trim();
        BigDecimal amount = amount(arg(q, "amount"));
        if (o == null) return data("Failure", "Invalid operator " + arg(q, "operatorcode"), "balance", money(u.balance));
        if (number.isEmpty()) return data("Failure", "Please enter the number", "balance", money(u.balance));
        if (amount == null) return data("Failure", "Invalid amount", "balance", money(u.balance));
        if ("on".equalsIgnoreCase(u.pinSecurity) && !u.pin.equals(arg(q, "PIN"))) return data("Failure", "Invalid PIN", "balance", money(u.balance));
        if (amount.compareTo(u.balance) > 0) return data("Failure", "Insufficient balance", "balance", money(u.balance));
        Comm c = commFor(u, o.code);
        BigDecimal commission = BigDecimal.ZERO;
        if (c != null) {
            BigDecimal rate = new BigDecimal(c.setper);
            commission = "Rs".equals(c.chargeType) ? rate : amount.multiply(rate).divide(BigDecimal.valueOf(100));
        }
        u.balance = u.balance.subtract(amount);
        String service = arg(q, "rechargeType").isEmpty() ? o.type : arg(q, "rechargeType");
        Txn t = newTxn(u, service, o.code, o.name, number, amount, commission, u.balance, "Success");
        return data("Success", service + " of " + money(amount) + " for " + number + " (" + o.name + ") successful. Transaction Id: " + t.id,
                "balance", money(u.balance));
    }

    private String transfer(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN, "balance2", "");
        String account = arg(q, "accountno").trim(), mode = arg(q, "mode").isEmpty() ? "IMPS" : arg(q, "mode");
        BigDecimal amount = amount(arg(q, "Amount"));
        if (account.isEmpty() || arg(q, "ifsc").trim().isEmpty()) return data("Failure", "Beneficiary account and IFSC are required", "balance2", money(u.balance2));
        if (amount == null) return data("Failure", "Invalid amount", "balance2", money(u.balance2));
        if (amount.compareTo(u.balance2) > 0) return data("Failure", "Insufficient balance", "balance2", money(u.balance2));
        u.balance2 = u.balance2.subtract(amount);
        Txn t = newTxn(u, "Money Transfer " + mode, "DMR", arg(q, "bank"), account, amount, BigDecimal.ZERO, u.balance2, "Success");
        return data("Success", "Transfer of " + money(amount) + " to " + arg(q, "name") + " (" + account + ") successful. Transaction Id: " + t.id,
                "balance2", money(u.balance2));
    }

    private String search(Map<String, String> q, String base) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN);
        String no = arg(q, "searchno").trim();
        List<String> rows = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if ((u.type.equals("Administrator") || t.user.equals(u.username)) && !no.isEmpty() && (t.number.equals(no) || t.id.equals(no))) {
                rows.add(row("Logo", base + "images/" + t.logo + ".png", "Service", t.service, "Id", t.id, "Operator", t.operator,
                        "Number", t.number, "Cost", t.cost, "Amount", t.amount, "ClosingBal", t.closing, "Status", t.status,
                        "CommAmt", t.comm, "User", t.user, "Date", t.date, "OperatorRef", t.opRef, "Dispute", t.dispute, "API", t.api));
            }
        }
        return list(rows);
    }

    private String packages(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN);
        List<String> rows = new ArrayList<>();
        for (Pack p : packages) {
            if (p.type.equalsIgnoreCase(arg(q, "Usertype"))) rows.add(row("Service", p.name, "Id", p.id));
        }
        return list(rows);
    }

    private String setComm(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return data("Failure", BAD_LOGIN);
        if (!u.type.equals("Administrator")) return data("Failure", "Only an administrator can set commission");
        String packageId = arg(q, "packageid");
        boolean known = packages.stream().anyMatch(p -> p.id.equals(packageId));
        if ("getadmin".equals(q.get("commandtype"))) {
            List<String> rows = new ArrayList<>();
            for (Comm c : comms) {
                if (!c.packageId.equals(packageId)) continue;
                Operator o = operator(c.op);
                rows.add(row("Id", c.id, "Operator1", o.name, "ServiceName", o.type, "setper", c.setper, "Chargetype", c.chargeType,
                        "api1", c.apis[0], "api2", c.apis[1], "api3", c.apis[2], "api4", c.apis[3], "api5", c.apis[4]));
            }
            return known ? list(rows) : data("Failure", "Unknown package " + packageId);
        }
        if (!"setadmin".equals(q.get("commandtype"))) return data("Failure", "Unknown commandtype " + arg(q, "commandtype"));
        if (!known) return data("Failure", "Unknown package " + packageId);
        Comm c = comms.stream().filter(x -> x.id.equals(arg(q, "id")) && x.packageId.equals(packageId)).findFirst().orElse(null);
        if (c == null) return data("Failure", "Unknown commission row " + arg(q, "id") + " in package " + packageId);
        BigDecimal setper;
        try {
            setper = new BigDecimal(arg(q, "amount").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return data("Failure", "Invalid amount " + arg(q, "amount"));
        }
        String chargeType = arg(q, "chargetype");
        if (setper.signum() < 0) return data("Failure", "Invalid amount " + arg(q, "amount"));
        if (!chargeType.equals("Percentage") && !chargeType.equals("Rs")) return data("Failure", "Please select the charge type");
        if (chargeType.equals("Percentage") && setper.compareTo(BigDecimal.valueOf(100)) > 0) return data("Failure", "Percentage cannot be more than 100");
        String[] ids = new String[5];
        for (int i = 0; i < 5; i++) {
            ids[i] = arg(q, "api" + (i + 1)).isEmpty() ? "0" : arg(q, "api" + (i + 1));
            if (!ids[i].equals("0") && !apis.containsKey(ids[i])) return data("Failure", "Unknown API " + ids[i]);
        }
        c.setper = setper.toPlainString();
        c.chargeType = chargeType;
        System.arraycopy(ids, 0, c.apis, 0, 5);
        return data("Success", "Commission updated for " + operator(c.op).name);
    }

    // ---------------------------------------------------------------- state helpers

    private User auth(Map<String, String> q) {
        User u = users.get(arg(q, "UserName").toLowerCase(Locale.ROOT));
        return u != null && u.password.equals(q.get("Password")) ? u : null;
    }

    private Operator operator(String code) {
        return operators.stream().filter(o -> o.code.equals(code)).findFirst().orElse(null);
    }

    private Comm commFor(User u, String op) {
        Pack p = packages.stream().filter(x -> x.type.equals(u.type)).findFirst().orElse(null);
        if (p == null) return null;
        return comms.stream().filter(c -> c.packageId.equals(p.id) && c.op.equals(op)).findFirst().orElse(null);
    }

    private Txn newTxn(User u, String service, String logo, String operator, String number, BigDecimal amount,
                       BigDecimal comm, BigDecimal closing, String status) {
        Txn t = new Txn();
        t.id = "" + (++lastTxnId);
        t.user = u.username; t.service = service; t.logo = logo; t.operator = operator; t.number = number;
        t.amount = money(amount); t.cost = money(amount); t.comm = money(comm); t.closing = money(closing); t.status = status;
        t.date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        t.opRef = "OP" + t.id;
        Comm c = commFor(u, logo);
        t.api = c == null ? "" : apis.getOrDefault(c.apis[0], "");
        txns.add(t);
        return t;
    }

    private String setting(String key) {
        return settings.getOrDefault(key, "");
    }

    private String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static String arg(Map<String, String> q, String name) {
        return q.getOrDefault(name, "");
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            return v.stripTrailingZeros().scale() > 2 || v.signum() <= 0 ? null : v.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- XML / JSON text

    private static String data(String status, String message, String... tags) {
        StringBuilder sb = new StringBuilder("<data>").append(tag("status", status)).append(tag("message", message));
        for (int i = 0; i < tags.length; i += 2) sb.append(tag(tags[i], tags[i + 1]));
        return sb.append("</data>").toString();
    }

    private static String row(String... tags) {
        StringBuilder sb = new StringBuilder("<Recharge>");
        for (int i = 0; i < tags.length; i += 2) sb.append(tag(tags[i], tags[i + 1]));
        return sb.append("</Recharge>").toString();
    }

    private static String list(List<String> rows) {
        return "<NewDataSet>" + String.join("", rows) + "</NewDataSet>";
    }

    private static String tag(String name, String value) {
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        for (char ch : (value == null ? "" : value).toCharArray()) {
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default:
                    if (ch >= 0x20 || ch == '\t' || ch == '\n' || ch == '\r') sb.append(ch);
            }
        }
        return sb.append("</").append(name).append('>').toString();
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
