/*
 * Builds a TagInfo from one JSON entry. The three icons are optional, but name, id and fileurl are
 * required, and any of them missing makes getTagInfo return null. The size-specific URLs, time,
 * week and isSelected are not set here; getTagInfoList in TagsEntity fills time and week.
 */
package model;

import com.velrevex.tv.greendao.bean.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TagInfo extends BaseModel {
    public String fileurl;
    public String fileurl500;
    public String fileurl1000;
    public String fileurl2000;
    public boolean isSelected;
    public String time;
    public String week;

    public static TagInfo getTagInfo(JSONObject json) {
        TagInfo info;
        try {
            info = new TagInfo();
            if (!json.isNull("icon")) {
                info.icon = json.getString("icon");
            }
            if (!json.isNull("icon2")) {
                info.icon2 = json.getString("icon2");
            }
            if (!json.isNull("icon3")) {
                info.icon3 = json.getString("icon3");
            }
            info.name = json.getString("name");
            info.id = json.getString("id");
            info.fileurl = json.getString("fileurl");
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

}
