package com.belranex.themestore.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.belranex.themestore.huodong.BaseHttpCallback;
import com.belranex.themestore.huodong.PayActivityV2;
import com.belranex.themestore.huodong.QrCodeRsp;

import httpresponse.HttpResult;

/**
 * On ret 0 it either opens PayActivityV2 at once or sets up the gift dialog to open it on click.
 */
public class BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback extends BaseHttpCallback<QrCodeRsp> {

    public final BaseFragment$PayInfoLoader$CheckBuyCallback checkBuyCallback;

    public BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback(BaseFragment$PayInfoLoader$CheckBuyCallback checkBuyCallback, Class<QrCodeRsp> clazz) {
        super(clazz);
        this.checkBuyCallback = checkBuyCallback;
    }

    @Override
    public void onResponse(HttpResult<QrCodeRsp> response) {
        QrCodeRsp qrcodeRsp = response.getBody();
        // No body, or any other ret, does nothing.
        if (qrcodeRsp != null && qrcodeRsp.getRet() == 0) {
            String payUrl = qrcodeRsp.getUrl();
            // forced payment or no dialog wanted: open the pay page directly
            if (BaseFragment.getPayInfo(checkBuyCallback.loader.fragment).getForce() == 1 || !checkBuyCallback.loader.showDialog) {
                Intent intent = new Intent(checkBuyCallback.loader.fragment.getActivity(), PayActivityV2.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", BaseFragment.getPayInfo(checkBuyCallback.loader.fragment).getTitle());
                bundle.putString("name", BaseFragment.getPayInfo(checkBuyCallback.loader.fragment).getName());
                bundle.putInt("force", BaseFragment.getPayInfo(checkBuyCallback.loader.fragment).getForce());
                bundle.putString("pay_url", payUrl);
                intent.putExtras(bundle);
                checkBuyCallback.loader.fragment.startActivity(intent);
            } else if (BaseFragment.getLibaoDialog(checkBuyCallback.loader.fragment) != null) {
                BaseFragment.getLibaoDialog(checkBuyCallback.loader.fragment).setPayBackground(BaseFragment.getPayInfo(checkBuyCallback.loader.fragment).getPaybg());
                BaseFragment.getLibaoDialog(checkBuyCallback.loader.fragment).setButtonListener(new BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback$PayTypeChoiceListener(this, payUrl));
                // Background and listener are set even when the activity is finishing; only show
                // is skipped.
                if (!checkBuyCallback.loader.fragment.getActivity().isFinishing()) {
                    BaseFragment.getLibaoDialog(checkBuyCallback.loader.fragment).show();
                }
            }
        }
    }
}
