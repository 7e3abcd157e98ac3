/*
 * Turns a JSON list response into Category objects. getListCategory checks the response code and
 * appends each entry that getCategory builds to the caller's list. getCategory returns null for an
 * entry with a missing field or a filtered name, and such entries are dropped.
 */
package model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    public String id;
    public String name;
    public String fileurl;
    public String icon;
    public String bgurl;


    /**
     * Appends to lists and returns the same list. On a non-200 code or a JSON error it returns the
     * list with whatever was added before that point.
     */
    public static List<Category> getListCategory(String jsonString, List<Category> lists) {
        try {
            JSONObject object = new JSONObject(jsonString);
            int code = object.getInt("code");
            if (code == 200) {
                JSONArray array = object.getJSONArray("lists");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    Category category = getCategory(json);
                    if (category != null) {
                        lists.add(category);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * id and name are required, and either one missing yields null. icon and bgurl are set only
     * when present and non-null. fileurl is not filled here.
     */
    public static Category getCategory(JSONObject json) {
        Category category;
        try {
            category = new Category();
            category.id = json.getString("id");
            if (!json.isNull("icon")) {
                category.icon = json.getString("icon");
            }
            if (!json.isNull("bgurl")) {
                category.bgurl = json.getString("bgurl");
            }
            category.name = json.getString("name").replaceAll("学前：", "").replaceAll("专题课堂：", "");
            // Any category whose name, after the two prefixes are stripped, contains this phrase
            // is excluded by returning null.
            if (category.name.indexOf("欢乐动画") != -1) {
                category = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            category = null;
        }
        return category;
    }
}
