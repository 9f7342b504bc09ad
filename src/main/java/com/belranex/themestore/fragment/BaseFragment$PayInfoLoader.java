package com.belranex.themestore.fragment;

import com.belranex.themestore.App;
import com.belranex.themestore.http.PaymentHelper;
import com.belranex.themestore.huodong.BaseHttpCallback;
import com.belranex.themestore.huodong.PayConf;

import java.lang.reflect.Type;

import httpresponse.HttpResult;

/**
 * Stores the pay info for the app's cp name and starts a purchase check only for priced items.
 */
public class BaseFragment$PayInfoLoader extends BaseHttpCallback<PayConf> {
    public final BaseFragment fragment;
    public final boolean showDialog;

    public BaseFragment$PayInfoLoader(BaseFragment fragment, Type type, boolean showDialog) {
        super(type);
        this.fragment = fragment;
        this.showDialog = showDialog;
    }

    @Override
    public void onResponse(HttpResult<PayConf> response) {
        PayConf payConf = response.getBody();
        if (payConf != null)
            BaseFragment.setPayInfo(this.fragment, payConf.getPayInfoRsp(App.getInstance().getCpName()));
        // payInfo is read after the set, so a null config keeps any earlier pay info and still
        // carries on with it.
        if (BaseFragment.getPayInfo(this.fragment) != null) {
            App.getInstance().setPayInfo(BaseFragment.getPayInfo(this.fragment));
            // only paid items need a purchase check
            if (BaseFragment.getPayInfo(this.fragment).getPrice() > 0) {
                PaymentHelper.checkBuy(this.fragment.getActivity(), App.getInstance().getUserId(), BaseFragment.getPayInfo(this.fragment).getId(), new BaseFragment$PayInfoLoader$CheckBuyCallback(this));
                return;
            }
        }
    }
}
