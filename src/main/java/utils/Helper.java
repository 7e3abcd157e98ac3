/*
 * Stores the signed-in user's profile and order values as static key/value pairs through
 * SharedPreferencesMgr, with one setter and one getter per key. Getters fall back to a default
 * when a key is absent: -1 for the user id, 0 for integral, false for vip, and an empty string for
 * every text field.
 */
package utils;

public class Helper {
    public static void setUserId(int user_id) {
        SharedPreferencesMgr.setInt("user_id", user_id);
    }

    public static int getUserId() {
        // A result of -1 means no user id has been stored, or clear() has run since.
        return SharedPreferencesMgr.getInt("user_id",-1);
    }

    public static void setUsername(String username) {
        SharedPreferencesMgr.setString("username", username);
    }

    public static String getUsername() {
        return SharedPreferencesMgr.getString("username","");
    }

    public static void setEmail(String email) {
        SharedPreferencesMgr.setString("email", email);
    }

    public static String getEmail() {
        return SharedPreferencesMgr.getString("email","");
    }
    public static void setPhone(String _phone) {
        SharedPreferencesMgr.setString("phone", _phone);
    }

    public static String getPhone() {
        return SharedPreferencesMgr.getString("phone","");
    }

    public static void setIntegral(int integral) {
        SharedPreferencesMgr.setInt("integral", integral);
    }

    public static int getIntegral() {
        return SharedPreferencesMgr.getInt("integral",0);
    }

    public static void setVIP(boolean vip) {
        SharedPreferencesMgr.setBoolean("vip", vip);
    }

    public static boolean getVIP() {
        return SharedPreferencesMgr.getBoolean("vip",false);
    }

    public static void setStartTime(String start_time) {
        SharedPreferencesMgr.setString("start_time", start_time);
    }

    public static String getStartTime() {
        return SharedPreferencesMgr.getString("start_time","");
    }

    public static void setEndTime(String end_time) {
        SharedPreferencesMgr.setString("end_time", end_time);
    }

    public static String getEndTime() {
        return SharedPreferencesMgr.getString("end_time","");
    }

    public static void setOutTradeNo(String out_trade_no) {
        SharedPreferencesMgr.setString("out_trade_no",out_trade_no);
    }

    public static String getOutTradeNo() {
        return SharedPreferencesMgr.getString("out_trade_no","");
    }

    /**
     * Writes the same values the getters use as defaults, so afterwards the store reads as if no
     * user were signed in. The start time, end time and out_trade_no keys are not touched and keep
     * their last values.
     */
    public static void clear() {
        Helper.setUserId(-1);
        Helper.setIntegral(0);
        Helper.setVIP(false);
        Helper.setUsername("");
        Helper.setEmail("");
        Helper.setPhone("");
    }
}
