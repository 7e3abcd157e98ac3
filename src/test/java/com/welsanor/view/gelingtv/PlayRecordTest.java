/*
 * Tests the two players that take turns going through a course list, the paid-video gate between
 * them, and the watch history screen. fromCourseLook builds the extras CourseLookActivity sends.
 * play starts a player of either class and waits until videoList holds its ten videos, and
 * videoEnds fires the VideoView's completion listener as if playback ended. In list mode each end
 * starts the other player class at the next position and finishes the current one. A history
 * record plays alone, so its end starts nothing.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrevex.tv.greendao.bean.Video;

import model.TagInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import utils.Helper;

/** The player going through a course's list, and the watch history screen. */
public class PlayRecordTest extends AppTest {
    /**
     * Each video address is this prefix, the video id and ".mp4", for example v114102.mp4.
     */
    private static final String M = "http://media.example/video/v";

    /** The extras CourseLookActivity sends for video n (1-based) of course 1141's first page. */
    private static Intent fromCourseLook(int n) {
        Video video = new Video();
        // For n = 2 this gives id 114102 at list position 1.
        video.id = "11410" + n;
        video.name = "情绪管理·第一讲 第" + n + "集";
        video.fileurl = M + video.id + ".mp4";
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        // "num" 10 is the page size and "keyword" the category text; both must reach the next
        // player unchanged.
        return new Intent().putExtras(bundle).putExtra("isList", true).putExtra("_position", n - 1)
                .putExtra("courseId", "1141").putExtra("mPage", 1).putExtra("num", 10).putExtra("keyword", "一级启蒙");
    }

    /** Starts a player and waits for its page of videos. */
    private static <T extends PlayBaseActivity> T play(Class<T> type, Intent intent) throws Exception {
        final T player = Robolectric.buildActivity(type, intent).setup().get();
        // Only one Video is passed, so the ten entries come from the player loading the page
        // itself.
        waitFor(() -> player.videoList.size() == 10);
        return player;
    }

    private static String title(PlayBaseActivity player) {
        return ((TextView) player.findViewById(R.id.video_title)).getText().toString();
    }

    private static String uri(PlayBaseActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString();
    }

    private static void videoEnds(PlayBaseActivity player) {
        // Stands for the end of playback; the media player argument is given as null.
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void playsTheVideoAndGoesOnThroughTheListSwitchingPlayers() throws Exception {
        PlayActivity first = play(PlayActivity.class, fromCourseLook(2));
        assertEquals("情绪管理·第一讲 第2集", title(first));
        assertEquals(M + "114102.mp4", uri(first));

        // PlayActivity hands over to PlayVideoActivity and back on each end, raising _position by
        // one, 1 then 2 then 3, and finishes itself.
        videoEnds(first);
        Intent next = nextStarted(first);
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("114103", ((Video) next.getSerializableExtra("video")).id);
        assertTrue(next.getBooleanExtra("isList", false));
        assertEquals(2, next.getIntExtra("_position", -1));
        assertEquals("1141", next.getStringExtra("courseId"));
        assertEquals(1, next.getIntExtra("mPage", -1));
        assertEquals(10, next.getIntExtra("num", -1));
        assertEquals("一级启蒙", next.getStringExtra("keyword"));
        assertTrue(first.isFinishing());

        PlayVideoActivity second = play(PlayVideoActivity.class, next);
        assertEquals("情绪管理·第一讲 第3集", title(second));
        assertEquals(M + "114103.mp4", uri(second));
        videoEnds(second);
        Intent third = nextStarted(second);
        assertEquals(PlayActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("114104", ((Video) third.getSerializableExtra("video")).id);
        assertEquals(3, third.getIntExtra("_position", -1));
        assertTrue(second.isFinishing());
    }

    @Test
    public void aPaidNextVideoAsksForLoginOrVipAndIsPlayedAfterLoginOrAPurchase() throws Exception {
        // video 4 is free, video 5 is paid
        PlayActivity player = play(PlayActivity.class, fromCourseLook(4));
        videoEnds(player);
        // Logged out, the end of free video 4 starts login with code 6 instead of video 5; logged
        // in, it starts the VIP order with code 1 and the player stays open.
        ShadowActivity.IntentForResult login = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(6, login.requestCode);

        login();
        videoEnds(player);
        ShadowActivity.IntentForResult order = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(VIPOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(1, order.requestCode);
        assertFalse(player.isFinishing());

        // With order 1 paid, the login result reloads the list and video 5, index 4, comes back
        // with is_pay 1.
        server.markPaid(placeOrder(1));
        shadowOf(player).receiveResult(login.intent, 6, null);
        waitFor(() -> player.videoList.size() == 10 && player.videoList.get(4).is_pay == 1);
        player.videoList.get(4).is_pay = 0; // as before buying: the purchase's result 3 reloads the list too
        shadowOf(player).receiveResult(order.intent, 3, null);
        waitFor(() -> player.videoList.size() == 10 && player.videoList.get(4).is_pay == 1);
        // Video 5 now bought, the end of video 4 goes on to it at position 4 in the other player.
        videoEnds(player);
        Intent next = nextStarted(player);
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("114105", ((Video) next.getSerializableExtra("video")).id);
        assertEquals(4, next.getIntExtra("_position", -1));
    }

    /**
     * Set by openRecords and used only by the history tests.
     */
    private WatchRecordActivity records;
    private RecyclerView list;

    private void openRecords() {
        records = Robolectric.buildActivity(WatchRecordActivity.class).setup().get();
        list = records.findViewById(R.id.watch_record_list);
    }

    private void waitForPage(final String text, final int items) throws Exception {
        final TextView page = records.findViewById(R.id.total_page);
        // The adapter is null before the first load, so it is checked before its count; items is
        // the expected count on the current page.
        waitFor(() -> text.equals(page.getText().toString()) && list.getAdapter() != null
                && list.getAdapter().getItemCount() == items && list.getChildCount() > 0);
    }

    @Test
    public void historyPagesWithArrowsAndARecordPlays() throws Exception {
        login();
        openRecords();
        // The history holds 13 records: 10 on page 1 and 3 on page 2.
        waitForPage("1/2", 10);
        records.findViewById(R.id.right_watch_icon).performClick();
        waitForPage("2/2", 3);
        records.findViewById(R.id.left_watch_icon).performClick();
        waitForPage("1/2", 10);
        // two quick presses: only the last page shows, once
        records.findViewById(R.id.right_watch_icon).performClick();
        records.findViewById(R.id.left_watch_icon).performClick();
        settle(500);
        waitForPage("1/2", 10);

        // The click listener sits on item_layout inside the row, not on the row view itself.
        list.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Intent open = nextStarted(records);
        assertEquals(PlayActivity.class.getName(), open.getComponent().getClassName());
        // A record opens the player with isList false and itself as "tagInfo"; the default true
        // makes a missing extra fail.
        assertFalse(open.getBooleanExtra("isList", true));
        TagInfo record = (TagInfo) open.getSerializableExtra("tagInfo");
        assertEquals("114101", record.id);

        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, open).setup().get();
        assertEquals("情绪管理·第一讲 第1集", title(player));
        assertEquals(M + "114101.mp4", uri(player));
        // a record is no list: its end opens nothing
        videoEnds(player);
        assertNull(nextStarted(player));
    }

    @Test
    public void noRecordsShowsTheEmptyViewThatCloses() throws Exception {
        // User 2 has no records, so the empty view shows, and clicking it finishes the screen.
        Helper.setUserId(2);
        openRecords();
        final View empty = records.findViewById(R.id.no_data_record);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        assertTrue(records.isFinishing());
    }
}
