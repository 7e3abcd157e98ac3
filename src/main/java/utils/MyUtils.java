package utils;

import java.util.Date;
import java.util.Map;

public class MyUtils {

    /**
     * Whether now lies before the end of the period.
     */
    public static boolean belongCalendar(Date nowTime, Date endTime) {
        return nowTime.before(endTime);
    }

    /**
     * Whether now lies inside the period from begin to end.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        return nowTime.after(beginTime) && nowTime.before(endTime);
    }

    /**
     * Drops the module prefixes from a course title.
     */
    public static String replaceStr(String title) {
        return title.replaceAll("学前：", "").replaceAll("专题课堂：", "");
    }

    /**
     * "k=v&k=v" in the map's order.
     */
    public static String putParams(Map<String, String> map) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return params.toString();
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
