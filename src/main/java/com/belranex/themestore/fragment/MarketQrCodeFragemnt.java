/*
 * Shows the payment screen for the theme store: a QR code of a charge address, the user id and the
 * account balance, plus a purchase flow that may open a pay page. On view creation the fragment
 * builds the QR image, requests the balance and starts a chain of requests for pay settings. The
 * chain is PayConfCallback, then BuyCheckListener, then QrCodeCallback, then an optional dialog
 * through PayDialogListener. Each nested class holds the one before it, so every step reaches the
 * fragment's shared payInfo and payDialog through those references. A Handler polls requestDone to
 * close the loading dialog once the balance reply arrives.
 */
package com.belranex.themestore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.tu.loadingdialog.LoadingDailog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yanzhenjie.kalle.Kalle;
import com.belranex.themestore.App;
import com.belranex.themestore.R;
import com.belranex.themestore.activity.MarketMainActivity;
import com.belranex.themestore.entity.OsPluginBuy;
import com.belranex.themestore.entity.UserData;
import com.belranex.themestore.http.PaymentHelper;
import com.belranex.themestore.http.ResponseListener;
import com.belranex.themestore.http.ResultCallback;
import com.belranex.themestore.huodong.BaseHttpCallback;
import com.belranex.themestore.huodong.LiBaoDialog;
import com.belranex.themestore.huodong.PayActivityV2;
import com.belranex.themestore.huodong.PayConf;
import com.belranex.themestore.huodong.PayInfoRsp;
import com.belranex.themestore.huodong.QrCodeRsp;
import com.belranex.themestore.huodong.UrlRequester;
import com.belranex.themestore.util.BatteryListener;
import com.belranex.themestore.util.DeviceIdUtil;
import com.belranex.themestore.util.NetworkUtil;

import httpbody.JsonContent;

import httpcall.CallResult;

import httpresponse.HttpResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import datastore.ActivityDataStore;

import events.CloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketQrCodeFragemnt extends Fragment implements ResponseListener, BatteryListener.BatteryCallback {
    public View rootView;
    public ImageView qrImageView;
    public BatteryListener batteryListener;
    public LoadingDailog loadingDialog;
    /**
     * Set false just before each balance request and true when its reply is handled; the Handler
     * built in showLoading checks it every 500 ms.
     */
    public boolean requestDone = false;
    /**
     * Built together with loadingDialog on the first showLoading call and null until then;
     * onDestroy relies on that pairing.
     */
    public Handler handler;

    /**
     * Handles the buttons of the pay dialog shown by QrCodeCallback and carries the pay address it
     * was given.
     */
    static class PayDialogListener implements  LiBaoDialog.DialogButtonListener {
        private final QrCodeCallback qrCodeCallback;
        private final String url;

        public PayDialogListener(QrCodeCallback qrCodeCallback, String url){
            this.qrCodeCallback = qrCodeCallback;
            this.url = url;
        }

        @Override
        public void onButtonClick(Dialog dialog, int id) {
            // Only button id 1 acts; any other id just leaves the dialog as it is. The bundle here
            // has no "force" entry, unlike the direct launch in QrCodeCallback.
            if(id == 1){
                Intent intent = new Intent(qrCodeCallback.buyCheckListener.payConfCallback.fragment.getActivity(), PayActivityV2.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", qrCodeCallback.buyCheckListener.payConfCallback.fragment.getPayInfo().getTitle());
                bundle.putString("name", qrCodeCallback.buyCheckListener.payConfCallback.fragment.getPayInfo().getName());
                bundle.putString("pay_url", url);

                intent.putExtras(bundle);
                qrCodeCallback.buyCheckListener.payConfCallback.fragment.getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Last network step of the purchase chain: it turns a pay-address reply into either a direct
     * launch of PayActivityV2 or the pay dialog.
     */
    static class QrCodeCallback extends BaseHttpCallback<QrCodeRsp> {
        private BuyCheckListener buyCheckListener;

        public QrCodeCallback(BuyCheckListener buyCheckListener, Class clz){
            super(clz);
            this.buyCheckListener = buyCheckListener;
        }

        @Override
        public void onResponse(HttpResult<QrCodeRsp> response) {
            QrCodeRsp qrCodeRsp = response.getBody();

            // A null body or a non-zero ret ends the flow silently, with no screen or dialog.
            if(qrCodeRsp != null && qrCodeRsp.getRet() == 0) {
                String url = qrCodeRsp.getUrl();
                // The direct launch is chosen when force is 1 or when the chain was started with
                // showDialog false. For example, force 0 with showDialog true takes the dialog
                // branch instead.
                if(buyCheckListener.payConfCallback.fragment.getPayInfo().getForce() == 1 || buyCheckListener.payConfCallback.showDialog == false) {
                    Intent intent = new Intent(buyCheckListener.payConfCallback.fragment.getActivity(), PayActivityV2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", buyCheckListener.payConfCallback.fragment.getPayInfo().getTitle());
                    bundle.putString("name", buyCheckListener.payConfCallback.fragment.getPayInfo().getName());
                    bundle.putInt("force", buyCheckListener.payConfCallback.fragment.getPayInfo().getForce());
                    bundle.putString("pay_url", url);

                    intent.putExtras(bundle);
                    buyCheckListener.payConfCallback.fragment.getActivity().startActivity(intent);
                }else{
                    // payDialog is normally created in initViews; if it is null the reply is
                    // dropped.
                    if(buyCheckListener.payConfCallback.fragment.getPayDialog() != null) {
                        buyCheckListener.payConfCallback.fragment.getPayDialog().setPayBackground(buyCheckListener.payConfCallback.fragment.getPayInfo().getPaybg());
                        buyCheckListener.payConfCallback.fragment.getPayDialog().setButtonListener(new PayDialogListener(this, url));

                        // Skipped while the activity is finishing, since showing a dialog on a
                        // closing window is not wanted.
                        if(!(buyCheckListener.payConfCallback.fragment.getActivity().isFinishing()))
                            buyCheckListener.payConfCallback.fragment.getPayDialog().show();
                    }
                }
            }
        }
    }

    /**
     * Receives the purchase check from PaymentHelper and, when the item is not yet owned, asks for
     * a pay address.
     */
    static class BuyCheckListener implements ResponseListener {
        private PayConfCallback payConfCallback;

        public BuyCheckListener(PayConfCallback payConfCallback){
            this.payConfCallback = payConfCallback;
        }

        @Override
        public void onResponse(int requestCode, Object data) {
            // Only request code 8 is handled. A null reply counts the same as a result other than
            // 1, so both go on to request a pay address.
            if(requestCode == 8){
                OsPluginBuy osPluginBuy = (OsPluginBuy)data;
                if(osPluginBuy == null || osPluginBuy.getResult() != 1){
                    String uri = payConfCallback.fragment.getPayInfo().getActiveurl();
                    // TextUtils.isEmpty treats both null and "" as empty, so either falls back to
                    // the built-in address.
                    if(TextUtils.isEmpty(uri)) {
                        uri = "http://market.vendor.example/market/game/getpayurl";
                    }

                    // Query values are read from payInfo, the host activity, App and DeviceIdUtil
                    // at the time of the reply. The repeat and sdkver values are fixed.
                    String urlReq = uri + "?money=" + payConfCallback.fragment.getPayInfo().getPrice()
                            + "&cost=" + payConfCallback.fragment.getPayInfo().getCost()
                            + "&product=" + payConfCallback.fragment.getActivity().getPackageName()
                            + "&productname=" + payConfCallback.fragment.getActivity().getString(R.string.app_name)
                            + "&prop=" + payConfCallback.fragment.getPayInfo().getTitle()
                            + "&cpparam=" + payConfCallback.fragment.getPayInfo().getId()
                            + "&cpname=" + App.getInstance().getCpName()
                            + "&imei=" + DeviceIdUtil.getImei(payConfCallback.fragment.getActivity())
                            + "&imsi=" + DeviceIdUtil.getImsi(payConfCallback.fragment.getActivity())
                            + "&repeat=0&sdkver=105&watchuid=" + App.getInstance().getUserId();

                    UrlRequester.request(new QrCodeCallback(this, QrCodeRsp.class), urlReq);
                }
            }
        }

        @Override
        public void onFailure(int requestCode, String error) {
            Log.e("A", "");
        }
    }

    /**
     * First step of the purchase chain. It stores the pay settings for the current cp name and
     * starts a purchase check when the item has a price.
     */
    static class PayConfCallback extends BaseHttpCallback<PayConf> {
        private final MarketQrCodeFragemnt fragment;
        private final boolean showDialog;

        public PayConfCallback(MarketQrCodeFragemnt fragment, Type type, boolean showDialog){
            super(type);
            this.fragment = fragment;
            this.showDialog = showDialog;
        }

        @Override
        public void onResponse(HttpResult<PayConf> response) {
            PayConf payconf = response.getBody();
            // On a null body payInfo keeps its earlier value, so a cached result from a previous
            // reply can still drive the steps below.
            if(payconf != null){
                fragment.setPayInfo(payconf.getPayInfoRsp(App.getInstance().getCpName()));
            }

            if(fragment.getPayInfo() != null) {
                // Publishing to App lets the next initViews use its charge address for the QR
                // code.
                App.getInstance().setPayInfo(fragment.getPayInfo());

                // A price of 0 or less ends the chain, so free items never reach the purchase
                // check.
                if (fragment.getPayInfo().getPrice() > 0) {
                    PaymentHelper.checkBuy(fragment.getActivity(), App.getInstance().getUserId(), fragment.getPayInfo().getId(), new BuyCheckListener(this));
                }
            }
        }
    }

    /**
     * Written only by PayConfCallback and read by the nested callbacks through getPayInfo.
     */
    public PayInfoRsp payInfo = null;
    public LiBaoDialog payDialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A system setting value of 1 selects the square layout; a missing setting defaults to 0
        // and the regular layout.
        if(Settings.System.getInt(getActivity().getContentResolver(), "settings.ro.screen.type", 0) == 1) {
            rootView = inflater.inflate(R.layout.fragment_market_main_square, container, false);
        }else{
            rootView = inflater.inflate(R.layout.fragment_market_main, container, false);
        }


        // initViews must run after inflation because it looks up views in rootView, and it also
        // starts the first network requests.
        initViews();
        initHeader();
        initFooter();

        // Releasing the old listener before making a new one keeps a repeated onCreateView from
        // leaving two listeners registered.
        if (batteryListener != null) {
            batteryListener.release();
        }
        batteryListener = new BatteryListener(getActivity());
        batteryListener.setCallback(this);

        // The initial visibility of the iv_net image follows network availability, applied through
        // the same callbacks the battery listener uses.
        if(NetworkUtil.isNetworkAvailable(getActivity())) {
            onPowerConnected();
        }else{
            onPowerDisconnected();
        }

        return rootView;
    }

    public final void initViews(){
        // Created once and reused, so a pay dialog already set up by QrCodeCallback survives a
        // second initViews.
        if (payDialog == null) {
            payDialog = new LiBaoDialog(getActivity());
        }

        qrImageView = rootView.findViewById(R.id.iv_net);
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to whoever subscribes to CloseEvent on the default EventBus; the
                // fragment only posts it.
                EventBus.getDefault().post(new CloseEvent());
            }
        });

        TextView tUid = rootView.findViewById(R.id.tv_watchid);
        tUid.setText("用户: " + App.getInstance().getUserId());

        int usertype = 0;
        if("square".equals("elder")) {
            usertype = 1;
        }

        // Default charge address. A cached payInfo with a non-empty charge URL replaces the base
        // but keeps the same query parameters.
        String url = "http://pay.vendor.example/weixin/Account/WatchPay?watchid=" + App.getInstance().getUserId() + "&packagename=" + getActivity().getPackageName() + "&elder=" + usertype;

        PayInfoRsp payInfo = App.getInstance().getCachedPayInfo();

        if(payInfo != null && !TextUtils.isEmpty(payInfo.getChargeurl())){
            url = payInfo.getChargeurl() + "?watchid=" + App.getInstance().getUserId() + "&packagename=" + getActivity().getPackageName() + "&elder=" + usertype;
        }

        // The requested size is 180 by 180, but createQrBitmap trims the matrix, so the bitmap is
        // usually smaller. It is null if encoding fails.
        Bitmap bitmap = createQrBitmap(url, 180, 180);

        ImageView iv = rootView.findViewById(R.id.iv_qr);
        iv.setImageBitmap(bitmap);

        TextView btn = rootView.findViewById(R.id.tv_refresh);
        btn.setPaintFlags(btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchUserInfo();
            }
        });

        // The balance request and the pay settings chain start together here, and the refresh link
        // only repeats the balance request.
        fetchUserInfo();
        loadPayInfo(true);
    }

    public final void initHeader(){

    }

    public final void initFooter(){

    }

    /**
     * Shows a "querying" dialog and starts a 500 ms polling loop that dismisses it once
     * requestDone is true. Every exception is swallowed, so a failure here never stops the request
     * that follows.
     */
    public final void showLoading() {
        try {
            if (loadingDialog == null) {

                LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getActivity())
                        .setMessage("查询中...")
                        .c(true)
                        .b(true);
                loadingDialog = loadBuilder.create();

                // 每500ms检查一次请求是否完成，完成后关闭加载框
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Each message either closes the dialog or schedules the next check, so
                        // the loop runs until the flag turns true. Each showLoading call adds one
                        // more message, and with it another loop.
                        if (isRequestDone()) {
                            getLoadingDialog().dismiss();
                        } else {
                            getHandler().sendEmptyMessageDelayed(0, 500);
                        }
                    }
                };
            }

            if (!getActivity().isFinishing()) {
                loadingDialog.show();
            }
            // The first check comes 500 ms later, by which time fetchUserInfo has already reset
            // requestDone to false on the same thread.
            handler.sendEmptyMessageDelayed(0, 500);
        } catch (Exception e) {
        }
    }

    /**
     * Posts user and device fields as JSON to the account service and shows the returned money
     * value in tv_money.
     */
    public void fetchUserInfo(){
        showLoading();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("watch_userid", App.getInstance().getUserId());
            jsonObject.put("imei", DeviceIdUtil.getImei(getActivity()));
            jsonObject.put("imsi", DeviceIdUtil.getImsi(getActivity()));
            jsonObject.put("package", getActivity().getPackageName());

            if("square".equals("elder")) {
                jsonObject.put("usertype", 1);
            }else{
                jsonObject.put("usertype", 0);
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the request still goes out with whatever fields
            // were put before it.
            e.printStackTrace();
        }

        requestDone = false;
        String url = "http://account.vendor.example:9220/osserver/account/getuserinfo";
        Kalle.c(url)
                .body(new JsonContent(jsonObject.toString()))
                .tag(this)
                .perform(new ResultCallback<UserData>(getActivity()) {
                    @Override
                    public void onResponse(CallResult<UserData, String> response) {
                        try {
                            TextView tvMoney = getRootView().findViewById(R.id.tv_money);

                            if(response.isSuccess()){
                                UserData userData = response.getResult();
                                String strMoney =  "" + userData.getMoney();
                                tvMoney.setText(strMoney);

                                // The balance text is also stored under MarketMainActivity so that
                                // screen can read it later.
                                ActivityDataStore.getInstance().putData(MarketMainActivity.class, strMoney);
                            }else{
                                tvMoney.setText("0");
                            }

                            // Marking the request done and dismissing at once closes the dialog
                            // without waiting for the next poll. The catch below still sets the
                            // flag, so a failure in view lookup cannot leave the dialog polling
                            // forever.
                            setRequestDone(true);
                            if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
                                getLoadingDialog().dismiss();
                            }
                        }catch(Exception e){
                            setRequestDone(true);
                        }
                    }
                });
    }

    /**
     * Encodes the text as a UTF-8 QR code, trims the border and maps each set cell to an opaque
     * black pixel and each clear cell to opaque white.
     */
    public final Bitmap createQrBitmap(String url, int width, int height){
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");//编码类型
        try {
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, map);

            matrix = trimQrMatrix(matrix);

            // 将二维码转换成bitmap
            width = matrix.getWidth();
            height = matrix.getHeight();
            // Pixels are stored row by row: cell (x, y) goes to index y * width + x. For a
            // 100-wide matrix, cell (3, 2) lands at 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片，使用RGB_565
            return Bitmap.createBitmap(pixels, 0, width,
                    width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Reached only after a WriterException, so callers get null instead of a bitmap.
        return null;
    }

    // 裁掉二维码四周多余的白边
    public static BitMatrix trimQrMatrix(BitMatrix matrix){
        // getEnclosingRectangle returns left, top, width and height of the set cells.
        int[] rec = matrix.getEnclosingRectangle();
        // The new matrix is 4 cells larger than the enclosing rectangle in each direction. A
        // rectangle {30, 30, 120, 120} gives a 124 by 124 result.
        int resWidth = rec[2] + 4; //4-padding
        int resHeight = rec[3] + 4; //4-padding

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();

        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // Reading starts one cell above and left of the rectangle, so cell (0, 0) copies
                // source (29, 29) and cell (1, 1) copies (30, 30) in the example above.
                if (matrix.get(rec[0] +i - 1, rec[1] + j - 1)) {
                    resMatrix.set(i, j);
                }
            }
        }

        return resMatrix;
    }

    /**
     * showDialog is passed down the chain and decides in QrCodeCallback whether a non-forced pay
     * address goes to the dialog or straight to PayActivityV2.
     */
    public void loadPayInfo(boolean showDialog){
        UrlRequester.requestPayConf(new PayConfCallback(this, PayConf.class, showDialog));
    }

    /**
     * Required by ResponseListener, but the fragment itself ignores all replies; purchase replies
     * go to BuyCheckListener instead.
     */
    @Override
    public void onResponse(int requestCode, Object data) {
    }

    @Override
    public void onFailure(int requestCode, String error) {
    }

    /**
     * Both power callbacks only toggle the iv_net image, and the null check covers calls made
     * before initViews has found it.
     */
    @Override
    public void onPowerConnected() {
        if(qrImageView != null)
            qrImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPowerDisconnected() {
        if(qrImageView != null)
            qrImageView.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    public PayInfoRsp getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoRsp payInfo) {
        this.payInfo = payInfo;
    }

    public LiBaoDialog getPayDialog() {
        return payDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing all pending messages stops the polling loop, and loadingDialog is dismissed
        // only when handler exists, because showLoading creates the two together.
        batteryListener.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            loadingDialog.dismiss();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public LoadingDailog getLoadingDialog() {
        return loadingDialog;
    }

    public boolean isRequestDone() {
        return requestDone;
    }

    /**
     * Returns the value it just stored, so a call can be used in a condition.
     */
    public boolean setRequestDone(boolean requestDone) {
        this.requestDone = requestDone;
        return requestDone;
    }
}
