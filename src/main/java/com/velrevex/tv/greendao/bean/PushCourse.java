/*
 * Turns a pushed-course JSON response into PushCourse objects and keeps them in the greenDAO
 * PushCourseDao, keyed by _id. getListCourse gives each parsed item a fixed _id taken from its
 * position and marks only the first item selected; getCourse prefixes every media path with one
 * base URL. insert passes items to update, which overwrites the row holding the same _id or
 * inserts a new one. queryList, queryCourse and deleteByKey read or remove rows by that key.
 */
package com.velrevex.tv.greendao.bean;

import com.velrevex.tv.greendao.gen.PushCourseDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCourse extends BaseModel {
    /**
     * Row key set from list position in getListCourse; it is the match key for update, queryCourse
     * and deleteByKey.
     */
    protected Long _id;
    public int pid;//父id
    public int cid;
    public int status;
    public String catname;
    public String bgurl;
    public String icon;
    public String icon2;
    public String icon3;
    public String fileurl;
    public String name;
    /**
     * Only the first item of a parsed list gets true.
     */
    public boolean isSelected;
    public String id;

    public PushCourse(Long _id, int pid, int cid, int status, String catname, String bgurl, String fileurl, boolean isSelected,
                      String name, String icon, String icon2, String icon3, String id) {
        this._id = _id;
        this.pid = pid;
        this.cid = cid;
        this.status = status;
        this.catname = catname;
        this.bgurl = bgurl;
        this.fileurl = fileurl;
        this.isSelected = isSelected;
        this.name = name;
        this.icon = icon;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.id = id;
    }

    public PushCourse() {
    }

    /**
     * Returns the caller's list with entries appended, that list untouched when code is not 200 or
     * the JSON fails, or null as soon as one entry fails in getCourse. Keys start at 4, so the
     * first three entries get _id 4, 5 and 6; storing a later response through insert therefore
     * overwrites the rows at the same positions instead of adding new ones.
     */
    public static List<PushCourse> getListCourse(String string, List<PushCourse> courses) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                JSONArray jsonData = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonData.length(); i++) {
                    PushCourse pushCourse = getCourse(jsonData.getJSONObject(i));
                    if (pushCourse == null) {
                        courses = null;
                        break;
                    } else {
                        if (i == 0) {
                            pushCourse.isSelected = true;
                        } else {
                            pushCourse.isSelected = false;
                        }
                        pushCourse.set_id(4L + i);
                        courses.add(pushCourse);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courses;
    }

    /**
     * Required keys are id, cid, catname, icon, fileurl and bgurl; a missing one makes the method
     * return null. Media paths get the fixed base URL in front, so an icon value of a/b.png
     * becomes that base followed by a/b.png. pid, status and name are not read and stay 0, 0 and
     * null, and update later copies those values onto a matching row.
     */
    public static PushCourse getCourse(JSONObject object) {
        PushCourse pushCourse = null;
        try {
            pushCourse = new PushCourse();
            pushCourse.id = object.getString("id");
            pushCourse.cid = object.getInt("cid");
            pushCourse.catname = object.getString("catname");
            pushCourse.icon = "http://media.example/" + object.getString("icon");
            // Optional keys: absent or JSON null leaves the field null rather than a bare prefix.
            if (!object.isNull("icon2")) {
                pushCourse.icon2 = "http://media.example/" + object.getString("icon2");
            }
            if (!object.isNull("icon3")) {
                pushCourse.icon3 = "http://media.example/" + object.getString("icon3");
            }
            pushCourse.fileurl = "http://media.example/" + object.getString("fileurl");
            pushCourse.bgurl = "http://media.example/" + object.getString("bgurl");
        } catch (JSONException e) {
            e.printStackTrace();
            pushCourse = null;
        }
        return pushCourse;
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

    public String getCatname() {
        return this.catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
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


    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Each item is written by its _id through update.
     */
    public static void insert(List<PushCourse> pushCourses, PushCourseDao pushCourseDao) {
        for (int i = 0; i < pushCourses.size(); i++) {
            PushCourse pushCourse = pushCourses.get(i);
            update(pushCourseDao, pushCourse);
        }
    }

    /**
     * Single-item form of the list insert, with the same overwrite-or-insert rule.
     */
    public static void insert(PushCourse pushCourse, PushCourseDao pushCourseDao) {
        update(pushCourseDao, pushCourse);
    }

    /**
     * Looks the row up by _id first and deletes only when it exists, so an unknown key does
     * nothing.
     */
    public static void deleteByKey(PushCourseDao pushCourseDao, long _id) {
        PushCourse local = pushCourseDao.queryBuilder().where(
                PushCourseDao.Properties._id.eq(_id)).
                build().unique();
        if (local != null) {
            pushCourseDao.deleteByKey(local.get_id());
        }
    }

    /**
     * An existing row with the same _id gets every field except isSelected overwritten. Otherwise
     * the course is inserted.
     */
    public static void update(PushCourseDao pushCourseDao, PushCourse pushCourse) {
        // unique() gives null when no row has this _id, which selects the insert branch.
        PushCourse local = pushCourseDao.queryBuilder().where(
                PushCourseDao.Properties._id.eq(pushCourse._id)).
                build().unique();
        if (local != null) {
            local.setBgurl(pushCourse.bgurl);
            local.setIcon3(pushCourse.icon3);
            local.setIcon(pushCourse.icon);
            local.setIcon2(pushCourse.icon2);
            local.setCatname(pushCourse.catname);
            local.setPid(pushCourse.pid);
            local.setCid(pushCourse.cid);
            local.setFileurl(pushCourse.fileurl);
            local.setStatus(pushCourse.status);
            local.setId(pushCourse.id);
            local.setName(pushCourse.name);
            pushCourseDao.update(local);
        } else {
            if (local != null) {
                pushCourseDao.delete(local);
            }
            pushCourseDao.insert(pushCourse);
        }
    }

    /**
     * Unlike MainCourse.queryList, there is no row limit.
     */
    public static List<PushCourse> queryList(PushCourseDao pushCourseDao) {
        return pushCourseDao.queryBuilder().build().list();
    }

    /**
     * Returns the row with this _id, or null when none is stored.
     */
    public static PushCourse queryCourse(PushCourseDao pushCourseDao, long _id) {
        return pushCourseDao.queryBuilder().where(
                PushCourseDao.Properties._id.eq(_id)).
                build().unique();
    }


    /**
     * These accessors override BaseModel's, so code holding a BaseModel reads this course's id,
     * icons and name.
     */
    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getIcon3() {
        return this.icon3;
    }

    @Override
    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    @Override
    public String getIcon2() {
        return this.icon2;
    }

    @Override
    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
