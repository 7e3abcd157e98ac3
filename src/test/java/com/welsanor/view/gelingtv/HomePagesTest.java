/*
 * Covers the five pages of the home ViewPager: the recommendation page filled from the network and
 * four pages of fixed tiles. page selects a pager item and waits until its fragment has a view.
 * click presses a view on that page and returns the next started intent, which is null when
 * nothing started. The error tests replace every server answer or cut the network, then check the
 * toast each case must give; one test closes the screen while requests are still hanging.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import adapter.MyPagerAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The recommendation page and the four fixed-tile pages. */
public class HomePagesTest extends AppTest {
    /**
     * Set by startHome, or taken from a controller when a test must drive the lifecycle by hand.
     */
    private InfantIntelligenceActivity home;

    private View page(final int i) throws Exception {
        home.mViewPager.setCurrentItem(i);
        // A fragment's view exists only after the pager has laid out that item, so reading it
        // without waiting could give null.
        waitFor(() -> ((MyPagerAdapter) home.mViewPager.getAdapter()).fragments.get(i).getView() != null);
        return ((MyPagerAdapter) home.mViewPager.getAdapter()).fragments.get(i).getView();
    }

    private Intent click(View page, int id) {
        page.findViewById(id).performClick();
        return nextStarted(home);
    }

    private void startHome() throws Exception {
        home = Robolectric.buildActivity(InfantIntelligenceActivity.class).setup().get();
    }

    @Test
    public void recommendationShowsFivePostersThatOpenTheirCoursesAndShortcutTiles() throws Exception {
        startHome();
        final View page = page(0);
        final int[] posters = {R.id.fairy_tales_image, R.id.three_character_classic_image, R.id.bedtime_stories_image,
                R.id.safety_knowledge_image, R.id.parent_child_image};
        // The posters fill asynchronously, so the test waits for the last one's tag before
        // checking all five; poster i, counted from 0, must carry image p(i+1), p1 to p5.
        waitFor(() -> page.findViewById(R.id.parent_child_image).getTag() != null);
        for (int i = 0; i < posters.length; i++) {
            assertEquals("http://media.example/img/p" + (i + 1) + ".png", page.findViewById(posters[i]).getTag());
        }
        Intent detail = click(page, R.id.parent_child_interaction);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("150", detail.getStringExtra("courseId"));

        // History and collection need a user: logged out they open LoginActivity, the history tile
        // with "updateActivity" 2, and after login they open the record and collection screens,
        // while search needs no login.
        Intent history = click(page, R.id.ico_history_story);
        assertEquals(LoginActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(2, history.getIntExtra("updateActivity", 0));
        assertEquals(LoginActivity.class.getName(), click(page, R.id.ico_collect).getComponent().getClassName());
        login();
        assertEquals(WatchRecordActivity.class.getName(), click(page, R.id.ico_history_story).getComponent().getClassName());
        assertEquals(CourseCollectionActivity.class.getName(), click(page, R.id.ico_collect).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), click(page, R.id.ico_seek).getComponent().getClassName());
    }

    @Test
    public void recommendationErrorsShowTheirToasts() throws Exception {
        // A successful answer with an empty list gives the empty-data toast, hides the fairy_tales
        // poster and leaves its click without effect.
        answerAll("{\"code\":200,\"msg\":\"成功\",\"lists\":[]}");
        startHome();
        View page = page(0);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.fairy_tales).getVisibility());
        // a poster of an empty list opens nothing
        assertEquals(null, click(page, R.id.fairy_tales));
    }

    @Test
    public void recommendationBadJsonNetworkFailureAndServerMessage() throws Exception {
        // Each pair is a response body and the toast it must cause: unparsable text gives the
        // data-error toast, and a non-200 code shows the server's own msg; a fresh home is started
        // for each case.
        String[][] cases = {{"not json", "数据异常"}, {"{\"code\":500,\"msg\":\"服务器维护\"}", "服务器维护"}};
        for (final String[] c : cases) {
            answerAll(c[0]);
            startHome();
            page(0);
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        networkDown();
        startHome();
        page(0);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoadFailingAfterHomeClosedIsDropped() throws Exception {
        // The returned socket keeps requests open; closing it only after destroy makes the loads
        // fail once the activity is gone.
        java.net.ServerSocket hanging = networkHangs();
        ActivityController<InfantIntelligenceActivity> controller = Robolectric.buildActivity(InfantIntelligenceActivity.class).setup();
        home = controller.get();
        page(0);
        controller.pause().stop().destroy();
        hanging.close();
        settle(500); // the failures arrive after the screen has gone, and must not crash it
    }

    @Test
    public void fixedTilesOpenCourseDetailWithTheirCourseIds() throws Exception {
        startHome();
        // Each row is pager item, tile id and expected courseId; ids repeat across pages, so
        // parent_child_interaction opens 150 on page 0 but 590 on page 4, and lookups go through
        // that page's own view.
        int[][] tiles = {{1, R.id.ico_history_story, 124}, {2, R.id.fairy_tales, 118}, {3, R.id.six_classic, 131},
                {4, R.id.parent_child_interaction, 590}};
        for (int[] tile : tiles) {
            Intent detail = click(page(tile[0]), tile[1]);
            assertNotNull(detail);
            assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Concatenating with "" turns the int id into a String to match the extra.
            assertEquals("" + tile[2], detail.getStringExtra("courseId"));
        }
    }
}
