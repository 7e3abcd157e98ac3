/*
 * Parses a list response into VipOrderList items. id, icon, name and endtime are required; icon2,
 * icon3, content and the start time are optional. The two name prefixes are stripped, as in
 * Category, and the first entry is marked selected.
 */
package model;

import com.velrevex.tv.greendao.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipOrderList extends BaseModel {
    public String starttime;
    public String nowtime;
    public String endtime;
    public boolean isSelected;
    public String content;

    /**
     * Creates the list when null and appends to it. A non-200 code returns it unchanged, and a
     * JSON error returns null. A NullPointerException is caught, and the list filled so far is
     * returned.
     */
    public static List<VipOrderList> getListVip(String jsonString, List<VipOrderList> lists) {
        if (lists == null){
            lists = new ArrayList<>();
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            if (obj.getInt("code") == 200) {
                JSONArray array = obj.getJSONArray("lists");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    VipOrderList vipOrder = new VipOrderList();
                    vipOrder.id = json.getString("id");
                    vipOrder.icon = json.getString("icon");
                    if (!json.isNull("icon2")) {
                        vipOrder.icon2 = json.getString("icon2");
                    }
                    if (!json.isNull("icon3")) {
                        vipOrder.icon3 = json.getString("icon3");
                    }

                    vipOrder.name = json.getString("name").replaceAll("学前：", "").replaceAll("专题课堂：", "");
                    if (!json.isNull("starttime")) {
                        vipOrder.starttime = json.getString("starttime");
                    }
                    if (!json.isNull("nowtime")) {
                        vipOrder.starttime = json.getString("nowtime");
                    }
                    vipOrder.endtime = json.getString("endtime");
                    if (!json.isNull("content")) {
                        vipOrder.content = json.getString("content");
                    }
                    // Only the entry at array index 0 starts selected, even when the list already
                    // held items.
                    if (i == 0) {
                        vipOrder.isSelected = true;
                    } else {
                        vipOrder.isSelected = false;
                    }
                    lists.add(vipOrder);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            lists = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
