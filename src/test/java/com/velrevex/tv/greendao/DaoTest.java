/*
 * Tests the store helpers of MainCourse, PushCourse and Video against a real greenDAO database
 * under Robolectric. open creates "test.db" and a DaoSession before each test, and close closes it
 * afterwards. Each test calls session.clear() before reading back, so asserted values come from
 * the rows and not from objects cached in the session.
 */
package com.velrevex.tv.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velrevex.tv.greendao.bean.MainCourse;
import com.velrevex.tv.greendao.bean.PushCourse;
import com.velrevex.tv.greendao.bean.Video;
import com.velrevex.tv.greendao.gen.DaoMaster;
import com.velrevex.tv.greendao.gen.DaoSession;
import com.velrevex.tv.greendao.gen.MainCourseDao;
import com.velrevex.tv.greendao.gen.PushCourseDao;
import com.velrevex.tv.greendao.gen.VideoDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's upserts, deletes and queries through a DaoSession of DaoMaster. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private Database db;
    private DaoSession session;

    @Before
    public void open() {
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "test.db").getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Builds an unsaved MainCourse with only name, background url and icon set.
     */
    private static MainCourse main(String name, String bgurl, String icon) {
        MainCourse course = new MainCourse();
        course.name = name;
        course.bgurl = bgurl;
        course.icon = icon;
        return course;
    }

    /**
     * push("21", "一") gives {"id":"21","cid":21,"catname":"一",...}: the id is a JSON string and
     * cid a number, which matches the String id and numeric cid asserted below.
     */
    private static String push(String id, String catname) {
        return "{\"id\":\"" + id + "\",\"cid\":" + id + ",\"catname\":\"" + catname
                + "\",\"icon\":\"i.png\",\"fileurl\":\"f.mp4\",\"bgurl\":\"b.png\"}";
    }

    @Test
    public void mainCoursesUpsertByNameDeleteByNameAndListFourAtMost() {
        MainCourseDao dao = session.getMainCourseDao();
        // Five distinct names, so five rows.
        MainCourse.insert(Arrays.asList(main("国学", "a.png", "a"), main("数学", "b.png", "b"), main("英语", "c.png", "c"),
                main("故事", "d.png", "d"), main("音乐", "e.png", "e")), dao);
        // Same name "国学" again. The test expects an update by name: bgurl becomes "new.png", icon
        // stays "a", and the count stays 5.
        MainCourse.insert(Collections.singletonList(main("国学", "new.png", "other")), dao);
        // Empties the identity scope so the following queries load fresh rows instead of the
        // objects inserted above.
        session.clear();
        assertEquals(5, dao.count());
        MainCourse stored = dao.queryBuilder().where(MainCourseDao.Properties.Name.eq("国学")).unique();
        assertEquals("new.png", stored.bgurl);
        assertEquals("a", stored.icon);
        // Five rows exist but queryList returns at most four.
        assertEquals(4, MainCourse.queryList(dao).size());
        MainCourse.deleteByKey(dao, "国学");
        assertEquals(4, dao.count());
        assertNull(dao.queryBuilder().where(MainCourseDao.Properties.Name.eq("国学")).unique());
    }

    @Test
    public void pushCoursesAreKeyedFromFourAndUpsertedByKey() {
        PushCourseDao dao = session.getPushCourseDao();
        // Unlike Typography, PushCourse reads its items from a "data" array.
        List<PushCourse> first = PushCourse.getListCourse("{\"code\":200,\"data\":[" + push("21", "一") + ","
                + push("22", "二") + "]}", new ArrayList<PushCourse>());
        // The two courses are expected to be stored under keys 4 and 5, in list order.
        PushCourse.insert(first, dao);
        // A single course is keyed 4 again and replaces "一", so two rows remain.
        PushCourse.insert(PushCourse.getListCourse("{\"code\":200,\"data\":[" + push("31", "新") + "]}",
                new ArrayList<PushCourse>()), dao);
        session.clear();
        assertEquals(2, dao.count());
        // Key 4 now holds every field of the second batch: catname "新", cid 31, id "31".
        PushCourse four = PushCourse.queryCourse(dao, 4);
        assertEquals("新", four.catname);
        assertEquals(31, four.cid);
        assertEquals("31", four.id);
        assertEquals("二", PushCourse.queryCourse(dao, 5).catname);
        PushCourse.deleteByKey(dao, 5);
        assertNull(PushCourse.queryCourse(dao, 5));
        assertEquals(1, dao.count());
    }

    @Test
    public void anExistingVideoKeepsIsFreeButTakesTheNewFileUrl() {
        VideoDao dao = session.getVideoDao();
        Video.insert(new Video(7L, "a.mp4", 1, 0, null, null, null, null, 0, 0), dao);
        // Same key 7. The test expects the stored object's is_free of 1 to survive, while fileurl
        // takes "b.mp4".
        Video.update(dao, new Video(7L, "b.mp4", 0, 0, null, null, null, null, 0, 0));
        session.clear();
        Video stored = Video.queryVideo(dao, 7);
        assertEquals(1, stored.is_free);
        assertEquals("b.mp4", stored.fileurl);
        Video.deleteByKey(dao, 7);
        assertNull(Video.queryVideo(dao, 7));
    }
}
