package com.belranex.themestore.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jx.chargelib.Charge;
import com.belranex.themestore.App;
import com.belranex.themestore.activity.base.BaseActivity;
import com.belranex.themestore.huodong.LiBaoDialog;
import com.belranex.themestore.huodong.PayConf;
import com.belranex.themestore.huodong.PayInfoRsp;
import com.belranex.themestore.huodong.UrlRequester;
import com.belranex.themestore.util.DeviceIdUtil;
import com.belranex.themestore.util.ThreadUtil;
import com.belranex.themestore.view.CommomDialog;

import org.greenrobot.eventbus.EventBus;

import events.DialogConfirmEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for fragments that run the pay flow. payInfo holds the last config stored by loadPayInfo.
 * libaoDialog, when set, is offered before the pay page.
 */
public class BaseFragment extends Fragment {

    public PayInfoRsp payInfo = null;
    public LiBaoDialog libaoDialog = null;
    public CommomDialog payDialog;

    /**
     * These static accessors let the loader and its nested callbacks read and write this
     * fragment's pay state.
     */
    public static PayInfoRsp getPayInfo(BaseFragment fragment) {
        return fragment.payInfo;
    }

    public static PayInfoRsp setPayInfo(BaseFragment fragment, PayInfoRsp info) {
        fragment.payInfo = info;
        return info;
    }

    public static LiBaoDialog getLibaoDialog(BaseFragment fragment) {
        return fragment.libaoDialog;
    }

    public void showMessageDialog(String message) {
        if (payDialog == null) {
            payDialog = new CommomDialog(getContext(), 2131624478, message,
                    new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new DialogConfirmEvent());
                        }
                    }).setPositiveButton("确定").setTitle("提示");
        } else {
            payDialog.setContent(message);
        }
        // A dialog already showing is dismissed and then shown again, so each call ends with one
        // visible dialog.
        if (payDialog.isShowing())
            payDialog.dismiss();
        // Showing a dialog while the activity is finishing can throw a BadTokenException, hence
        // the check.
        if (!getActivity().isFinishing() && !payDialog.isShowing())
            payDialog.show();
    }
    public void showToast(final String message) {
        // Toasts must be made on the UI thread, so background callbacks can call this directly.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isLauncherInstalled() {
        return DeviceIdUtil.isAppInstalled(getActivity(), "com.zmapp.watch")
                || DeviceIdUtil.isAppInstalled(getActivity(), "com.jx.launcher");
    }

    public boolean isWalletInstalled() {
        return DeviceIdUtil.isAppInstalled(getContext(), "com.jx.wallet");
    }

    /**
     * Reports activate when result is 1 and 0 when it is not. A null or empty result reports
     * nothing, so the listener may never be called.
     */
    public void checkBuy2(final String buyitem, final BaseActivity.CheckBuyListener checkClickListener) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result;
                Log.d("zf", "CheckBuyData buyitem :" + buyitem + ",userid=" + App.getInstance().getUserId() + "," + getActivity().getPackageName());
                result = Charge.getInstance().checkBuy(App.getInstance().getUserId(),
                        buyitem, getActivity().getPackageName());
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Log.d("zf", "CheckBuyData result:" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d("zf", "CheckBuyData:" + jsonObject.toString());
                        // Malformed JSON or a missing result or activate key goes to the catch and
                        // reports 0.
                        if (jsonObject.getInt("result") == 1) {
                            if (checkClickListener != null) {
                                checkClickListener.onCheckResult(jsonObject.getInt("activate"), buyitem);
                            }
                        } else {
                            if (checkClickListener != null) {
                                checkClickListener.onCheckResult(0, buyitem);
                            }
                        }

                    } catch (JSONException e) {
                        Log.d("zf", "checkBuy=" + e.getMessage());
                        if (checkClickListener != null) {
                            checkClickListener.onCheckResult(0, buyitem);
                        }
                    }
                }
            }
        });
    }

    /**
     * dialog is passed on and later chooses between the gift dialog and opening the pay page at
     * once.
     */
    public void loadPayInfo(boolean dialog) {
        UrlRequester.requestPayConf(new BaseFragment$PayInfoLoader(this, PayConf.class, dialog));
    }

}
