package com.belranex.themestore.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.belranex.themestore.App;
import com.belranex.themestore.entity.OsPluginBuy;
import com.belranex.themestore.http.ResponseListener;
import com.belranex.themestore.huodong.QrCodeRsp;
import com.belranex.themestore.huodong.UrlRequester;
import com.belranex.themestore.util.DeviceIdUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseFragment$PayInfoLoader$CheckBuyCallback implements ResponseListener {
    public final BaseFragment$PayInfoLoader loader;

    public BaseFragment$PayInfoLoader$CheckBuyCallback(BaseFragment$PayInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(int method, String message) {
        Log.e("A", "");
    }

    @Override
    public void onResponse(int method, Object obj) {
        // Only method 8 is handled here; other methods are ignored.
        if (method == 8) {
            OsPluginBuy osPluginBuy = (OsPluginBuy) obj;
            // not bought yet: request a payment url
            if (osPluginBuy == null || osPluginBuy.getResult() != 1) {
                String url = BaseFragment.getPayInfo(this.loader.fragment).getActiveurl();
                String str = url;
                // An empty activeurl falls back to the fixed default endpoint.
                if (TextUtils.isEmpty(url))
                    str = "http://api.example/market/game/getpayurl";
                // Every value goes through encodeParam, so a title "A&B" is sent as "A%26B" and
                // stays one parameter. A null field is sent as the text "null".
                str = str + "?money=" + encodeParam(BaseFragment.getPayInfo(this.loader.fragment).getPrice()) + "&cost=" + encodeParam(BaseFragment.getPayInfo(this.loader.fragment).getCost()) + "&product=" + encodeParam(this.loader.fragment.getActivity().getPackageName()) + "&productname=" + encodeParam(this.loader.fragment.getString(2131558440)) + "&prop=" + encodeParam(BaseFragment.getPayInfo(this.loader.fragment).getTitle()) + "&cpparam=" + encodeParam(BaseFragment.getPayInfo(this.loader.fragment).getId()) + "&cpname=" + encodeParam(App.getInstance().getCpName()) + "&imei=" + encodeParam(DeviceIdUtil.getImei(this.loader.fragment.getActivity())) + "&imsi=" + encodeParam(DeviceIdUtil.getImsi(this.loader.fragment.getActivity())) + "&repeat=0&sdkver=105&watchuid=" + encodeParam(App.getInstance().getUserId());
                UrlRequester.request(new BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback(this, QrCodeRsp.class), str);
            }
        }
    }

    /**
     * String.valueOf turns null into "null". UTF-8 is always supported, so the catch never runs in
     * practice.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

}
