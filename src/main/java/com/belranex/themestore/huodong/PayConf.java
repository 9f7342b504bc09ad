/*
 * getPayInfoRsp returns null both when the map is missing and when the cp name is not in it.
 */
package com.belranex.themestore.huodong;

import java.util.Map;

/**
 * The pay conf: the pay info of each cp name.
 */
public class PayConf {
    public Map<String, PayInfoRsp> payInfo;

    public PayInfoRsp getPayInfoRsp(String cpName) {
        return payInfo == null ? null : payInfo.get(cpName);
    }
}
