/*
 * Robolectric tests of login, the user centre's tabs and the phone-change dialog, run against
 * AppTest's local server. The helpers set and read view texts, and they pull the generated
 * verification code out of a private "validationCode" field by reflection, so a test can type both
 * a wrong and the right code. Login state lives in Helper: login() or setUserId sets it, and the
 * screens read and clear it.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Helper;

/** Login, the user centre and the phone dialog. */
public class AccountTest extends AppTest {

    /**
     * Casting to TextView covers EditText and Button too, since both extend it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The code the app got from sentCode: the screens keep it in a private field. */
    private static String sentCode(Object owner) throws Exception {
        // getDeclaredField searches only the owner's own class and not its superclasses, so the
        // field must be declared exactly there.
        Field field = owner.getClass().getDeclaredField("validationCode");
        field.setAccessible(true);
        return (String) field.get(owner);
    }

    /** Clicks the get-code button and waits for its countdown. */
    private static void sendCode(View root) throws Exception {
        final TextView button = root.findViewById(R.id.get_validation_code);
        button.performClick();
        // Waits for countdown text such as "59s", which appears only after the code request was
        // accepted.
        waitFor(() -> button.getText().toString().matches("\\d+s"));
        assertFalse(button.isEnabled());
    }

    @Test
    public void loginChecksPhoneAndCodeStoresTheUserAndOpensTheUserCentre() throws Exception {
        // Started with "updateActivity" 1; after login the screen is expected to finish with
        // result code 6 and open the user centre.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("updateActivity", 1));
        View root = login.getWindow().getDecorView();
        // Ten digits fail the phone check, so no code is sent.
        type(root, R.id.phone_number, "1380000000");
        root.findViewById(R.id.get_validation_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(root, R.id.phone_number, "13800000001");
        sendCode(root);
        root.findViewById(R.id.confirm).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = sentCode(login);
        // A leading "1" makes the typed code differ from the sent one whatever that code is.
        type(root, R.id.verification_Code_hnt, "1" + code);
        root.findViewById(R.id.confirm).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // -1 is the stored user id for nobody logged in, so the wrong code must not log in.
        assertEquals(-1, Helper.getUserId());

        type(root, R.id.verification_Code_hnt, code);
        root.findViewById(R.id.confirm).performClick();
        // Login finishes on a worker thread's answer, so the test waits instead of asserting at
        // once.
        waitFor(login::isFinishing);
        assertEquals(1, Helper.getUserId());
        assertEquals("13800000001", Helper.getPhone());
        assertEquals(6, shadowOf(login).getResultCode());
        assertEquals(UserInfoActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    private static UserInfoActivity userCentre() throws Exception {
        UserInfoActivity centre = start(UserInfoActivity.class, new Intent());
        // Lets the centre's first requests and delayed work finish before the tests read its
        // views.
        settle(300);
        return centre;
    }

    @Test
    public void accountTabShowsTheUserAndLogOutClearsIt() throws Exception {
        // User 2 has no phone stored, so the centre shows "未绑定" and offers to add one.
        Helper.setUserId(2);
        View root = userCentre().getWindow().getDecorView();
        assertEquals("用户ID：2", text(root, R.id.username));
        assertEquals("手机号：未绑定", text(root, R.id.phone_number));
        assertEquals("添加手机号", text(root, R.id.updatePhone));
        assertEquals(R.drawable.user_not_vip,
                shadowOf(((ImageView) root.findViewById(R.id.vip_hint)).getDrawable()).getCreatedFromResId());

        // Logs in as user 1 and opens a new centre, so the texts are read fresh.
        login();
        Helper.setIntegral(5);
        Helper.setVIP(true);
        UserInfoActivity centre = userCentre();
        root = centre.getWindow().getDecorView();
        assertEquals("用户ID：1", text(root, R.id.username));
        assertEquals("我的积分：5", text(root, R.id.user_title));
        assertEquals("手机号：13800000001", text(root, R.id.phone_number));
        assertEquals(R.drawable.user_vip,
                shadowOf(((ImageView) root.findViewById(R.id.vip_hint)).getDrawable()).getCreatedFromResId());
        root.findViewById(R.id.login_out).performClick();
        // Logging out resets the id to -1 and the phone to "" and closes the centre.
        assertEquals(-1, Helper.getUserId());
        assertEquals("", Helper.getPhone());
        assertTrue(centre.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: the order item fits its lines
    public void ordersTabShowsPaidOrdersAndHistoryTabItsPages() throws Exception {
        login();
        // The order is created through the real order request and then marked paid, so the orders
        // tab has exactly one paid order to list.
        server.markPaid(placeOrder(1));
        UserInfoActivity centre = userCentre();
        centre.findViewById(R.id.tab_order).performClick();
        assertEquals(1, centre.mViewPager.getCurrentItem());
        final RecyclerView orders = centre.findViewById(R.id.vipOrderRecyclerView);
        waitFor(() -> orders.getChildCount() > 0);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("全部VIP", text(orders.getChildAt(0), R.id.item_name));
        assertTrue(orders.getChildAt(0).findViewById(R.id.item_content).getHeight() > 0); // the order's end shows

        centre.findViewById(R.id.tab_watch_record).performClick();
        assertEquals(2, centre.mViewPager.getCurrentItem());
        // Page text "1/2" means the history tab loaded two pages of records.
        waitFor(() -> "1/2".equals(text(centre.getWindow().getDecorView(), R.id.total_page)));
    }

    @Test
    public void tabsFailingAfterTheUserCentreClosedAreDropped() throws Exception {
        login();
        // From here on, requests neither answer nor fail until this socket is closed.
        java.net.ServerSocket hanging = networkHangs();
        ActivityController<UserInfoActivity> centre = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup();
        settle(300);
        // Opening the history tab starts its request while the network hangs.
        centre.get().findViewById(R.id.tab_watch_record).performClick();
        settle(300);
        // The centre is destroyed while its requests are still pending.
        centre.pause().stop().destroy();
        // Closing the socket fails the pending requests only now, after the screen is gone.
        hanging.close();
        settle(500); // the failures arrive after the screen has gone, and must not crash it
    }

    @Test
    public void ordersTabWithoutOrdersOffersTheVipScreen() throws Exception {
        // User 2 has no orders, so the tab shows its no-data view, and clicking that view opens
        // the VIP screen.
        Helper.setUserId(2);
        UserInfoActivity centre = userCentre();
        final View noData = centre.findViewById(R.id.no_data_order);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        noData.performClick();
        assertEquals(VIPOrderActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
    }

    @Test
    public void phoneDialogChecksTheCodeAndUpdatesThePhone() throws Exception {
        login();
        Activity centre = userCentre();
        centre.findViewById(R.id.updatePhone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        type(root, R.id.new_phone_number, "13900000009");
        sendCode(root);
        // In the dialog, the code is held by the confirm button's click listener, so that listener
        // is the reflection owner.
        String code = sentCode(shadowOf((View) root.findViewById(R.id.confirm)).getOnClickListener());
        type(root, R.id.verification_Code_hnt, "1" + code);
        root.findViewById(R.id.confirm).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        type(root, R.id.verification_Code_hnt, code);
        root.findViewById(R.id.confirm).performClick();
        // The dialog closes only after the server confirms the change, and the new phone is then
        // stored in Helper.
        waitFor(() -> !dialog.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", Helper.getPhone());
    }
}
