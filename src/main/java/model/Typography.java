/*
 * Parses the recommendation page's JSON into posters and appends them to the list the caller
 * passes in. getListCourse reads "code" first, and only when it is 200 turns each object of the
 * "lists" array into a Typography with id, cid, name and icon. Any JSON error returns null instead
 * of the list.
 */
package model;

import com.velrevex.tv.greendao.bean.BaseModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A poster of the recommendation page; cid is the course it opens.
 */
public class Typography extends BaseModel {
    public String cid;

    public static List<Typography> getListCourse(String jsonString, List<Typography> lists) {
        try {
            JSONObject object = new JSONObject(jsonString);
            // For any other code the list comes back unchanged, so an empty list here can mean
            // either no posters or a refused request.
            if (object.getInt("code") == 200) {
                JSONArray array = object.getJSONArray("lists");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Typography typography = new Typography();
                    typography.id = json.getString("id");
                    typography.cid = json.getString("cid");
                    typography.name = json.getString("name");
                    typography.icon = json.getString("icon");
                    lists.add(typography);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Posters added before the failing object stay in the caller's list, because only the
            // local reference is cleared. The caller gets null and must test for it.
            lists = null;
        }
        return lists;
    }
}
