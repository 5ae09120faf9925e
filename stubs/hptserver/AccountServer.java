// Stand-in for the maker's account and shared-items server of the online database (the
// "servlets" AccountService talks to), which can't be had. A small working JDK HTTP server
// (com.sun.net.httpserver) that keeps users and items in memory and speaks the protocol of
// hpt_servlet_keys.ServeltsKeys: one path per mode group (/user, /user_item, /public_item), form
// fields in, plain text or Gson JSON (sendables) out, failures as "Error:  <code>".
// Mails the real server would send (password reset, account deletion link) go to outbox().
package hptserver;

import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys.Response.Fail;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys.Response.Success;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.authtoken;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.itemslist;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.server.AccountService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountServer {
    public static final int PAGE_SIZE = 20;

    /** One registered account. */
    public static final class User {
        public String username;
        public String email;
        public String password;
        public boolean social;
        public String token;
    }

    /** One stored item: the item as sent, its owner and its state. */
    public static final class Stored {
        public item item;
        public String ownerEmail;
        public boolean deleted;
        public int flags;
    }

    private static HttpServer server;
    private static final List<User> users = new CopyOnWriteArrayList<>();
    private static final List<Stored> items = new CopyOnWriteArrayList<>();
    private static final List<String> outbox = new CopyOnWriteArrayList<>();
    private static final Map<String, String> deleteCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private AccountServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one), points AccountService at it
     * through the hpt.server.url system property and returns its base address.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user", ex -> answer(ex, user(form(ex))));
        server.createContext("/user_item", ex -> answer(ex, userItem(form(ex))));
        server.createContext("/public_item", ex -> answer(ex, publicItem(form(ex))));
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(AccountService.URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets every user, item and mail. */
    public static synchronized void reset() {
        users.clear();
        items.clear();
        outbox.clear();
        deleteCodes.clear();
    }

    public static List<User> users() {
        return users;
    }

    public static List<Stored> items() {
        return items;
    }

    public static List<String> outbox() {
        return outbox;
    }

    /** Adds an item to the store as an upload would; json is the plain Headphone/Equalization JSON. */
    public static synchronized item addItem(String type, String name, String model, String username, String json) {
        item i = new item();
        i.type = type;
        i.name = name;
        i.model = model;
        i.user_username = username;
        i.md5 = UUID.randomUUID().toString();
        i.jsonFile = CryptoUtils.encrypt(null, json, CipherKeys.KEY);
        Stored s = new Stored();
        s.item = i;
        i.url = "item/" + i.md5;
        items.add(s);
        return i;
    }

    // SERVLETS
    // ==============================

    private static synchronized String user(Map<String, String> f) {
        String mode = f.get(ServeltsKeys.mode.MODE);
        if (mode == null) {
            return Fail.invalid_mode;
        }
        switch (mode) {
            case ServeltsKeys.mode.user.SIGNUP: {
                String name = f.get(ServeltsKeys.user.username);
                String email = f.get(ServeltsKeys.user.email);
                String pw = f.get(ServeltsKeys.user.password);
                if (empty(name) || empty(email) || empty(pw)) {
                    return Fail.missing_field;
                }
                if (byName(name) != null) {
                    return Fail.username_not_av;
                }
                if (byEmail(email) != null) {
                    return Fail.user_creation_error;
                }
                return create(name, email, pw, false).token;
            }
            case ServeltsKeys.mode.user.LOGIN: {
                User u = byEmail(f.get(ServeltsKeys.user.email));
                if (u == null) {
                    return Fail.user_not_registered;
                }
                if (u.password == null || !u.password.equals(f.get(ServeltsKeys.user.password))) {
                    return Fail.invalid_password;
                }
                return token(u);
            }
            case ServeltsKeys.mode.user.GPLUSSIGNUP: {
                String email = f.get(ServeltsKeys.user.email);
                if (empty(email) || empty(f.get("auth_type"))) {
                    return Fail.google_plus_token_error;
                }
                User u = byEmail(email);
                if (u != null && !u.social) {
                    return Fail.token_error;
                }
                if (u == null) {
                    String name = empty(f.get(ServeltsKeys.user.username)) ? email.split("@")[0] : f.get(ServeltsKeys.user.username);
                    String unique = name;
                    for (int n = 2; byName(unique) != null; n++) {
                        unique = name + n;
                    }
                    u = create(unique, email, null, true);
                }
                return token(u);
            }
            case ServeltsKeys.mode.user.CHECK_TOKEN:
                return session(f) != null ? Success.checked_in : Fail.check_error;
            case ServeltsKeys.mode.user.PASSWORD_RESET_REQ: {
                User u = byEmail(f.get(ServeltsKeys.user.email));
                if (u == null || u.social) {
                    return Fail.resetpw_error;
                }
                outbox.add(u.email + ": password reset");
                return Success.resetpw_success;
            }
            case ServeltsKeys.mode.user.PASSWORD_CHANGE: {
                User u = session(f);
                if (u == null) {
                    return Fail.auth_error;
                }
                if (u.password == null || !u.password.equals(f.get(ServeltsKeys.user.password))) {
                    return Fail.changepw_error;
                }
                if (empty(f.get("new_password"))) {
                    return Fail.missing_field;
                }
                u.password = f.get("new_password");
                return Success.changepw_success;
            }
            case ServeltsKeys.mode.user.LOGOUT: {
                User u = session(f);
                if (u == null) {
                    return Fail.logout_error;
                }
                u.token = newToken();
                return Success.logged_out;
            }
            case ServeltsKeys.mode.user.USER_CHANGE: {
                User u = session(f);
                String name = f.get(ServeltsKeys.user.username);
                if (u == null || empty(name)) {
                    return Fail.database_update_error;
                }
                if (byName(name) != null && byName(name) != u) {
                    return Fail.username_not_av;
                }
                u.username = name;
                return Success.database_update_success;
            }
            case ServeltsKeys.mode.user.ACCOUNT_DELETE_REQ: {
                User u = session(f);
                if (u == null) {
                    return Fail.auth_error;
                }
                String code = newToken();
                deleteCodes.put(code, u.email);
                outbox.add(u.email + ": confirm account deletion with code " + code);
                return Success.Success;
            }
            case ServeltsKeys.mode.user.ACCOUNT_DELETE_CONF: {
                String email = deleteCodes.remove(String.valueOf(f.get("code")));
                User u = byEmail(email);
                if (u == null) {
                    return Fail.delete_error;
                }
                users.remove(u);
                for (Stored s : items) {
                    if (u.email.equals(s.ownerEmail)) {
                        s.deleted = true;
                    }
                }
                return Success.delete_success;
            }
            default:
                return Fail.invalid_mode;
        }
    }

    private static synchronized String userItem(Map<String, String> f) {
        User u = session(f);
        if (u == null) {
            return Fail.auth_error;
        }
        String mode = String.valueOf(f.get(ServeltsKeys.mode.MODE));
        switch (mode) {
            case ServeltsKeys.mode.user_item.ALL_ITEMS: {
                itemslist list = new itemslist();
                for (Stored s : items) {
                    if (!s.deleted && u.email.equals(s.ownerEmail)) {
                        list.items.add(out(s, true));
                    }
                }
                return list.toJson();
            }
            case ServeltsKeys.mode.user_item.POST_ITEM: {
                item i = parse(f.get(ServeltsKeys.item.item));
                if (i == null || empty(i.md5) || empty(i.jsonFile) || empty(i.type) || empty(i.name)) {
                    return Fail.missing_field;
                }
                for (Stored s : items) {
                    if (!s.deleted && i.md5.equals(s.item.md5)) {
                        return Fail.duplicate_item;
                    }
                }
                Stored s = new Stored();
                s.item = i;
                s.ownerEmail = u.email;
                i.url = "item/" + UUID.randomUUID();
                i.flagged = "0";
                items.add(s);
                return Success.database_item_creation_success;
            }
            case ServeltsKeys.mode.user_item.DELETE_ITEM: {
                Stored s = find(parse(f.get(ServeltsKeys.item.item)));
                if (s == null || !u.email.equals(s.ownerEmail)) {
                    return Fail.delete_error;
                }
                s.deleted = true;
                return Success.database_update_success;
            }
            default:
                return Fail.invalid_mode;
        }
    }

    private static synchronized String publicItem(Map<String, String> f) {
        String mode = String.valueOf(f.get(ServeltsKeys.mode.MODE));
        switch (mode) {
            case ServeltsKeys.mode.public_item.ALL_ITEMS: {
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(f.get(ServeltsKeys.itemslist.page)));
                } catch (NumberFormatException e) {
                    return Fail.invalid_params;
                }
                String type = f.get(ServeltsKeys.itemslist.type);
                String text = lower(f.get(ServeltsKeys.mode.FILTER));
                String model = f.get(ServeltsKeys.mode.FILTER_MODEL);
                List<Stored> found = new ArrayList<>();
                for (Stored s : items) {
                    if (s.deleted || (type != null && !type.equals(s.item.type))) {
                        continue;
                    }
                    if (!text.isEmpty() && !lower(s.item.name).contains(text) && !lower(s.item.model).contains(text)) {
                        continue;
                    }
                    if (!empty(model) && !model.equals(s.item.model)) {
                        continue;
                    }
                    found.add(s);
                }
                Comparator<Stored> byName = Comparator.comparing(s -> lower(s.item.name));
                Comparator<Stored> byModel = Comparator.comparing(s -> lower(s.item.model));
                found.sort(ServeltsKeys.mode.sort_mode.BY_MODEL.equals(f.get(ServeltsKeys.mode.SORT_MODE))
                        ? byModel.thenComparing(byName) : byName);
                itemslist list = new itemslist();
                for (int n = (page - 1) * PAGE_SIZE; n < Math.min(found.size(), page * PAGE_SIZE); n++) {
                    list.items.add(out(found.get(n), false));
                }
                return list.toJson();
            }
            case ServeltsKeys.mode.public_item.BY_URL: {
                String url = f.get(ServeltsKeys.item.url);
                for (Stored s : items) {
                    if (!s.deleted && s.item.url != null && s.item.url.equals(url)) {
                        return s.item.jsonFile;
                    }
                }
                return Fail.invalid_mode;
            }
            case ServeltsKeys.mode.public_item.FLAG_ITEM: {
                Stored s = find(parse(f.get(ServeltsKeys.item.item)));
                if (s == null) {
                    return Fail.database_update_error;
                }
                s.flags++;
                return Success.database_update_success;
            }
            default:
                return Fail.invalid_mode;
        }
    }

    // PRIVATES
    // ==============================

    /** The item as listed: without its payload, with its owner's current name. */
    private static item out(Stored s, boolean own) {
        item i = new item();
        i.md5 = s.item.md5;
        i.name = s.item.name;
        i.model = s.item.model;
        i.type = s.item.type;
        i.url = s.item.url;
        i.simplified_datas = s.item.simplified_datas;
        i.flagged = String.valueOf(s.flags);
        User owner = byEmail(s.ownerEmail);
        i.user_username = owner != null ? owner.username : s.item.user_username;
        i.user_usermail = own ? s.ownerEmail : null;
        i.jsonFile = "";
        return i;
    }

    private static Stored find(item i) {
        if (i == null) {
            return null;
        }
        for (Stored s : items) {
            if (!s.deleted && ((i.url != null && i.url.equals(s.item.url)) || (i.md5 != null && i.md5.equals(s.item.md5)))) {
                return s;
            }
        }
        return null;
    }

    private static item parse(String json) {
        try {
            return json == null ? null : new item().fromJson(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static User create(String name, String email, String password, boolean social) {
        User u = new User();
        u.username = name;
        u.email = email;
        u.password = password;
        u.social = social;
        u.token = newToken();
        users.add(u);
        return u;
    }

    private static String token(User u) {
        authtoken t = new authtoken();
        t.token_hash = u.token;
        t.user_username = u.username;
        t.is_social = u.social;
        return t.toJson();
    }

    private static User session(Map<String, String> f) {
        User u = byEmail(f.get(ServeltsKeys.user.email));
        return u != null && u.token.equals(f.get(ServeltsKeys.auth_token.token_hash)) ? u : null;
    }

    private static User byEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(String.valueOf(email))) {
                return u;
            }
        }
        return null;
    }

    private static User byName(String name) {
        for (User u : users) {
            if (u.username.equalsIgnoreCase(String.valueOf(name))) {
                return u;
            }
        }
        return null;
    }

    private static String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            body = body.isEmpty() ? query : body + "&" + query;
        }
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            f.put(key, value);
        }
        return f;
    }

    private static void answer(HttpExchange ex, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
