/*
 * Each public call builds an ordered form map that starts with the mode. Calls acting on the
 * signed-in account add the stored session fields, and the map goes with a servlet name to request
 * or, for uploads, straight to the worker. send turns the map into a URL-encoded POST body and
 * returns the reply text, throwing IOException on network trouble or any status other than 200.
 * Every call shares the remembered application context, which getSession and baseUrl read, and one
 * worker thread, so one call's network work never overlaps another's.
 */
package com.solleria.headphonetools.utils.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.SendableItem;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.user;
import com.solleria.headphonetools.utils.account.UploadCallback;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the online database's account and items servlets (one per group of ServeltsKeys.mode:
 * user, user_item, public_item). Each request is a form POST with "mode" and its fields; the answer
 * is plain text, failures being "Error:  code". Requests run one at a time off the main thread and
 * every callback comes back on the main thread.
 * The server address is the string resource online_db_url, or the system property hpt.server.url
 * when that is set.
 */
public final class AccountService {
    /**
     * Read on every send, so setting the property affects the next request without a restart.
     */
    public static final String URL_PROPERTY = "hpt.server.url";
    static final String USER = "user";
    static final String USER_ITEM = "user_item";
    static final String PUBLIC_ITEM = "public_item";

    /**
     * Application context kept from the last call that passed a non-null Context. Calls that take
     * none, such as logIn, rely on an earlier call having stored it for the resource URL.
     */
    private static Context appContext;
    /**
     * One daemon thread: queued requests run strictly in submission order, and the thread does not
     * keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AccountService");
        t.setDaemon(true);
        return t;
    });

    private AccountService() {
    }

    // SESSION
    // ==============================

    /**
     * The stored session: e-mail and token from the encrypted "hp_seed", user name from
     * "credentials". A seed that does not decrypt gives empty values, which the server refuses.
     */
    public static Map<String, String> getSession(Context context) {
        remember(context);
        Map<String, String> session = new LinkedHashMap<>();
        String email = "";
        String token = "";
        String username = "guest";
        if (appContext != null) {
            HeadphonesEqualizer app = (HeadphonesEqualizer) appContext;
            String seed = CryptoUtils.decrypt(appContext, app.getProvider().get("hp_seed", "", String.class), CipherKeys.DEFAULT_KEY);
            if (seed != null && seed.contains(":")) {
                email = seed.substring(0, seed.lastIndexOf(':'));
                token = seed.substring(seed.lastIndexOf(':') + 1);
            }
            username = app.getProvider().get("credentials", "guest", String.class);
        }
        session.put(ServeltsKeys.user.email, email);
        session.put(ServeltsKeys.auth_token.token_hash, token);
        session.put(ServeltsKeys.auth_token.user_username, username);
        return session;
    }

    /**
     * Tokens of this server do not expire, so a stored session needs no renewal.
     */
    public static void renewSession(Map<String, String> session) {
    }

    public static void checkIn(Context context, RequestCallback callback) {
        Map<String, String> p = withSession(context, ServeltsKeys.mode.user.CHECK_TOKEN);
        request(USER, p, callback);
    }

    // USER
    // ==============================

    public static void logIn(user u, RequestCallback callback) {
        Map<String, String> p = params(ServeltsKeys.mode.user.LOGIN);
        p.put(ServeltsKeys.user.email, u.email);
        p.put(ServeltsKeys.user.password, u.password);
        request(USER, p, callback);
    }

    public static void signUp(user u, RequestCallback callback) {
        Map<String, String> p = params(ServeltsKeys.mode.user.SIGNUP);
        putUser(p, u);
        request(USER, p, callback);
    }

    public static void socialSignUp(user u, String authType, RequestCallback callback) {
        Map<String, String> p = params(ServeltsKeys.mode.user.GPLUSSIGNUP);
        putUser(p, u);
        p.put("auth_type", authType);
        request(USER, p, callback);
    }

    public static void resetPassword(String email, RequestCallback callback, Context context) {
        // Stores the context so baseUrl can read the resource; no session fields are sent with
        // this mode.
        remember(context);
        Map<String, String> p = params(ServeltsKeys.mode.user.PASSWORD_RESET_REQ);
        p.put(ServeltsKeys.user.email, email);
        request(USER, p, callback);
    }

    public static void changePassword(String oldPassword, String newPassword, RequestCallback callback, Context context) {
        Map<String, String> p = withSession(context, ServeltsKeys.mode.user.PASSWORD_CHANGE);
        p.put(ServeltsKeys.user.password, oldPassword);
        p.put("new_password", newPassword);
        request(USER, p, callback);
    }

    public static void changeUsername(String newName, RequestCallback callback, Context context) {
        Map<String, String> p = withSession(context, ServeltsKeys.mode.user.USER_CHANGE);
        p.put(ServeltsKeys.user.username, newName);
        request(USER, p, callback);
    }

    public static void logout(Context context, RequestCallback callback) {
        request(USER, withSession(context, ServeltsKeys.mode.user.LOGOUT), callback);
    }

    public static void deleteAccount(Context context, RequestCallback callback) {
        request(USER, withSession(context, ServeltsKeys.mode.user.ACCOUNT_DELETE_REQ), callback);
    }

    // ITEMS
    // ==============================

    public static void fetchItems(Context context, RequestCallback callback, int page, String type,
                                  String sortMode, String filterText, String filterModel) {
        remember(context);
        // All five fields are posted as given; send leaves a null sort mode or filter out of the
        // body rather than sending it empty.
        Map<String, String> p = params(ServeltsKeys.mode.public_item.ALL_ITEMS);
        p.put(ServeltsKeys.itemslist.page, String.valueOf(page));
        p.put(ServeltsKeys.itemslist.type, type);
        p.put(ServeltsKeys.mode.SORT_MODE, sortMode);
        p.put(ServeltsKeys.mode.FILTER, filterText);
        p.put(ServeltsKeys.mode.FILTER_MODEL, filterModel);
        request(PUBLIC_ITEM, p, callback);
    }

    public static void fetchDetails(Context context, RequestCallback callback, String url) {
        remember(context);
        Map<String, String> p = params(ServeltsKeys.mode.public_item.BY_URL);
        p.put(ServeltsKeys.item.url, url);
        request(PUBLIC_ITEM, p, callback);
    }

    /**
     * The user's own items are read through the same by_url call as the public ones.
     */
    public static void getItemData(Context context, RequestCallback callback, String url) {
        fetchDetails(context, callback, url);
    }

    public static void flagItem(Context context, RequestCallback callback, item i) {
        remember(context);
        Map<String, String> p = params(ServeltsKeys.mode.public_item.FLAG_ITEM);
        p.put(ServeltsKeys.item.item, i.toJson());
        request(PUBLIC_ITEM, p, callback);
    }

    public static void getUserItems(Context context, RequestCallback callback) {
        request(USER_ITEM, withSession(context, ServeltsKeys.mode.user_item.ALL_ITEMS), callback);
    }

    public static void deleteItem(Context context, RequestCallback callback, item i) {
        Map<String, String> p = withSession(context, ServeltsKeys.mode.user_item.DELETE_ITEM);
        p.put(ServeltsKeys.item.item, i.toJson());
        request(USER_ITEM, p, callback);
    }

    /**
     * Posts the items one by one. Each item that the server takes is unselected; the callback
     * reports an error when any post failed.
     */
    public static void uploadItems(Context context, final UploadCallback callback, final ArrayList<SendableItem> items) {
        // The session is read on the calling thread before the task is queued, so every item in
        // this batch is posted with the same credentials.
        final Map<String, String> session = withSession(context, ServeltsKeys.mode.user_item.POST_ITEM);
        executor.execute(() -> {
            boolean ok = true;
            for (SendableItem sendable : items) {
                try {
                    // Each item is stamped with the session's user name and e-mail before it is
                    // serialized, overwriting what it carried.
                    sendable.item.user_username = session.get(ServeltsKeys.auth_token.user_username);
                    sendable.item.user_usermail = session.get(ServeltsKeys.user.email);
                    Map<String, String> p = new LinkedHashMap<>(session);
                    p.put(ServeltsKeys.item.item, sendable.item.toJson());
                    String body = send(USER_ITEM, p);
                    // A reply that begins with the fail marker counts as a refusal, and that item
                    // stays selected.
                    if (body.startsWith(ServeltsKeys.Response.Fail.Error)) {
                        ok = false;
                    } else {
                        sendable.selected = false;
                    }
                } catch (IOException e) {
                    // A network failure on one item does not stop the loop; the rest are still
                    // tried. The outcome is a single success or error callback after the last
                    // item, and an empty list ends in success.
                    ok = false;
                }
            }
            final boolean success = ok;
            post(() -> {
                if (success) {
                    callback.onUploadSuccess();
                } else {
                    callback.onUploadError();
                }
            });
        });
    }

    // PRIVATES
    // ==============================

    private static void remember(Context context) {
        // A null context keeps the earlier one rather than clearing it.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static Map<String, String> params(String mode) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put(ServeltsKeys.mode.MODE, mode);
        return p;
    }

    private static Map<String, String> withSession(Context context, String mode) {
        Map<String, String> p = params(mode);
        // Session fields go in after the mode, so the LinkedHashMap keeps mode first in the posted
        // body.
        p.putAll(getSession(context));
        return p;
    }

    private static void putUser(Map<String, String> p, user u) {
        p.put(ServeltsKeys.user.username, u.username);
        p.put(ServeltsKeys.user.email, u.email);
        p.put(ServeltsKeys.user.password, u.password);
        p.put(ServeltsKeys.user.is_social, u.is_social);
    }

    private static void post(Runnable r) {
        // Posts from one thread to the main looper run there in the order they were made.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void request(final String servlet, final Map<String, String> p, final RequestCallback cb) {
        Runnable start = () -> {
            cb.onStart();
            cb.onRequestStart();
        };
        // On the main thread the start callbacks run at once, before this call returns. From
        // another thread they are posted, and since the worker posts the result later, start still
        // comes first on the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            post(start);
        }
        executor.execute(() -> {
            try {
                final String body = send(servlet, p);
                // Every success hook gets the same body, followed by the two completion hooks. A
                // refusal the server answers with status 200 also arrives here as a body; only a
                // network failure or another status takes the error branch.
                post(() -> {
                    cb.onResponse(body);
                    cb.onSuccess(body);
                    cb.onResult(body);
                    cb.onRequestSuccess(body);
                    cb.onComplete();
                    cb.onFinished();
                });
            } catch (final IOException e) {
                // String.valueOf turns a null message into the text "null", so the error hooks
                // never get a null argument.
                final String msg = String.valueOf(e.getMessage());
                post(() -> {
                    cb.onError(msg);
                    cb.onFailure(msg);
                    cb.onRequestFailure(msg);
                    cb.onComplete();
                    cb.onFinished();
                });
            }
        });
    }

    static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null && appContext != null) {
            url = appContext.getString(R.string.online_db_url);
        }
        if (url == null) {
            url = "http://127.0.0.1:8765/";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String send(String servlet, Map<String, String> p) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Null values are left out entirely: for k1="x y", k2=null, k3="z" the body is
            // "k1=x+y&k3=z", with no stray ampersand.
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + servlet).openConnection();
        try {
            // Fifteen seconds to connect and thirty to read; either timeout surfaces as an
            // IOException and so reaches the error callbacks.
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] out = form.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = c.getOutputStream()) {
                os.write(out);
            }
            // Any status but 200, other 2xx codes included, is raised as an IOException whose
            // message is "HTTP " plus the code, which the error hooks then receive.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                // Reads until the stream reports its end and decodes only the whole body, so a
                // UTF-8 character split across two reads still decodes correctly.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Releases the connection whether the body was read or an exception is leaving the
            // method.
            c.disconnect();
        }
    }
}
