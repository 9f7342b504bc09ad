/*
 * Turns each market call into a GET URL under one base address, URL-encoding the string
 * parameters, and hands it to request together with the entity type Gson should produce. request
 * runs fetch on a ThreadUtil worker and posts either the parsed entity or the failure's message
 * back to the listener on the UI thread. Each reply is tagged with its method number, so one
 * listener can tell the replies apart. PaymentHelper and UrlRequester reuse request and fetch.
 */
package com.belranex.themestore.http;

import android.content.Context;

import com.belranex.themestore.App;
import com.belranex.themestore.entity.OsCategoryMenuWrapper;
import com.belranex.themestore.entity.OsPluginData;
import com.belranex.themestore.entity.OsPluginGetRegisterWrapper;
import com.belranex.themestore.entity.OsPluginWrapper;
import com.belranex.themestore.entity.ThemeAdvsWrapper;
import com.belranex.themestore.util.ThreadUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The market requests, each by its method number. A request runs on a worker; its listener hears
 * onResponse(method, entity) or onFailure(method, message) on the UI thread.
 */
public class HttpCallbackBase {
    /**
     * Shared with PaymentHelper.checkBuy, which builds its URL on the same address.
     */
    static final String MARKET = "http://market.vendor.example/market/";

    /** Method 0: a new user id (OsPluginGetRegisterWrapper). */
    public static void registerUser(Context context, int watchUserId, String projectName, ResponseListener listener) {
        // projectName goes through encode, so a null name is sent as the text "null".
        request(0, MARKET + "user/register?userId=" + watchUserId + "&projectName=" + encode(projectName),
                OsPluginGetRegisterWrapper.class, listener);
    }

    /** Method 5: the category menu (OsCategoryMenuWrapper). */
    public static void requestCategoryMenu(Context context, int type, String sessionId, ResponseListener listener) {
        request(5, MARKET + "category/menu?type=" + type + "&sessionId=" + encode(sessionId),
                OsCategoryMenuWrapper.class, listener);
    }

    /** Method 6: one page of a category's plugins (OsPluginWrapper). */
    public static void getPluginList(Context context, int userId, int categoryId, int page, String projectName,
                                     ResponseListener listener) {
        request(6, MARKET + "plugin/list?userId=" + userId + "&categoryId=" + categoryId + "&page=" + page
                + "&projectName=" + encode(projectName), OsPluginWrapper.class, listener);
    }

    /** Method 7: one plugin (OsPluginData). */
    public static void getPluginInfo(Context context, int userId, int appId, ResponseListener listener) {
        request(7, MARKET + "plugin/info?userId=" + userId + "&appId=" + appId, OsPluginData.class, listener);
    }

    /** Method 9: the banner ads (ThemeAdvsWrapper). */
    public static void getThemeAdvs(Context context, int userId, ResponseListener listener) {
        request(9, MARKET + "advs?userId=" + userId, ThemeAdvsWrapper.class, listener);
    }

    /** Method 12: the app user's buy records (OsPluginWrapper). */
    public static void requestPluginPage(Context context, int type, ResponseListener listener) {
        // Reads the user id from App's preferences instead of taking a parameter, so it sends 0
        // until a user id has been stored.
        request(12, MARKET + "plugin/buyrecords?userId=" + App.getInstance().getUserId() + "&type=" + type,
                OsPluginWrapper.class, listener);
    }

    static void request(int method, String url, Type type, ResponseListener listener) {
        ThreadUtil.execute(() -> {
            try {
                // fetch can return null, for example when the body is empty; the listener then
                // gets onResponse with a null entity.
                Object entity = fetch(url, type);
                ThreadUtil.runOnUiThread(() -> listener.onResponse(method, entity));
            } catch (IOException | RuntimeException e) {
                // e.getMessage() can be null, and String.valueOf then passes the text "null" to
                // the listener.
                ThreadUtil.runOnUiThread(() -> listener.onFailure(method, String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * GETs url and reads its JSON into type; any status but 200 throws. Like Android's own
     * HttpURLConnection, it sends spaces and non-ASCII characters of the URL percent-encoded.
     */
    public static <T> T fetch(String url, Type type) throws IOException {
        // Re-encodes the URL byte by byte over its UTF-8 form. Printable ASCII from '!' to '~'
        // passes through unchanged, and every other byte becomes %XX. For example, a space (byte
        // 32) becomes %20, and é (bytes C3 A9) becomes %C3%A9. Bytes above 127 are negative as
        // Java bytes, so they fail the b > ' ' test and get encoded; b & 0xff gives their unsigned
        // value for the hex. A '%' that is already there passes through, so encoded parameters are
        // not encoded twice.
        StringBuilder ascii = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            ascii.append(b > ' ' && b < 127 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ascii.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // getResponseCode sends the request. Any code other than 200 is treated as a failure,
            // including other 2xx codes such as 204.
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // Gson reads straight from the stream into the given type; nothing checks that the
                // JSON actually matches that class.
                return new Gson().fromJson(reader, type);
            }
        } finally {
            // Runs on both the return path and the throw path, so the connection is released
            // either way.
            connection.disconnect();
        }
    }

    /**
     * String.valueOf turns null into "null". URLEncoder turns spaces into '+' and other reserved
     * characters into %XX, and fetch's byte loop then passes both through unchanged.
     */
    static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
