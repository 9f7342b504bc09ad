/*
 * Wraps HttpCallbackBase.fetch for callers that want a result object instead of method-tagged
 * callbacks. Every outcome, success or failure, ends in exactly one onResponse call on the UI
 * thread.
 */
package com.belranex.themestore.huodong;

import com.belranex.themestore.App;
import com.belranex.themestore.http.HttpCallbackBase;
import com.belranex.themestore.util.LogUtil;
import com.belranex.themestore.util.ThreadUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import httpresponse.HttpResult;

/**
 * GETs a URL on a worker and hands its JSON, read into the callback's type, to the callback on the
 * UI thread.
 */
public class UrlRequester {
    static final String PAY_CONF = "http://market.vendor.example/market/game/payconf?cpname=";

    public static <T> void request(BaseHttpCallback<T> callback, String url) {
        ThreadUtil.execute(() -> {
            // Stays null on any failure, and that null is how onResponse can tell that the request
            // failed.
            T body = null;
            try {
                body = HttpCallbackBase.fetch(url, callback.type);
            } catch (IOException | RuntimeException e) {
                // Failures are only logged; the callback gets no message or error code.
                LogUtil.log("request failed: " + url + ": " + e);
            }
            HttpResult<T> result = new HttpResult<>(body);
            ThreadUtil.runOnUiThread(() -> callback.onResponse(result));
        });
    }

    /** The pay conf for the app's cp name. */
    public static void requestPayConf(BaseHttpCallback<PayConf> callback) {
        // The cp name is URL-encoded here, and fetch's byte loop leaves the encoded text
        // unchanged; for example, "themestore" goes out as it is.
        request(callback, PAY_CONF + URLEncoder.encode(App.getInstance().getCpName(), StandardCharsets.UTF_8));
    }
}
