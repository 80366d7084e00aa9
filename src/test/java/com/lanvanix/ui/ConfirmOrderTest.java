/*
 * Drives ConfirmOrderActivity through each submit path with Robolectric against the test server.
 * Each test logs in, creates or leases an order, and opens the confirm screen with the order id
 * and a type extra. It then chooses a deposit or payment method, taps submit, and checks the
 * toast, the next started activity and the order as the server reports it. The private helpers
 * open the screen with the agreement box ticked, choose a row from the deposit picker, feed a
 * proof photo back through the album result, and assert the hand-off to OrderSuccessActivity.
 * Where a test expects WeChat to pay, it calls weChatPays(true) before tapping submit.
 */
package com.lanvanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lanvanix.R;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.ui.activity.ConfirmOrderActivity;
import com.lanvanix.ui.activity.H5Activity;
import com.lanvanix.ui.activity.OrderDetailActivity;
import com.lanvanix.ui.activity.OrderSuccessActivity;
import com.lanvanix.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ConfirmOrderActivity's deposit types, proof photos, face check, instalments, Alipay / WeChat pay,
 *  contract signing in H5Activity, cyclic pay, protocol page -> OrderSuccessActivity. */
public class ConfirmOrderTest extends OrderTestBase {

    /**
     * Waits until the title is filled, which shows the order detail has loaded. The agreement box
     * is ticked last, so a test can submit at once or untick it to check the disabled button.
     */
    private ConfirmOrderActivity open(int orderId, int type) {
        ConfirmOrderActivity a = start(ConfirmOrderActivity.class, new Intent().putExtra("orderId", orderId).putExtra("type", type));
        waitUntil(() -> !text(a, R.id.tvTitle).isEmpty());
        a.<CheckBox>findViewById(R.id.cbAggree).setChecked(true);
        return a;
    }

    /** Picks deposit type i of the order's list (支付宝, 微信, 银行转账, 线下, 在线, 刷脸). */
    private static void deposit(Activity a, int i) {
        // Tapping tvSelect opens the picker dialog, and pick(i) chooses the row at index i of that
        // list.
        tap(a, R.id.tvSelect);
        pick(i);
    }

    private static void finished(Activity a) {
        // Both checks are needed: the next activity started must be the success screen, and the
        // confirm screen must be finishing itself.
        assertEquals(OrderSuccessActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static void proofPhoto(Activity a, int slot) throws Exception {
        // Writes a real 64×64 JPEG to a temp file, so the upload gets decodable image bytes.
        File f = File.createTempFile("proof", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(a, slot);
        pick(1); // 相册
        // The album request is taken from the for-result queue so the result can be delivered
        // against the same intent. receiveResult then hands back the file's Uri as if the user had
        // picked it.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's loading dialog
    }

    /**
     * Bank-transfer deposit. Each validation toast is checked in the order submit raises them: no
     * deposit type, then missing proof photos, then a missing note. A full submit then ends
     * without any payment step.
     */
    @Test
    public void proofPhotosAndNoteSkipPayment() throws Exception {
        user = login();
        ConfirmOrderActivity a = open(lease(201, 11, 101), 1);
        // A lease order (type 1) shows the cash block and hides the payment radio group, which
        // only appears once an online deposit is chosen.
        assertEquals("¥299.00", text(a, R.id.tvPrice3));
        assertEquals("月租", text(a, R.id.tvTime));
        assertTrue(shown(a, R.id.llCash));
        assertFalse(shown(a, R.id.rgPay));
        // Unticking the agreement disables submit, so the button's enabled state follows the
        // checkbox.
        a.<CheckBox>findViewById(R.id.cbAggree).setChecked(false);
        assertFalse(a.findViewById(R.id.btnSubmit).isEnabled());
        a.<CheckBox>findViewById(R.id.cbAggree).setChecked(true);
        tap(a, R.id.btnSubmit);
        assertEquals("请选择押金方式", toast());
        deposit(a, 2);
        assertEquals("银行转账（上传凭证）", text(a, R.id.tvSelect));
        assertEquals("800.00", text(a, R.id.tvDeposit));
        assertTrue(shown(a, R.id.llInfo));
        tap(a, R.id.btnSubmit);
        assertEquals("请上传凭证照片", toast());
        proofPhoto(a, R.id.ivLeft);
        tap(a, R.id.btnSubmit);
        // After only the left photo the same toast repeats, so both slots must be filled.
        assertEquals("请上传凭证照片", toast());
        proofPhoto(a, R.id.ivRight);
        tap(a, R.id.btnSubmit);
        assertEquals("请填写说明", toast());
        a.<EditText>findViewById(R.id.etDesc).setText("已转账");
        tap(a, R.id.btnSubmit);
        // Submitting goes to the server, so the toast is awaited rather than read at once.
        waitForToast("押金凭证已提交，请在订单中支付租金");
        finished(a);
    }

    @Test
    public void faceCheckWaivesDeposit() {
        user = login();
        ConfirmOrderActivity a = open(lease(201, 11, 101), 1);
        // Index 5 of the deposit list waives the deposit: the amount drops to 0.00 and the proof
        // block stays hidden.
        deposit(a, 5);
        assertEquals("0.00", text(a, R.id.tvDeposit));
        assertFalse(shown(a, R.id.llInfo));
        tap(a, R.id.btnSubmit);
        waitForToast("已免押金，请在订单中支付租金");
        finished(a);
    }

    /**
     * Paying the deposit by Alipay or WeChat ends here without payment, yet the screen still moves
     * on to the success page. The order's pay status afterwards still reads the unpaid label.
     */
    @Test
    public void unpaidAlipayAndWeChatEnd() {
        user = login();
        int id = lease(201, 11, 101);
        ConfirmOrderActivity a = open(id, 1);
        deposit(a, 0);
        tap(a, R.id.btnSubmit);
        waitForToast("支付取消");
        finished(a);
        // The same order opens a second time, so an unfinished payment leaves it open for another
        // attempt.
        a = open(id, 1);
        deposit(a, 1); // 微信支付押金
        tap(a, R.id.btnSubmit);
        weChatReturns(a);
        finished(a);
        assertEquals("应付款", ok(api().getOrderDetail(user.token, id).toBlocking().first()).order_pay_cn);
    }

    /** Alipay's stand-in never pays, so cyclic pay is reached as when the user turns to Alipay while WeChat's page is open. */
    @Test
    public void weChatPaidPaysRentSignsContractThenCyclicPay() throws Exception {
        loginAs("13700000002");
        int id = lease(201, 11, 101);
        // Built through an ActivityController instead of start, so the test can drive pause and
        // resume later; the activity is added to the started list by hand because it bypasses
        // start.
        ActivityController<ConfirmOrderActivity> c = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("orderId", id).putExtra("type", 1)).setup();
        ConfirmOrderActivity a = c.get();
        started.add(a);
        waitUntil(() -> !text(a, R.id.tvTitle).isEmpty());
        a.<CheckBox>findViewById(R.id.cbAggree).setChecked(true);
        deposit(a, 4); // 在线支付押金: the payment choice shows
        assertTrue(shown(a, R.id.rgPay));
        // With WeChat chosen and set to pay, the deposit payment succeeds and the screen starts
        // the rent payment next.
        a.<RadioButton>findViewById(R.id.rbWxPay).setChecked(true);
        weChatPays(true);
        tap(a, R.id.btnSubmit);
        weChatReturns(a); // deposit paid -> rent is asked for
        Intent rent = nextStarted(a);
        a.<RadioButton>findViewById(R.id.rbAliPay).setChecked(true);
        weChatReturns(rent); // rent paid -> contract
        Intent sign = nextStarted(a);
        assertEquals(H5Activity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getStringExtra("url").endsWith("/page/sign?order_id=" + id));
        assertEquals("请签订合同", toast());
        H5Activity page = start(H5Activity.class, sign);
        assertEquals(sign.getStringExtra("url"), shadowOf(page.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        // Pausing and resuming, as when the user comes back from the contract page, moves the
        // screen on to the cyclic-pay link.
        c.pause().resume();
        Intent cyclic = nextStarted(a);
        assertTrue(cyclic.getStringExtra("url").startsWith("alipays://platformapi/startapp?appId=60000157"));
        // Given an alipays: URL, H5Activity hands it to the system as an ACTION_VIEW intent and
        // finishes instead of loading it.
        H5Activity h5 = start(H5Activity.class, cyclic);
        assertEquals(Intent.ACTION_VIEW, shadowOf(h5).getNextStartedActivity().getAction());
        assertTrue(h5.isFinishing());
        // A second resume after that link ends the flow on the success page; destroy then releases
        // the controller-built activity.
        c.pause().resume();
        finished(a);
        c.destroy();
    }

    @Test
    public void instalmentsPayByAlipayAndProtocolOpens() {
        newAccount("16600001701");
        int id = ok(api().addOrder("add", map("token", user.token, "type", "buy", "spec_id", 302, "service_id", 14, "lease_id", 0)).toBlocking().first()).order_id;
        ConfirmOrderActivity a = open(id, 2);
        assertEquals("¥4499.00", text(a, R.id.tvPrice2));
        // A buy order (type 2) hides the lease-only rows for rent price, time and cash deposit,
        // and shows the instalment block once its options load.
        assertFalse(shown(a, R.id.rlPrice1) || shown(a, R.id.rlTime) || shown(a, R.id.llCash));
        waitUntil(() -> shown(a, R.id.fenqiLayout));

        // The protocol link opens WebActivity with its title passed as an extra, and that title
        // must appear in the page's views.
        tap(a, R.id.tvProtocol);
        Intent web = nextStarted(a);
        assertEquals("购买须知协议", web.getStringExtra("title"));
        WebActivity page = start(WebActivity.class, web);
        ArrayList<View> titled = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(titled, "购买须知协议", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titled.isEmpty());

        a.<RadioButton>findViewById(R.id.rbWxPay).setChecked(true);
        // WeChat is checked, but choosing an instalment tag afterwards sends payment through
        // Alipay: the toast is Alipay's cancellation and the order's platform reads aliapp.
        tag(a.getWindow().getDecorView(), R.id.fenqiTags, 0); // 3期
        tap(a, R.id.btnSubmit);
        waitForToast("支付取消");
        finished(a);
        OrderInfo o = ok(api().getOrderDetail(user.token, id).toBlocking().first());
        assertEquals("aliapp", o.platform);
    }

    @Test
    public void weChatPaidPurchaseEnds() throws Exception {
        newAccount("16600001702");
        int id = ok(api().addOrder("add", map("token", user.token, "type", "buy", "spec_id", 103, "service_id", 14, "lease_id", 0))
                .toBlocking().first()).order_id;
        ConfirmOrderActivity a = open(id, 2);
        a.<RadioButton>findViewById(R.id.rbWxPay).setChecked(true);
        weChatPays(true);
        tap(a, R.id.btnSubmit);
        weChatReturns(a);
        // A purchase paid by WeChat reaches the success screen, whose order button opens
        // OrderDetailActivity for the same order id.
        OrderSuccessActivity success = start(OrderSuccessActivity.class, nextStarted(a));
        tap(success, R.id.btnOrder);
        Intent detail = nextStarted(success);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("orderId", 0));
    }
}
