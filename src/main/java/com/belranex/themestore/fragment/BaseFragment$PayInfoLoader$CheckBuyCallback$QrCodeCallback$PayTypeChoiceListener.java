package com.belranex.themestore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.belranex.themestore.huodong.LiBaoDialog;
import com.belranex.themestore.huodong.PayActivityV2;

/**
 * Dialog button listener that keeps the pay url from the reply.
 */
public class BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback$PayTypeChoiceListener implements LiBaoDialog.DialogButtonListener {
    public final BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback qrCodeCallback;
    public final String url;

    public BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback$PayTypeChoiceListener(BaseFragment$PayInfoLoader$CheckBuyCallback$QrCodeCallback qrCodeCallback, String url) {
        this.qrCodeCallback = qrCodeCallback;
        this.url = url;
    }

    @Override
    public void onButtonClick(Dialog dialog, int type) {
        // Only type 1 opens the pay page. Every other type returns, and the dialog is not
        // dismissed here.
        switch (type) {
            default:
                return;
            case 1:
                break;
        }
        // Unlike the direct path, no force extra is put in the bundle.
        Intent intent = new Intent(this.qrCodeCallback.checkBuyCallback.loader.fragment.getActivity(), PayActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", BaseFragment.getPayInfo(this.qrCodeCallback.checkBuyCallback.loader.fragment).getTitle());
        bundle.putString("name", BaseFragment.getPayInfo(this.qrCodeCallback.checkBuyCallback.loader.fragment).getName());
        bundle.putString("pay_url", this.url);
        intent.putExtras(bundle);
        this.qrCodeCallback.checkBuyCallback.loader.fragment.startActivity(intent);
    }
}
