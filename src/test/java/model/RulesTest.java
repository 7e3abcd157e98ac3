/*
 * Checks the static date, period, phone-number and JSON-list rules directly, without starting any
 * screen.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrevex.tv.greendao.bean.CourseDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import utils.DateUtils;
import utils.MyUtils;
import utils.PhoneUtils;

/** The date, period and phone rules and the parsers that the screens rest on. */
public class RulesTest {

    @Test
    public void orderDatesMoveByMonthsAndYears() {
        // A month-end day is kept two months on. A leap day plus one year falls back to the 28th.
        // Types 2 and 3 move backwards, by two months and by one year. A string that is not a
        // date, such as "已过期", comes back unchanged.
        assertEquals("2024-03-31", DateUtils.getTime("2024-01-31", 0, 2));
        assertEquals("2025-02-28", VipOrder.getTime("2024-02-29", 1, 1));
        assertEquals("2023-11-30", VipOrder.getTime("2024-01-30", 2, 2));
        assertEquals("2023-01-30", VipOrder.getTime("2024-01-30", 3, 1));
        assertEquals("已过期", VipOrder.getTime("已过期", 1, 1));
        // The weekday is given in Chinese, taken from a full date-time string.
        assertEquals("星期一", DateUtils.getWeek("2024-05-20 20:00:00"));
    }

    @Test
    public void periodsAndPhoneNumbers() throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Two dates: true only when the first comes before the second. Three dates: true when the
        // first lies between the other two.
        assertTrue(MyUtils.belongCalendar(sdf.parse("2024-05-01"), sdf.parse("2024-05-02")));
        assertFalse(MyUtils.belongCalendar(sdf.parse("2024-05-02"), sdf.parse("2024-05-01")));
        assertTrue(MyUtils.belongCalendar(sdf.parse("2024-05-02"), sdf.parse("2024-05-01"), sdf.parse("2024-05-03")));
        assertFalse(MyUtils.belongCalendar(sdf.parse("2024-05-04"), sdf.parse("2024-05-01"), sdf.parse("2024-05-03")));
        // Eleven digits beginning "13" pass; ten digits, a "12" prefix or a letter fail.
        assertTrue(PhoneUtils.checkPhoneNumber("13800000001"));
        assertFalse(PhoneUtils.checkPhoneNumber("1380000000"));
        assertFalse(PhoneUtils.checkPhoneNumber("12800000001"));
        assertFalse(PhoneUtils.checkPhoneNumber("1380000000a"));
    }

    @Test
    public void parsersFillTheGivenListsAndFailOnBadJson() throws Exception {
        // The entry without an id is skipped, so three entries give two courses.
        List<PreschoolEducation> courses = PreschoolEducation.getPreschoolEducation("{\"code\":200,\"count\":60,\"lists\":["
                + "{\"id\":\"1\",\"name\":\"a\"},{\"name\":\"no id\"},{\"id\":\"2\",\"name\":\"b\"}]}", new ArrayList<PreschoolEducation>());
        assertEquals(2, courses.size());
        // A missing "lists" gives null rather than an empty list, and so do a bare id record for
        // Typography and a JSON array for CourseDetail.
        assertNull(PreschoolEducation.getPreschoolEducation("{\"code\":200}", new ArrayList<PreschoolEducation>()));
        assertNull(Typography.getListCourse("{\"code\":200,\"lists\":[{\"id\":\"1\"}]}", new ArrayList<Typography>()));
        assertNull(CourseDetail.getListCourse("[]", new ArrayList<CourseDetail>()));
        String record = "{\"id\":\"1\",\"name\":\"a\",\"time\":\"2024-05-20 20:00:00\"";
        // The two records differ only in fileurl, and only one of them is kept.
        assertEquals(1, TagsEntity.getTagInfoList(new JSONObject("{\"code\":200,\"lists\":[" + record
                + ",\"fileurl\":\"a.mp4\"}," + record + "}]}"), new ArrayList<TagInfo>()).size());

        // The "学前：" prefix is stripped from the name, and a category without it gives null.
        Category category = Category.getCategory(new JSONObject("{\"id\":\"1\",\"name\":\"学前：故事\"}"));
        assertEquals("故事", category.name);
        assertNull(Category.getCategory(new JSONObject("{\"id\":\"2\",\"name\":\"欢乐动画\"}")));
    }
}
