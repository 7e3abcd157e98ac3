/*
 * Copies user data from a response's data object into Helper. It stores uid, sets the VIP flag
 * only when vip_sta is present (1 means VIP, any other value means not), stores the given phone,
 * and clears username and email. Returns true when every step ran. On a JSON error it returns
 * false, and values stored before the failure stay stored.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Helper;

public class UserInfo {

    public static boolean updateUserInfo(JSONObject jsonObject, String phone_number) {
        JSONObject data = null;
        try {
            data = jsonObject.getJSONObject("data");
            Helper.setUserId(data.getInt("uid"));
            if (!data.isNull("vip_sta")) {
                int vipSta = data.getInt("vip_sta");
                if (vipSta == 1) {
                    Helper.setVIP(true);
                } else {
                    Helper.setVIP(false);
                }
            }
            Helper.setPhone(phone_number);
            Helper.setUsername("");
            Helper.setEmail("");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
