/*
 * Exercises the VIP purchase path against the test server. VIPOrderActivity loads the year and
 * month products, and the right D-pad key swaps which one is the main price. The select button
 * starts PaymentMethodActivity for result with request code 2 and extras for module, months, price
 * and end date. The payment screen places a WeChat order, shows its number, end time and a QR
 * dialog, and polls until the order is marked paid. It then finishes with result code 3, which the
 * order screen passes on. The remaining tests cover an existing VIP, a failed poll, a paying guest
 * without a phone and error toasts.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.VipOrderAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;

import model.VipOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Helper;

/** The VIP order screen, the payment screen with its QR dialog, and the result chain. */
public class VipPaymentTest extends AppTest {
    /**
     * LocalDate.toString gives yyyy-MM-dd, the form the hand-built orderTime extras and the canned
     * server JSON use.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * The price starting with "298.00" means the list has loaded and the year product is shown
     * first.
     */
    private VIPOrderActivity openVipOrder() throws Exception {
        VIPOrderActivity vip = start(VIPOrderActivity.class, new Intent());
        waitFor(() -> text(vip, R.id.text_price).startsWith("298.00"));
        return vip;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric needs the current focus set to the view that holds focus in the decor, or the
     * key events are not routed as on a device. A down and an up make one press.
     */
    private static void pressRight(VIPOrderActivity vip) {
        shadowOf(vip).setCurrentFocus(vip.getWindow().getDecorView().findFocus());
        vip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        vip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    /**
     * Returns the next activity started for result, or null when the click started none; the
     * blocked-purchase and empty-list cases assert that null.
     */
    private static ShadowActivity.IntentForResult select(VIPOrderActivity vip) {
        vip.findViewById(R.id.selected_button).performClick();
        return shadowOf(vip).getNextStartedActivityForResult();
    }

    /** Clicks WeChat and waits for the order number; returns it. */
    private static String payByWeChat(PaymentMethodActivity pay) throws Exception {
        // The click places the order. Both labels are awaited because the order number and the end
        // time are filled separately. The prefix is stripped so that the bare number can be passed
        // to server.markPaid.
        pay.findViewById(R.id.we_chat).performClick();
        waitFor(() -> text(pay, R.id.orderId).startsWith("订单号：") && text(pay, R.id.endTime).length() > 0);
        return text(pay, R.id.orderId).substring("订单号：".length());
    }

    @Test
    public void vipListPricesSwitchWithRightAndSelectOpensPayment() throws Exception {
        VIPOrderActivity vip = openVipOrder();
        assertEquals("298.00 元/年", text(vip, R.id.text_price));
        assertEquals("30.00 元/月", text(vip, R.id.price_hint));
        // The tag holds the URL the activity image was loaded from.
        waitFor(() -> "http://media.example/img/activity.png".equals(vip.findViewById(R.id.activity_image).getTag()));

        ShadowActivity.IntentForResult year = select(vip);
        assertEquals(PaymentMethodActivity.class.getName(), year.intent.getComponent().getClassName());
        // Request code 2 is what the result chain later answers; the year product carries 12
        // months and 298.0.
        assertEquals(2, year.requestCode);
        assertEquals("1", year.intent.getStringExtra("moduleId"));
        assertEquals(12, year.intent.getIntExtra("numMonth", -1));
        assertEquals(298.0, year.intent.getDoubleExtra("price", 0), 0.001);
        // Without a login there is no VIP end to extend, so the year ends one year from today.
        assertEquals(LocalDate.now().plusYears(1).toString(), year.intent.getStringExtra("orderTime"));

        // One right press swaps the main price and the hint, and select then sends the month
        // product.
        pressRight(vip);
        assertEquals("30.00 元/月", text(vip, R.id.text_price));
        assertEquals("298.00 元/年", text(vip, R.id.price_hint));
        ShadowActivity.IntentForResult month = select(vip);
        assertEquals(2, month.requestCode);
        assertEquals(1, month.intent.getIntExtra("numMonth", -1));
        assertEquals(30.0, month.intent.getDoubleExtra("price", 0), 0.001);
        assertEquals(LocalDate.now().plusMonths(1).toString(), month.intent.getStringExtra("orderTime"));
        // the order column lists every VIP product
        assertEquals(2, new VipOrderAdapter(vip, Arrays.asList(new VipOrder(), new VipOrder()), 0).getItemCount());
    }

    @Test
    public void aVipEndingMoreThanAYearAheadBlocksTheMonthProduct() throws Exception {
        login();
        // a year of VIP: the month product is still sold, as a renewal from the VIP's end
        server.markPaid(placeOrder(1));
        // After one paid year, the month product is still sold as a renewal: orderTimeType 1 and
        // an end of today plus 12 months plus 1, counted from the VIP's end rather than from
        // today.
        VIPOrderActivity vip = openVipOrder();
        pressRight(vip);
        ShadowActivity.IntentForResult month = select(vip);
        assertEquals(1, month.intent.getIntExtra("numMonth", -1));
        assertEquals(1, month.intent.getIntExtra("orderTimeType", -1));
        assertEquals(LocalDate.now().plusMonths(12).plusMonths(1).toString(), month.intent.getStringExtra("orderTime"));

        // two years of VIP: bought
        server.markPaid(placeOrder(1));
        // A second paid year puts the VIP end two years ahead, so select starts nothing and only
        // toasts "您已购买该产品".
        VIPOrderActivity again = openVipOrder();
        pressRight(again);
        assertNull(select(again));
        assertEquals("您已购买该产品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatOrderShowsNumberAndEndTimePollsUntilPaidThenResult3ToTheChain() throws Exception {
        login();
        VIPOrderActivity vip = openVipOrder();
        ShadowActivity.IntentForResult year = select(vip);
        // Robolectric does not launch the started activity, so the payment screen is built from
        // the captured intent.
        PaymentMethodActivity pay = start(PaymentMethodActivity.class, year.intent);

        String no = payByWeChat(pay);
        // The number on screen is the one Helper stores as the out trade number.
        assertEquals(Helper.getOutTradeNo(), no);
        // The logged-in user has no VIP yet, so the end time is twelve months from today.
        assertEquals("到期时间：" + LocalDate.now().plusMonths(12), text(pay, R.id.endTime));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.qr_code));

        // While the order is unpaid, the polls leave the QR dialog up and the screen open.
        settle(2500); // more than one poll: the order is unpaid
        assertTrue(qr.isShowing());
        assertFalse(pay.isFinishing());

        // Once the server reports the order paid, a later poll closes the QR dialog, toasts "支付成功"
        // and finishes with result 3.
        server.markPaid(no);
        waitFor(pay::isFinishing);
        assertFalse(qr.isShowing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(pay).getResultCode());

        // Handing result 3 back to the order screen finishes it with 3 as well, and the user is
        // now marked VIP.
        shadowOf(vip).receiveResult(year.intent, 3, null);
        assertTrue(vip.isFinishing());
        assertEquals(3, shadowOf(vip).getResultCode());
        assertTrue(Helper.getVIP());
    }

    @Test
    public void aFailedPollIsAskedAgainAndSeesThePayment() throws Exception {
        login();
        // The extras match the year product's, so this test does not depend on the order screen.
        PaymentMethodActivity pay = start(PaymentMethodActivity.class, new Intent().putExtra("moduleId", "1")
                .putExtra("numMonth", 12).putExtra("price", 298.0).putExtra("orderTime", TODAY));
        String no = payByWeChat(pay);
        Dialog qr = ShadowDialog.getLatestDialog();
        // The network is cut for at least one poll and then restored by pointing http.proxyPort
        // back at the test server. The screen still finishing shows that polling goes on after a
        // failed poll.
        networkDown();
        settle(2500); // a poll fails
        System.setProperty("http.proxyPort", "" + server.port());
        server.markPaid(no);
        waitFor(pay::isFinishing);
        assertFalse(qr.isShowing());
        assertEquals(3, shadowOf(pay).getResultCode());
    }

    @Test
    public void aPaidUserWithoutPhoneGetsTheAddPhoneDialogInstead() throws Exception {
        // No login here: the order is placed as a guest.
        VIPOrderActivity vip = openVipOrder();
        PaymentMethodActivity pay = start(PaymentMethodActivity.class, select(vip).intent);
        String no = payByWeChat(pay);
        assertNotEquals(-1, Helper.getUserId()); // the order made the guest a user

        server.markPaid(no);
        // The wait is for a dialog holding the verification-code hint view, which appears once the
        // order is paid.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verification_Code_hnt) != null);
        Dialog phone = ShadowDialog.getLatestDialog();
        assertTrue(phone.isShowing());
        assertNull(phone.findViewById(R.id.new_phone_number)); // add_phone_dialog, not the change-phone one
        // The payment is recorded while the screen stays open for the phone dialog.
        assertTrue(pay.isPay);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void failuresShowTheirToasts() throws Exception {
        // an empty VIP list: the screen stays and select does nothing
        answerAll("{\"code\":200,\"msg\":\"成功\",\"time\":\"" + TODAY + "\",\"lists\":[]}");
        // Every request gets the empty list, so the screen toasts "暂无数据", stays open and select
        // starts nothing.
        VIPOrderActivity empty = start(VIPOrderActivity.class, new Intent());
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(select(empty));
        assertFalse(empty.isFinishing());

        // the network down: the VIP list closes its screen; the payment screen places no order
        networkDown();
        // Without a network the list screen finishes itself with result code 7.
        VIPOrderActivity vip = start(VIPOrderActivity.class, new Intent());
        waitFor(vip::isFinishing);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(7, shadowOf(vip).getResultCode());

        // Resetting the toasts keeps the next wait from matching the "网络异常" toast shown just
        // before.
        ShadowToast.reset();
        Intent intent = new Intent().putExtra("moduleId", "1").putExtra("numMonth", 12).putExtra("price", 298.0)
                .putExtra("orderTime", TODAY);
        PaymentMethodActivity pay = start(PaymentMethodActivity.class, intent);
        // With the network still down, the click toasts and leaves the order-number label empty,
        // so no order was placed.
        pay.findViewById(R.id.we_chat).performClick();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(pay, R.id.orderId));
    }
}
