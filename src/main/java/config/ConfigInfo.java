package config;

/**
 * Page sizes, the course tables of the category selector and the server addresses.
 */
public class ConfigInfo {
    // page size of the collection and category lists
    public static final int NUM = 50;
    // page size of the video lists and watch records
    public static final int NUM1 = 10;

    // Per level, one row per category button: {course id, title}.
    public static final String[][] aoshu_1 = {{"201", "一级启蒙"}, {"202", "一级提高"}, {"203", "一级辅导"}};
    public static final String[][] aoshu_2 = {{"204", "二级启蒙"}, {"205", "二级提高"}, {"206", "二级辅导"}};
    public static final String[][] aoshu_3 = {{"207", "三级启蒙"}, {"208", "三级提高"}, {"209", "三级辅导"}};
    public static final String[][] aoshu_4 = {{"210", "四级启蒙"}, {"211", "四级提高"}, {"212", "四级辅导"}};
    public static final String[][] aoshu_5 = {{"213", "五级启蒙"}, {"214", "五级提高"}, {"215", "五级辅导"}};
    public static final String[][] aoshu_6 = {{"216", "六级启蒙"}, {"217", "六级提高"}, {"218", "六级辅导"}};

    // Callers append "&vid=…&version=…".
    public static final String CHECK_UPDATE_URL = "http://api.example/index.php/Api2/Version/check?companyid=10";

    /**
     * The cover image of a video file, by the file's name without its extension.
     */
    public static String getVideoCover(String fileName) {
        return "http://media.example/cover/" + fileName + ".png";
    }
}
