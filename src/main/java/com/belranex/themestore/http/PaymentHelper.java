/*
 * Sends the purchase check as market method 8 through HttpCallbackBase.request, so its reply
 * arrives on the UI thread just like the other market calls.
 */
package com.belranex.themestore.http;

import android.app.Activity;

import com.belranex.themestore.entity.OsPluginBuy;

/**
 * The purchase check.
 */
public class PaymentHelper {
    /** Method 8: whether the user bought item id (OsPluginBuy, result 1 = bought). */
    public static void checkBuy(Activity activity, int userId, int id, ResponseListener listener) {
        HttpCallbackBase.request(8, HttpCallbackBase.MARKET + "plugin/checkbuy?userId=" + userId + "&id=" + id,
                OsPluginBuy.class, listener);
    }
}
