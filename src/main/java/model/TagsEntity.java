/*
 * Groups tag entries by their time value. getTagsEntity reads the data array, finds or creates the
 * TagsEntity whose time matches each entry (equals compares time alone), and appends the entry's
 * TagInfo to that group. getTagInfoList instead reads the lists array into a flat list of TagInfo
 * with time and week filled. Both need a non-null list from the caller and return null on a JSON
 * error.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;

public class TagsEntity  implements Serializable {
    public String course_name;
    public String time;
    public String week;
    public ArrayList<TagInfo> tagInfoList;

    /**
     * Groups already in arrayList are merged into, not replaced.
     */
    public static ArrayList<TagsEntity> getTagsEntity(JSONObject object, ArrayList<TagsEntity> arrayList) {
        try {
            int code = object.getInt("code");
            if (code == 200) {
                JSONArray array = object.getJSONArray("data");
                TagsEntity tagsEntity = null;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    TagsEntity tEntity = new TagsEntity();
                    // course_name and time are required; a missing one aborts the whole parse with
                    // null.
                    tEntity.course_name = json.getString("course_name");
                    tEntity.time = json.getString("time");
                    tEntity.week = DateUtils.getWeek(tEntity.time);
                    // contains and indexOf use equals, so entries sharing a time join one group
                    // that keeps the first entry's course_name. For entries (A, t1), (B, t1), (C,
                    // t2) the result is two groups: t1 named A holding A's and B's tag info, and
                    // t2 named C.
                    if (!arrayList.contains(tEntity)) {
                        tagsEntity = tEntity;
                        arrayList.add(tagsEntity);
                    } else {
                        tagsEntity = arrayList.get(arrayList.indexOf(tEntity));
                    }
                    ArrayList<TagInfo> tagInfoList;
                    if (tagsEntity.tagInfoList == null) {
                        tagInfoList = new ArrayList<>();
                        tagsEntity.tagInfoList = tagInfoList;
                    } else {
                        tagInfoList = tagsEntity.tagInfoList;
                    }
                    TagInfo tagInfo = TagInfo.getTagInfo(json);
                    if (tagInfo != null) {
                        tagInfoList.add(tagInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arrayList = null;
        }
        return arrayList;
    }

    public static ArrayList<TagInfo> getTagInfoList(JSONObject object, ArrayList<TagInfo> arrayList) {
        try {
            int code = object.getInt("code");
            if (code == 200) {
                JSONArray array = object.getJSONArray("lists");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    TagInfo info = TagInfo.getTagInfo(json);
                    // A record missing its name, id or fileurl is skipped.
                    if (info != null) {
                        // time is required here; a missing time throws, and the whole method
                        // returns null.
                        info.time = json.getString("time");
                        info.week = DateUtils.getWeek(info.time);
                        arrayList.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Two entities are equal when their time strings match; course_name and tagInfoList are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        } else {
            TagsEntity ts = (TagsEntity) obj;
            if (ts.time.equals(this.time)) {
                return true;
            }
        }
        return false;
    }
}
