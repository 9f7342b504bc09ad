/*
 * Drives the list screen's wallet and pay paths against the market server that the StoreRun rule
 * starts. A WalletEvent opens the QR panel. Pay requests from that panel or from the detail
 * fragment end in a started PayActivityV2 intent, and the fragment's purchase check, message
 * dialog and toast are exercised directly. The test registers itself on the default EventBus in
 * setUp and records CloseEvent and DialogConfirmEvent posts in events, which assertions read in
 * arrival order. Each test starts from StoreRun.startList, so user 1001 with its first page and
 * ads loaded.
 */
package com.belranex.themestore.activity.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranex.themestore.R;
import com.belranex.themestore.fragment.BaseFragment;
import com.belranex.themestore.fragment.MarketQrCodeFragemnt;
import com.belranex.themestore.huodong.LiBaoDialog;
import com.belranex.themestore.huodong.PayActivityV2;
import com.jx.chargelib.Charge;

import events.CloseEvent;
import events.DialogConfirmEvent;
import events.WalletEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** The QR panel, both pay flows, the billing check and the fragments' dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Before each test the rule starts the server as proxy; after it, the rule destroys every
     * screen the test launched.
     */
    @Rule
    public final StoreRun run = new StoreRun();
    private V3CategoryThemeActivity activity;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = StoreRun.startList();
        // Registering after startList keeps events posted while the list loads out of the list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Charge is one shared instance, and a test marks items paid on it, so it is reset after
        // every test.
        Charge.getInstance().reset();
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(DialogConfirmEvent event) {
        events.add(event);
    }

    private MarketQrCodeFragemnt openQr() {
        EventBus.getDefault().post(new WalletEvent());
        // A second of looper time lets the panel open; mode 4 is what the screen holds with the QR
        // panel shown.
        StoreRun.pass(1000);
        assertEquals(4, activity.mode);
        return activity.qrFragment;
    }

    private Intent awaitPayPage() {
        // A one-element array holds the result, since the lambda cannot assign a local; the await
        // idles the main looper until the screen has started something.
        Intent[] started = new Intent[1];
        StoreRun.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PayActivityV2.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Theme pass", started[0].getStringExtra("title"));
        // 9001 is the cpparam that the pay URL request in PayRequestsTest also carries.
        assertTrue(started[0].getStringExtra("pay_url").contains("cpparam=9001"));
        return started[0];
    }

    @Test
    public void theQrPanelShowsUserQrAndBalanceRefreshesAndGoesBack() {
        MarketQrCodeFragemnt qr = openQr();
        TextView money = qr.getView().findViewById(R.id.tv_money);
        assertEquals("用户: 1001", ((TextView) qr.getView().findViewById(R.id.tv_watchid)).getText().toString());
        assertNotNull(((ImageView) qr.getView().findViewById(R.id.iv_qr)).getDrawable());
        // The balance arrives from an asynchronous user info request; 1200 is the money
        // PayRequestsTest reads for user 1001.
        StoreRun.await(() -> "1200".equals(money.getText().toString()));

        // Clearing the text first means the next await can only pass once the refresh click has
        // written the balance again.
        money.setText("");
        qr.getView().findViewById(R.id.tv_refresh).performClick();
        StoreRun.await(() -> "1200".equals(money.getText().toString()));

        qr.getView().findViewById(R.id.back).performClick();
        StoreRun.pass(1000);
        // Back takes the screen from mode 4 to mode 3 and posts a CloseEvent, the first event
        // recorded.
        assertEquals(3, activity.mode);
        assertTrue(events.get(0) instanceof CloseEvent);
    }

    @Test
    public void theQrPanelPaysThroughTheGiftDialogOrAtOnce() {
        MarketQrCodeFragemnt qr = openQr();
        // The panel shows its gift dialog by itself once pay info has loaded; the libao_pay click
        // must dismiss it before the pay page starts.
        StoreRun.await(() -> qr.getPayDialog().isShowing());
        qr.getPayDialog().findViewById(R.id.libao_pay).performClick();
        assertFalse(qr.getPayDialog().isShowing());
        awaitPayPage();

        qr.loadPayInfo(false);
        // With false the dialog is skipped and the pay page starts at once; the -1 default tells a
        // missing force extra apart from the 0 that is passed.
        assertEquals(0, awaitPayPage().getIntExtra("force", -1));
    }

    @Test
    public void theBaseFragmentPaysAtOnceOrThroughTheGiftDialog() {
        BaseFragment fragment = detailFragment();
        fragment.loadPayInfo(false);
        assertEquals(0, awaitPayPage().getIntExtra("force", -1));

        // Setting a fresh LiBaoDialog gives the test the instance that loadPayInfo(true) then
        // shows.
        fragment.libaoDialog = new LiBaoDialog(activity);
        fragment.loadPayInfo(true);
        StoreRun.await(() -> fragment.libaoDialog.isShowing());
        fragment.libaoDialog.findViewById(R.id.libao_pay).performClick();
        awaitPayPage();
    }

    private BaseFragment detailFragment() {
        // Opens the detail panel for the first listed plugin; the second of looper time lets the
        // panel appear before the fragment is read.
        activity.showDetailPanel(activity.pluginDataList.get(0), 1);
        StoreRun.pass(1000);
        return activity.detailFragment;
    }

    @Test
    public void thePayPageDrawsItsUrlAsAQrCode() {
        // The intent is built by hand, so this test depends on no pay flow.
        Intent intent = new Intent(activity, PayActivityV2.class).putExtra("title", "Theme pass")
                .putExtra("name", "A year").putExtra("pay_url", "http://pay.vendor.example/pay?cpparam=9001");
        PayActivityV2 page = Robolectric.buildActivity(PayActivityV2.class, intent).setup().get();
        assertEquals("A year", ((TextView) page.findViewById(R.id.pay_name)).getText().toString());
        // A drawable on pay_qr shows the pay_url was turned into an image.
        assertNotNull(((ImageView) page.findViewById(R.id.pay_qr)).getDrawable());
    }

    @Test
    public void checkBuyAnswersUnpaidAndTheFragmentShowsDialogsAndToasts() {
        BaseFragment fragment = detailFragment();
        List<String> results = new ArrayList<>();
        // The first check runs before the item is marked paid and answers activate 0; the second
        // runs after setPaid and answers 1. The pass(10) lets both callbacks land, in call order.
        fragment.checkBuy2("theme-9001", (activate, item) -> results.add(activate + ":" + item));
        Charge.getInstance().setPaid("theme-9001");
        fragment.checkBuy2("theme-9001", (activate, item) -> results.add(activate + ":" + item));
        StoreRun.pass(10);
        assertEquals(List.of("0:theme-9001", "1:theme-9001"), results);

        fragment.showMessageDialog("Paid at last");
        assertTrue(fragment.payDialog.isShowing());
        // This view reference is kept on purpose: after the second showMessageDialog it shows
        // "Paid twice", which proves the same dialog is reused rather than built anew.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("Paid at last", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertFalse(fragment.payDialog.isShowing());
        // The submit click both dismisses the dialog and posts a DialogConfirmEvent.
        assertTrue(events.get(0) instanceof DialogConfirmEvent);
        fragment.showMessageDialog("Paid twice");
        assertEquals("Paid twice", content.getText().toString());
        assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());

        fragment.showToast("Thanks");
        // The toast is posted through the main looper, so time must pass before its text can be
        // read.
        StoreRun.pass(10);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }
}
