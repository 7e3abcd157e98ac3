/*
 * Drives three course list screens through Robolectric against the answers of AppTest's server:
 * the course detail, the logged-in user's collection and the keyword search. Each test builds an
 * activity and waits for its RecyclerView to fill. It then clicks a row and uses assertOpens to
 * check the target class and the courseId and title extras of the started intent. Empty results
 * and blank input are checked through the text of the latest toast instead.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Course detail, the collection and the search. */
public class CourseListsTest extends AppTest {

    /**
     * Compares the target by class name and both extras by value; a null intent fails here with a
     * NullPointerException from getComponent rather than with an assertion message.
     */
    private static void assertOpens(Class<?> screen, String courseId, String title, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(courseId, intent.getStringExtra("courseId"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void courseDetailShowsTheSubCoursesAndATileOpensItsVideos() throws Exception {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("courseId", "114")).setup().get();
        final RecyclerView list = detail.findViewById(R.id.course_detail_list);
        // Course 114 answers with two sub-courses, and the first one, 1141, opens
        // CourseLookActivity with its own title.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertOpens(CourseLookActivity.class, "1141", "情绪管理·第一讲", nextStarted(detail));

        // Course 9 has no sub-courses, so only the empty-data toast is checked and no reference to
        // the activity is kept.
        Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("courseId", "9")).setup();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectionShowsPagesOfFiftyAndLoadsMoreAtTheEnd() throws Exception {
        // The collection belongs to a user, so the test logs in before building the screen.
        login();
        CourseCollectionActivity collection = Robolectric.buildActivity(CourseCollectionActivity.class).setup().get();
        final RecyclerView list = collection.findViewById(R.id.collection_list);
        final TextView total = collection.findViewById(R.id.total);
        // The total text reports 60 courses while the adapter holds only the first 50; both the
        // text and a laid-out row must be present before the count is asserted.
        waitFor(() -> "共60课".equals(total.getText().toString()) && list.getChildCount() > 0);
        assertEquals(50, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertOpens(CourseDetailActivity.class, "1001", "精品课程1", nextStarted(collection));

        list.scrollToPosition(49);
        waitFor(() -> list.findViewHolderForAdapterPosition(49) != null);
        // Focusing the last loaded row, position 49, is enough to fetch the next page without any
        // click, which brings the adapter from 50 to 60 items.
        list.findViewHolderForAdapterPosition(49).itemView.requestFocus();
        waitFor(() -> list.getAdapter().getItemCount() == 60);
        list.scrollToPosition(59);
        waitFor(() -> list.findViewHolderForAdapterPosition(59) != null);
        // Position 59 is the sixtieth course, id 1060, so the appended page continues the ids in
        // order after the first fifty.
        list.findViewHolderForAdapterPosition(59).itemView.performClick();
        assertOpens(CourseDetailActivity.class, "1060", "精品课程60", nextStarted(collection));
    }

    @Test
    public void searchFindsCoursesThatOpenTheirDetail() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView list = search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_keyword)).setText("寓言");
        // The keyword matches two courses; the first opens the detail screen for course 155.
        search.findViewById(R.id.search).performClick();
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertOpens(CourseDetailActivity.class, "155", "寓言故事", nextStarted(search));

        ((EditText) search.findViewById(R.id.search_keyword)).setText("没有的课");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) search.findViewById(R.id.search_keyword)).setText(" ");
        // A keyword of one space is rejected on the click itself, so the prompt toast is checked
        // at once with no waiting.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
    }
}
