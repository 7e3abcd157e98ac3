package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import model.VipOrder;

/**
 * Date texts of the screens.
 */
public class DateUtils {
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The clock text, e.g. "09:05".
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * The date moved by amount months (type = 0) or years (type = 1), or back by them (type = 2, 3), as VipOrder.getTime.
     */
    public static String getTime(String date, int type, int amount) {
        return VipOrder.getTime(date, type, amount);
    }

    /**
     * The weekday of a "yyyy-MM-dd…" date; the text itself when it is no date.
     */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String StringData() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
