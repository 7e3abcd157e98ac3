/*
 * Parses a list response into PreschoolEducation items. Optional fields are copied only when
 * present and non-null, and entries without an id are dropped. The entry at array index 0 is
 * marked selected, and the response's count, when present, is stored on the first element of the
 * list.
 */
package model;

import com.velrevex.tv.greendao.bean.BaseModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreschoolEducation extends BaseModel {
    public boolean isSelected;
    public int size;
    public String content;

    /**
     * lists must be non-null, and new items are appended after any already in it. A JSON error
     * returns null instead of the partly filled list, so callers must check for null.
     */
    public static List<PreschoolEducation> getPreschoolEducation(String jsonString, List<PreschoolEducation> lists) {
        try {
            JSONObject object = new JSONObject(jsonString);
            int code = object.getInt("code");
            if (code == 200) {
                JSONArray array = object.getJSONArray("lists");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    PreschoolEducation preschoolEducation = new PreschoolEducation();
                    if (!json.isNull("id")) {
                        preschoolEducation.id = json.getString("id");
                    }
                    if (!json.isNull("name")) {
                        preschoolEducation.name = json.getString("name");
                    }
                    if (!json.isNull("icon")) {
                        preschoolEducation.icon = json.getString("icon");
                    }
                    if (!json.isNull("icon2")) {
                        preschoolEducation.icon2 = json.getString("icon2");
                    }
                    if (!json.isNull("icon3")) {
                        preschoolEducation.icon3 = json.getString("icon3");
                    }
                    if (!json.isNull("content")) {
                        preschoolEducation.content = json.getString("content");
                    }
                    // Selection follows the array index, not the kept position. If entry 0 has no
                    // id, it is dropped and no item from this response is selected.
                    if (i == 0) {
                        preschoolEducation.isSelected = true;
                    } else {
                        preschoolEducation.isSelected = false;
                    }
                    if (preschoolEducation.id != null) {
                        lists.add(preschoolEducation);
                    }
                }
                // count goes onto lists.get(0), which may be an item that was already in the list
                // before this call.
                if (lists.size() > 0 && !object.isNull("count")) {
                    lists.get(0).size = object.getInt("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            lists = null;
        }
        return lists;
    }
}
