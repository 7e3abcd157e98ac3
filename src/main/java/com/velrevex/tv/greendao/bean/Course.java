/*
 * Adds a nullable Long database key to the shared fields. CourseDao reads and writes it, and it
 * stays null until an insert assigns the row id.
 */
package com.velrevex.tv.greendao.bean;

/**
 * A course tile stored through CourseDao.
 */
public class Course extends BaseModel {
    protected Long _id;

    public Course(Long _id, String id, String name, String icon) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public Course() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
