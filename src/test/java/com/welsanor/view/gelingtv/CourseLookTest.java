/*
 * Exercises CourseLookActivity, which shows one course's videos a page at a time. open builds the
 * screen for a courseId and waits for page 1 of 3; text and badge read views from that screen, so
 * each test must call open first. The tests step through pages with the arrow icons and switch
 * courses through the category selector. They also check the player intent for a free video, and
 * the login or VIP order screen, with its request code, for a paid one. Finally they confirm that
 * login and purchase results reload the list so the paid badge hides.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevex.tv.greendao.bean.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import utils.Helper;

/** A course's videos, pages, the category selector, the paid-video branch and the reloads. */
public class CourseLookTest extends AppTest {
    /**
     * Reassigned by open; a test that calls text or badge before open gets a NullPointerException.
     */
    private CourseLookActivity look;
    private RecyclerView list;

    private void open(String courseId) throws Exception {
        Intent intent = new Intent().putExtra("courseId", courseId).putExtra("title", "学前：情绪管理·第一讲");
        look = Robolectric.buildActivity(CourseLookActivity.class, intent).setup().get();
        list = look.findViewById(R.id.course_look_list);
        // Course 1141 spans three pages, ten videos on the first and three on the last.
        waitForPage("共1/3页");
    }

    private void waitForPage(final String text) throws Exception {
        // Also waiting on a laid-out row lets callers use getChildAt straight after this returns.
        waitFor(() -> text.equals(text(R.id.total_page)) && list.getChildCount() > 0);
    }

    private String text(int id) {
        return ((TextView) look.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesOfTenWithArrowsAndPageText() throws Exception {
        open("1141");
        // The header shows the title extra without the prefix that open puts before the full-width
        // colon.
        assertEquals("情绪管理·第一讲", text(R.id.back_arrow_text));
        assertEquals(10, list.getAdapter().getItemCount());
        // On the first page the left arrow is GONE, and on the last page the right one is;
        // pressing the hidden right arrow still gives the last-page toast instead of loading.
        assertEquals(View.GONE, look.findViewById(R.id.left_icon).getVisibility());
        look.findViewById(R.id.right_icon).performClick();
        waitForPage("共2/3页");
        assertEquals(View.VISIBLE, look.findViewById(R.id.left_icon).getVisibility());
        look.findViewById(R.id.right_icon).performClick();
        waitForPage("共3/3页");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, look.findViewById(R.id.right_icon).getVisibility());
        look.findViewById(R.id.right_icon).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoQuickArrowPressesShowOnlyTheLastPage() throws Exception {
        open("1141");
        // The second press counts even though page 2 has not loaded yet, so after settling the
        // screen must show page 3 with its 3 videos and not page 2.
        look.findViewById(R.id.right_icon).performClick();
        look.findViewById(R.id.right_icon).performClick();
        settle(500);
        waitForPage("共3/3页");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void categorySelectorLoadsTheChosenCourse() throws Exception {
        open("1141");
        look.findViewById(R.id.right_icon).performClick();
        waitForPage("共2/3页");
        // The selected button opens the category panel look_num; choosing previous_song hides it,
        // loads that course from page 1 and sets the header to the chosen category.
        look.findViewById(R.id.selected).performClick();
        assertEquals(View.VISIBLE, look.findViewById(R.id.look_num).getVisibility());
        look.findViewById(R.id.previous_song).performClick();
        waitForPage("共1/3页");
        assertEquals(View.GONE, look.findViewById(R.id.look_num).getVisibility());
        assertEquals("一级启蒙", text(R.id.back_arrow_text));
        // The hint takes the chosen entry's text, and the same text travels to the player as the
        // "keyword" extra, together with the new course's id 201.
        assertEquals(text(R.id.previous_song), text(R.id.hint_look));
        list.getChildAt(0).performClick();
        Intent play = nextStarted(look);
        assertEquals("201", play.getStringExtra("courseId"));
        assertEquals(text(R.id.previous_song), play.getStringExtra("keyword"));
    }

    @Test
    public void aVideoOpensThePlayerAndAPaidUnboughtOneLoginOrVipOrder() throws Exception {
        open("1141");
        // Row 1 is the second video, 114102; the player receives the Video plus list position,
        // page and courseId so it can continue through the list.
        list.getChildAt(1).performClick();
        Intent play = nextStarted(look);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("114102", ((Video) play.getSerializableExtra("video")).id);
        assertTrue(play.getBooleanExtra("isList", false));
        assertEquals(1, play.getIntExtra("_position", -1));
        assertEquals(1, play.getIntExtra("mPage", -1));
        assertEquals("1141", play.getStringExtra("courseId"));

        // the fifth video is paid and not bought
        list.getChildAt(4).performClick();
        // Logged out, the paid fifth video starts LoginActivity for result with request code 6;
        // once logged in, the same click starts VIPOrderActivity with code 1.
        ShadowActivity.IntentForResult login = shadowOf(look).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(6, login.requestCode);
        login();
        list.getChildAt(4).performClick();
        ShadowActivity.IntentForResult order = shadowOf(look).getNextStartedActivityForResult();
        assertEquals(VIPOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(1, order.requestCode);
    }

    private View badge(int position) {
        // The position indexes attached children, not adapter positions, so it holds only while
        // that row is laid out.
        return list.getChildAt(position).findViewById(R.id.isVip);
    }

    @Test
    public void reloadsAfterLogin() throws Exception {
        open("1141");
        list.getChildAt(4).performClick();
        Intent login = shadowOf(look).getNextStartedActivityForResult().intent;
        login();
        // The order is marked paid before the login result arrives, so the reload sees the video
        // as bought and its badge turns INVISIBLE rather than GONE.
        server.markPaid(placeOrder(1));
        shadowOf(look).receiveResult(login, 6, null);
        waitFor(() -> list.getChildCount() > 4 && badge(4).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void reloadsAfterPurchaseAndPassesItOn() throws Exception {
        // User 2 is logged in from the start, so the paid click goes straight to the order screen
        // and the badge is still VISIBLE.
        Helper.setUserId(2);
        open("1141");
        list.getChildAt(4).performClick();
        Intent order = shadowOf(look).getNextStartedActivityForResult().intent;
        assertEquals(View.VISIBLE, badge(4).getVisibility());
        server.markPaid(placeOrder(2));
        // Result code 3 from the order screen triggers the reload, and finishing afterwards must
        // pass 3 on to the caller as this screen's own result.
        shadowOf(look).receiveResult(order, 3, null);
        waitFor(() -> list.getChildCount() > 4 && badge(4).getVisibility() == View.INVISIBLE);
        look.finish();
        assertEquals(3, shadowOf(look).getResultCode());
    }
}
