/*
 * Gson target for the reply of PaymentHelper.checkBuy, which is method 8.
 */
package com.belranex.themestore.entity;

/**
 * The purchase check's reply: result 1 means bought.
 */
public class OsPluginBuy {
    public int result;

    public int getResult() {
        return result;
    }
}
