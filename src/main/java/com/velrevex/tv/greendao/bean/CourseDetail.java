package com.velrevex.tv.greendao.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sub-course of a course, stored through CourseDetailDao and shown on the course detail screen.
 */
public class CourseDetail extends Course {

    public CourseDetail(Long _id, String id, String name, String icon) {
        super(_id, id, name, icon);
    }

    public CourseDetail() {
    }

    /**
     * Appends each item of "lists" to courses when code is 200; null on bad JSON.
     */
    public static List<CourseDetail> getListCourse(String json, List<CourseDetail> courses) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("code") == 200) {
                JSONArray array = object.getJSONArray("lists");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CourseDetail courseDetail = new CourseDetail();
                    courseDetail.id = item.getString("id");
                    courseDetail.name = item.getString("name");
                    courseDetail.icon = item.isNull("icon") ? "" : item.getString("icon");
                    courses.add(courseDetail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            courses = null;
        }
        return courses;
    }
}
