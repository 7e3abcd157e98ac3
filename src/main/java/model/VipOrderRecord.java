/*
 * Parses purchase records from the data array of a response into VipOrderRecord objects whose
 * fields are all kept as strings.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipOrderRecord {
    public String id;
    public String out_trade_no;

    public String moduleid;
    public String price;
    public String months;
    public String createtime;
    public String updatetime;
    public String module_name;

    /**
     * id, out_trade_no, months, updatetime and module_name are required; moduleid, price and
     * createtime stay null when absent. A null list is replaced by a new one. A non-200 code
     * returns the list unchanged, and a JSON error returns null. A caught NullPointerException
     * returns the records added so far.
     */
    public static List<VipOrderRecord> getListVip(String jsonString, List<VipOrderRecord> lists) {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            if (obj.getInt("code") == 200) {
                JSONArray array = obj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    VipOrderRecord vipOrder = new VipOrderRecord();
                    vipOrder.id = json.getString("id");
                    vipOrder.out_trade_no = json.getString("out_trade_no");
                    if (!json.isNull("moduleid")) {
                        vipOrder.moduleid = json.getString("moduleid");
                    }
                    if (!json.isNull("price")) {
                        vipOrder.price = json.getString("price");
                    }
                    vipOrder.months = json.getString("months");
                    if (!json.isNull("createtime")) {
                        vipOrder.createtime = json.getString("createtime");
                    }
                    vipOrder.updatetime = json.getString("updatetime");
                    vipOrder.module_name = json.getString("module_name");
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
