/*
 * Gson target; a missing ret reads as 0, which is the same value as success.
 */
package com.belranex.themestore.huodong;

/**
 * The pay URL's reply: ret 0 gives the pay url.
 */
public class QrCodeRsp {
    public int ret;
    public String url;

    public int getRet() {
        return ret;
    }

    public String getUrl() {
        return url;
    }
}
