/*
 * Maps a course-list JSON response into MainCourse objects and stores them through the greenDAO
 * MainCourseDao. getListCourse checks the response code, builds each entry with getCourse and
 * marks only the first entry selected. insert then runs update on each item, which matches
 * existing rows by name, refreshes only their bgurl and inserts the rest. queryList reads back at
 * most four stored rows.
 */
package com.velrevex.tv.greendao.bean;

import com.velrevex.tv.greendao.gen.MainCourseDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCourse {
    /**
     * Row key that deleteByKey reads from a matched row to remove it; getCourse leaves it null.
     */
    protected Long _id;

    public int pid;//父id
    public int cid;
    public int status;
    public String bgurl;
    public String fileurl;
    /**
     * getListCourse sets this so only the item at index 0 is true; update never copies it onto an
     * existing row.
     */
    public boolean isSelected;
    public String name;
    public String id;
    public String icon;
    public String icon2;
    public String icon3;
    public MainCourse(Long _id, int pid, int cid, int status, String bgurl, String fileurl, String name, String id,
                      String icon, String icon2, String icon3, boolean isSelected) {
        this._id = _id;
        this.pid = pid;
        this.cid = cid;
        this.status = status;
        this.bgurl = bgurl;
        this.fileurl = fileurl;
        this.name = name;
        this.id = id;
        this.icon = icon;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.isSelected = isSelected;
    }

    public MainCourse() {
    }

    /**
     * Returns the caller's list with every parsed entry appended, or that list unchanged when code
     * is not 200 or the text is not valid JSON. If any entry fails in getCourse, the result is
     * null, though entries added before it stay in the caller's list. Example: three valid items
     * added to an empty list give three courses with isSelected true, false, false. The list must
     * be non-null whenever data is non-empty.
     */
    public static List<MainCourse> getListCourse(String string, List<MainCourse> courses) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                JSONArray jsonData = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    MainCourse mainCourse = getCourse(jsonData.getJSONObject(i));
                    if (mainCourse == null) {
                        courses = null;
                        break;
                    } else {
                        if (i == 0) {
                            mainCourse.isSelected = true;
                        } else {
                            mainCourse.isSelected = false;
                        }
                        courses.add(mainCourse);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courses;
    }

    /**
     * id, name, icon, pid, status and bgurl are required, so a missing one throws and the method
     * returns null. icon2 and icon3 stay null when absent or JSON null. cid and fileurl are never
     * read here and keep 0 and null.
     */
    public static MainCourse getCourse(JSONObject object) {
        MainCourse mainCourse = null;
        try {
            mainCourse = new MainCourse();
            mainCourse.id = object.getString("id");
            mainCourse.name = object.getString("name");
            mainCourse.icon = object.getString("icon");
            if (!object.isNull("icon2")) {
                mainCourse.icon2 = object.getString("icon2");
            }
            if (!object.isNull("icon3")) {
                mainCourse.icon3 = object.getString("icon3");
            }
            mainCourse.pid = object.getInt("pid");
            mainCourse.status = object.getInt("status");
            mainCourse.bgurl = object.getString("bgurl");
        } catch (JSONException e) {
            e.printStackTrace();
            mainCourse = null;
        }
        return mainCourse;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getFileurl() {
        return this.fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getBgurl() {
        return this.bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPid() {
        return this.pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Each course goes through update, so a course whose name is already stored only refreshes
     * that row's bgurl instead of adding a second row.
     */
    public static void insert(List<MainCourse> mainCourses, MainCourseDao mainCourseDao) {
        for (int i = 0; i < mainCourses.size(); i++) {
            MainCourse mainCourse = mainCourses.get(i);
            update(mainCourseDao, mainCourse);
        }
    }

    /**
     * Removes the row whose name equals the argument; nothing happens when no row matches.
     */
    public static void deleteByKey(MainCourseDao mainCourseDao, String name) {
        MainCourse local = mainCourseDao.queryBuilder().where(
                MainCourseDao.Properties.Name.eq(name)).
                build().unique();
        if (local != null) {
            mainCourseDao.deleteByKey(local.get_id());
        }
    }

    /**
     * Name is the match key: an existing row gets only the new bgurl and keeps every other stored
     * field, otherwise the given object itself is inserted.
     */
    public static void update(MainCourseDao mainCourseDao, MainCourse mainCourse) {
        MainCourse local = mainCourseDao.queryBuilder().where(
                MainCourseDao.Properties.Name.eq(mainCourse.name)).
                build().unique();
        if (local != null) {
            local.setBgurl(mainCourse.bgurl);
            mainCourseDao.update(local);
        } else {
            if (local != null) {
                mainCourseDao.delete(local);
            }
            mainCourseDao.insert(mainCourse);
        }
    }

    /**
     * No filter, so this returns the first four rows in the DAO's default order, or fewer if fewer
     * are stored.
     */
    public static List<MainCourse> queryList(MainCourseDao mainCourseDao) {
        return mainCourseDao.queryBuilder().limit(4).build().list();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getIcon3() {
        return this.icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public String getIcon2() {
        return this.icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
