/*
 * Runs the paid-content flow for fragments and adds shared helpers for a message dialog, toasts
 * and purchase checks. loadPayInfo starts a chain of callbacks, and each one keeps a reference to
 * the one before it. PayInfoLoader stores the pay entry and asks PaymentHelper whether it was
 * bought. CheckBuyCallback then requests a pay url, and QrCodeCallback either opens PayActivityV2
 * directly or shows libaoDialog, whose PayTypeChoiceListener opens it. All of them read the same
 * fragment's payInfo and libaoDialog, so those fields must stay set while a request is in flight.
 */
package com.belranex.themestore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jx.chargelib.Charge;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.base.BaseActivity;
import com.belranex.themestore.entity.OsPluginBuy;
import com.belranex.themestore.http.PaymentHelper;
import com.belranex.themestore.http.ResponseListener;
import com.belranex.themestore.huodong.BaseHttpCallback;
import com.belranex.themestore.huodong.LiBaoDialog;
import com.belranex.themestore.huodong.PayActivityV2;
import com.belranex.themestore.huodong.PayConf;
import com.belranex.themestore.huodong.PayInfoRsp;
import com.belranex.themestore.huodong.QrCodeRsp;
import com.belranex.themestore.huodong.UrlRequester;
import com.belranex.themestore.util.DeviceIdUtil;
import com.belranex.themestore.util.ThreadUtil;
import com.belranex.themestore.view.CommomDialog;

import org.greenrobot.eventbus.EventBus;

import events.DialogConfirmEvent;

import httpresponse.HttpResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

    /**
     * Set by PayInfoLoader and read by every later callback in the chain, so it must not be
     * cleared while a payment request is pending.
     */
    public PayInfoRsp payInfo = null;
    /**
     * Must be assigned before loadPayInfo(true) runs. If it is null and payment is not forced,
     * QrCodeCallback gets a pay url but shows nothing.
     */
    public LiBaoDialog libaoDialog = null;
    public CommomDialog payDialog;

    /**
     * Shows message in one reused dialog instead of stacking new ones. On confirm, the dialog is
     * dismissed and a DialogConfirmEvent is posted so other components can react.
     */
    public void showMessageDialog(String message) {
        if (payDialog == null) {
            payDialog = new CommomDialog(getContext(), R.style.CommomDialog, message,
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
        // Dismissing and reshowing an open dialog makes the new content appear as a fresh show.
        if (payDialog.isShowing())
            payDialog.dismiss();
        // Showing a dialog on a finishing activity is avoided; in that case the message is
        // dropped.
        if (!getActivity().isFinishing() && !payDialog.isShowing())
            payDialog.show();
    }
    /**
     * Posts to the UI thread so it can be called from network callbacks.
     */
    public void showToast(final String message) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True if either of the two launcher packages is installed.
     */
    public boolean isLauncherInstalled() {
        return DeviceIdUtil.isAppInstalled(getActivity(), "com.zmapp.watch")
                || DeviceIdUtil.isAppInstalled(getActivity(), "com.jx.launcher");
    }

    public boolean isWalletInstalled() {
        return DeviceIdUtil.isAppInstalled(getContext(), "com.jx.wallet");
    }

    /**
     * Queries Charge for one item and reports an activation value of 0 when the check fails or the
     * JSON cannot be parsed. An empty result calls the listener not at all.
     */
    public void checkBuy2(final String buyitem, final BaseActivity.CheckBuyListener checkClickListener) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result;
                Log.d("zf", "CheckBuyData buyitem :" + buyitem + ",userid=" + App.getInstance().getUserId() + "," + getActivity().getPackageName());
                // This call runs inside the posted Runnable, so it runs on the UI thread.
                result = Charge.getInstance().checkBuy(App.getInstance().getUserId(),
                        buyitem, getActivity().getPackageName());
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Log.d("zf", "CheckBuyData result:" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d("zf", "CheckBuyData:" + jsonObject.toString());
                        // Only result == 1 passes the server's activate value through; any other
                        // result reports 0.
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
                        // A malformed result is treated like an unbought item.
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
     * The dialog argument decides whether a non-forced payment goes through libaoDialog (true) or
     * opens the pay page directly (false).
     */
    public void loadPayInfo(boolean dialog) {
        UrlRequester.requestPayConf(new PayInfoLoader(this, PayConf.class, dialog));
    }

    /**
     * First link of the chain. It holds the fragment and the showDialog choice for the callbacks
     * after it.
     */
    public static class PayInfoLoader extends BaseHttpCallback<PayConf> {
        public final BaseFragment fragment;
        public final boolean showDialog;

        public PayInfoLoader(BaseFragment fragment, Type type, boolean showDialog) {
            super(type);
            this.fragment = fragment;
            this.showDialog = showDialog;
        }

        @Override
        public void onResponse(HttpResult<PayConf> response) {
            PayConf payConf = response.getBody();
            // If the body is null, payInfo keeps its previous value and the check below still uses
            // it.
            if (payConf != null)
                this.fragment.payInfo = payConf.getPayInfoRsp(App.getInstance().getCpName());
            // The entry is also stored in App so other screens can read it. A price of 0 or less
            // ends the flow here.
            if (this.fragment.payInfo != null) {
                App.getInstance().setPayInfo(this.fragment.payInfo);
                // only paid items need a purchase check
                if (this.fragment.payInfo.getPrice() > 0) {
                    // CheckBuyCallback keeps this loader so it can reach the fragment and
                    // showDialog later.
                    PaymentHelper.checkBuy(this.fragment.getActivity(), App.getInstance().getUserId(), this.fragment.payInfo.getId(), new CheckBuyCallback(this));
                    return;
                }
            }
        }
    }

    /**
     * Handles PaymentHelper's answer and, for an unbought item, requests a pay url built from
     * payInfo.
     */
    public static class CheckBuyCallback implements ResponseListener {
        public final PayInfoLoader loader;

        public CheckBuyCallback(PayInfoLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onFailure(int method, String message) {
            Log.e("A", "");
        }

        @Override
        public void onResponse(int method, Object obj) {
            // Only method 8 is handled; responses for other method codes are ignored.
            if (method == 8) {
                OsPluginBuy osPluginBuy = (OsPluginBuy) obj;
                // not bought yet: request a payment url
                if (osPluginBuy == null || osPluginBuy.getResult() != 1) {
                    // payInfo's activeurl overrides the default endpoint. The default is used when
                    // activeurl is null or empty.
                    String url = this.loader.fragment.payInfo.getActiveurl();
                    if (TextUtils.isEmpty(url))
                        url = "http://api.example/market/game/getpayurl";
                    // Each value is URL-encoded. For example, a title "Gold Pack" is sent as
                    // prop=Gold+Pack and a price of 5 as money=5. repeat and sdkver are fixed
                    // literals.
                    url = url + "?money=" + encodeParam(this.loader.fragment.payInfo.getPrice()) + "&cost=" + encodeParam(this.loader.fragment.payInfo.getCost()) + "&product=" + encodeParam(this.loader.fragment.getActivity().getPackageName()) + "&productname=" + encodeParam(this.loader.fragment.getString(R.string.app_name)) + "&prop=" + encodeParam(this.loader.fragment.payInfo.getTitle()) + "&cpparam=" + encodeParam(this.loader.fragment.payInfo.getId()) + "&cpname=" + encodeParam(App.getInstance().getCpName()) + "&imei=" + encodeParam(DeviceIdUtil.getImei(this.loader.fragment.getActivity())) + "&imsi=" + encodeParam(DeviceIdUtil.getImsi(this.loader.fragment.getActivity())) + "&repeat=0&sdkver=105&watchuid=" + encodeParam(App.getInstance().getUserId());
                    UrlRequester.request(new QrCodeCallback(this, QrCodeRsp.class), url);
                }
            }
        }

        /**
         * String.valueOf turns null into the text "null", so a missing value is sent as that word
         * and not as an empty parameter.
         */
        private static String encodeParam(Object value) {
            String text = String.valueOf(value);
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this fallback to the raw text is not expected to
                // run.
                return text;
            }
        }

    }

    /**
     * Receives the pay url and decides how the user reaches the pay page.
     */
    public static class QrCodeCallback extends BaseHttpCallback<QrCodeRsp> {

        public final CheckBuyCallback checkBuyCallback;

        public QrCodeCallback(CheckBuyCallback checkBuyCallback, Class<QrCodeRsp> clazz) {
            super(clazz);
            this.checkBuyCallback = checkBuyCallback;
        }

        @Override
        public void onResponse(HttpResult<QrCodeRsp> response) {
            QrCodeRsp qrcodeRsp = response.getBody();
            // A non-zero ret or a missing body ends the flow with nothing shown.
            if (qrcodeRsp != null && qrcodeRsp.getRet() == 0) {
                String payUrl = qrcodeRsp.getUrl();
                // forced payment or no dialog wanted: open the pay page directly
                if (checkBuyCallback.loader.fragment.payInfo.getForce() == 1 || !checkBuyCallback.loader.showDialog) {
                    // Taken when force == 1, even if showDialog is true. The force flag is passed
                    // on so PayActivityV2 can apply it.
                    Intent intent = new Intent(checkBuyCallback.loader.fragment.getActivity(), PayActivityV2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", checkBuyCallback.loader.fragment.payInfo.getTitle());
                    bundle.putString("name", checkBuyCallback.loader.fragment.payInfo.getName());
                    bundle.putInt("force", checkBuyCallback.loader.fragment.payInfo.getForce());
                    bundle.putString("pay_url", payUrl);
                    intent.putExtras(bundle);
                    checkBuyCallback.loader.fragment.startActivity(intent);
                } else if (checkBuyCallback.loader.fragment.libaoDialog != null) {
                    checkBuyCallback.loader.fragment.libaoDialog.setPayBackground(checkBuyCallback.loader.fragment.payInfo.getPaybg());
                    checkBuyCallback.loader.fragment.libaoDialog.setButtonListener(new PayTypeChoiceListener(this, payUrl));
                    // The dialog is not shown on a finishing activity, which avoids a window
                    // error.
                    if (!checkBuyCallback.loader.fragment.getActivity().isFinishing()) {
                        checkBuyCallback.loader.fragment.libaoDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Opens the pay page when the user picks an option in libaoDialog.
     */
    public static class PayTypeChoiceListener implements LiBaoDialog.DialogButtonListener {
        public final QrCodeCallback qrCodeCallback;
        public final String url;

        public PayTypeChoiceListener(QrCodeCallback qrCodeCallback, String url) {
            this.qrCodeCallback = qrCodeCallback;
            this.url = url;
        }

        @Override
        public void onButtonClick(Dialog dialog, int type) {
            // Only button type 1 goes on to the pay page; every other type returns without action
            // and leaves the dialog as it is.
            switch (type) {
                default:
                    return;
                case 1:
                    break;
            }
            // The extras carry the title, name and pay url only; there is no force extra on this
            // path.
            Intent intent = new Intent(this.qrCodeCallback.checkBuyCallback.loader.fragment.getActivity(), PayActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", this.qrCodeCallback.checkBuyCallback.loader.fragment.payInfo.getTitle());
            bundle.putString("name", this.qrCodeCallback.checkBuyCallback.loader.fragment.payInfo.getName());
            bundle.putString("pay_url", this.url);
            intent.putExtras(bundle);
            this.qrCodeCallback.checkBuyCallback.loader.fragment.startActivity(intent);
        }
    }
}
