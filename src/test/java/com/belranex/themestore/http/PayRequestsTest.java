/*
 * Exercises the pay requests in the order a purchase uses them. The pay configuration gives the
 * item's price and id, the purchase check reports whether user 1001 has bought it, and the pay URL
 * request returns the page to pay on. A separate test reads a user's balance. body wraps a
 * BaseHttpCallback and userInfo a ResultCallback; both assert main-thread delivery and idle the
 * looper through MarketServerRule.await until the answer arrives.
 */
package com.belranex.themestore.http;

import static com.belranex.themestore.http.MarketServerRule.await;
import static com.belranex.themestore.http.MarketServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.belranex.themestore.entity.OsPluginBuy;
import com.belranex.themestore.entity.UserData;
import com.belranex.themestore.huodong.BaseHttpCallback;
import com.belranex.themestore.huodong.PayConf;
import com.belranex.themestore.huodong.PayInfoRsp;
import com.belranex.themestore.huodong.QrCodeRsp;
import com.belranex.themestore.huodong.UrlRequester;
import com.yanzhenjie.kalle.Kalle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import httpbody.JsonContent;
import httpcall.BodyRequest;
import httpcall.CallResult;
import httpresponse.HttpResult;

@RunWith(RobolectricTestRunner.class)
public class PayRequestsTest {
    @Rule
    public final MarketServerRule market = new MarketServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void payConfThenPurchaseCheckThenPayUrl() {
        PayConf conf = body(PayConf.class, UrlRequester::requestPayConf);
        // The configuration is looked up by its "themestore" key.
        PayInfoRsp info = conf.getPayInfoRsp("themestore");
        assertEquals(600, info.getPrice());
        assertEquals(0, info.getForce());
        assertEquals("", info.getActiveurl());

        // Method 8 answers result 0, the same unpaid answer that PayTest's checkBuy2 gives before
        // the item is marked paid.
        OsPluginBuy buy = reply(8, l -> PaymentHelper.checkBuy(null, 1001, info.getId(), l));
        assertEquals(0, buy.getResult());

        // The query repeats the configured price of 600 as money and cost; the reply's URL carries
        // the watch id, cpparam and money back.
        QrCodeRsp payUrl = body(QrCodeRsp.class, c -> UrlRequester.request(c,
                "http://api.example/market/game/getpayurl?money=600&cost=600&cpparam=9001&cpname=themestore&watchuid=1001"));
        assertEquals(0, payUrl.getRet());
        assertEquals("http://pay.vendor.example/weixin/Account/WatchPay?watchid=1001&cpparam=9001&money=600",
                payUrl.getUrl());
    }

    @Test
    public void userInfoGivesTheBalanceOrFailsForAnUnknownUser() {
        CallResult<UserData, String> known = userInfo(1001);
        assertTrue(known.isSuccess());
        assertEquals(1200, known.getResult().getMoney());
        // An unknown user id yields a failed CallResult rather than an exception.
        assertFalse(userInfo(4242).isSuccess());
    }

    private <T> T body(Type type, Consumer<BaseHttpCallback<T>> request) {
        AtomicReference<HttpResult<T>> got = new AtomicReference<>();
        // The callback receives the target type, so the body is parsed into T.
        request.accept(new BaseHttpCallback<T>(type) {
            @Override
            public void onResponse(HttpResult<T> response) {
                // A failing assertion here throws on the main looper while await idles it, which
                // fails the test.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                got.set(response);
            }
        });
        await(() -> got.get() != null);
        return got.get().getBody();
    }

    private CallResult<UserData, String> userInfo(int userId) {
        // The user id goes in a JSON body as watch_userid; the tag ties the request to this test
        // object.
        AtomicReference<CallResult<UserData, String>> got = new AtomicReference<>();
        ((BodyRequest.Builder) Kalle.c("http://account.vendor.example:9220/osserver/account/getuserinfo")
                .body(new JsonContent("{\"watch_userid\":" + userId + "}"))
                .tag(this))
                .perform(new ResultCallback<UserData>(context) {
                    @Override
                    public void onResponse(CallResult<UserData, String> response) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        got.set(response);
                    }
                });
        // The callback runs on the main looper, so waiting means idling it until the result is
        // set.
        await(() -> got.get() != null);
        return got.get();
    }
}
