/*
 * Maps MainCourse objects to the twelve-column MAIN_COURSE table for greenDAO. Besides nullable
 * TEXT columns for two URLs, name, id and three icons, it stores three ints (pid, cid, status) and
 * a boolean isSelected. These four are declared NOT NULL and always bound. bindValues fills
 * statement parameters by position, readEntity reads them back from a cursor offset, and
 * updateKeyAfterInsert puts the new row id into the entity. Property ordinals, the CREATE column
 * order, bind indexes and cursor offsets must stay in step.
 */
package com.velrevex.tv.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrevex.tv.greendao.bean.MainCourse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MAIN_COURSE".
*/
public class MainCourseDao extends AbstractDao<MainCourse, Long> {

    public static final String TABLENAME = "MAIN_COURSE";

    /**
     * Properties of entity MainCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Primitive int properties map to INTEGER NOT NULL columns, since an int field can never
         * be null.
         */
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Cid = new Property(2, int.class, "cid", false, "CID");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Bgurl = new Property(4, String.class, "bgurl", false, "BGURL");
        public final static Property Fileurl = new Property(5, String.class, "fileurl", false, "FILEURL");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        /**
         * In this table id sits at ordinal 7, after name, unlike the course tables where it is
         * ordinal 1. Code that reads columns by position must use these ordinals.
         */
        public final static Property Id = new Property(7, String.class, "id", false, "ID");
        public final static Property Icon = new Property(8, String.class, "icon", false, "ICON");
        public final static Property Icon2 = new Property(9, String.class, "icon2", false, "ICON2");
        public final static Property Icon3 = new Property(10, String.class, "icon3", false, "ICON3");
        /**
         * The boolean is stored as INTEGER in column IS_SELECTED.
         */
        public final static Property IsSelected = new Property(11, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public MainCourseDao(DaoConfig config) {
        super(config);
    }
    
    public MainCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns match bindValues, which binds pid, cid, status and isSelected
        // unconditionally, so inserts never leave them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"CID\" INTEGER NOT NULL ," + // 2: cid
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"BGURL\" TEXT," + // 4: bgurl
                "\"FILEURL\" TEXT," + // 5: fileurl
                "\"NAME\" TEXT," + // 6: name
                "\"ID\" TEXT," + // 7: id
                "\"ICON\" TEXT," + // 8: icon
                "\"ICON2\" TEXT," + // 9: icon2
                "\"ICON3\" TEXT," + // 10: icon3
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 11: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainCourse entity) {
        // Clearing keeps a reused statement from carrying over strings of the previous entity
        // where this one has null.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Parameters are 1-based while ordinals are 0-based: pid at ordinal 1 binds to parameter
        // 2. Primitives need no null check.
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getStatus());
 
        String bgurl = entity.getBgurl();
        if (bgurl != null) {
            stmt.bindString(5, bgurl);
        }
 
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(6, fileurl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(8, id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
 
        String icon2 = entity.getIcon2();
        if (icon2 != null) {
            stmt.bindString(10, icon2);
        }
 
        String icon3 = entity.getIcon3();
        if (icon3 != null) {
            stmt.bindString(11, icon3);
        }
        // true binds 1 and false binds 0, matching the nonzero test used when reading.
        stmt.bindLong(12, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MainCourse entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getStatus());
 
        String bgurl = entity.getBgurl();
        if (bgurl != null) {
            stmt.bindString(5, bgurl);
        }
 
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(6, fileurl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(8, id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
 
        String icon2 = entity.getIcon2();
        if (icon2 != null) {
            stmt.bindString(10, icon2);
        }
 
        String icon3 = entity.getIcon3();
        if (icon3 != null) {
            stmt.bindString(11, icon3);
        }
        stmt.bindLong(12, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0 and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MainCourse readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset plus its ordinal; with offset 0, column 7 supplies id
        // and column 11 supplies isSelected. Nullable text columns give null; primitive columns
        // are read directly.
        MainCourse entity = new MainCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // pid
            cursor.getInt(offset + 2), // cid
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgurl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileurl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // icon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon3
            cursor.getShort(offset + 11) != 0 // isSelected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MainCourse entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setCid(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setBgurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIcon2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIcon3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero value reads as true, so a stored 1 gives true and 0 gives false.
        entity.setIsSelected(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MainCourse entity, long rowId) {
        // The new row id is written into the entity so later updates, deletes and the session
        // cache refer to that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MainCourse entity) {
        if(entity != null) {
            // An entity that has not been inserted still has a null _id, so its key is null.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write changed fields of loaded entities back and refill them through
        // readEntity(cursor, entity, offset).
        return true;
    }
    
}
