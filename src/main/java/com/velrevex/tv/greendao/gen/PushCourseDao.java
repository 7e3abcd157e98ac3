/*
 * Maps PushCourse objects to the PUSH_COURSE table for greenDAO: it creates and drops the table,
 * binds an entity's fields into statements, and rebuilds entities from cursor rows. Column order
 * is fixed by Properties and must agree everywhere it is used: in the CREATE TABLE text, in both
 * bindValues overloads (bind index = ordinal + 1), and in both readEntity methods (cursor position
 * = offset + ordinal). _id is the key; a null _id is left unbound so SQLite assigns one, and
 * updateKeyAfterInsert copies it back to the entity.
 */
package com.velrevex.tv.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrevex.tv.greendao.bean.PushCourse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_COURSE".
*/
public class PushCourseDao extends AbstractDao<PushCourse, Long> {

    public static final String TABLENAME = "PUSH_COURSE";

    /**
     * Properties of entity PushCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; only _id is flagged as primary key. The last
         * argument is the column name used in queries such as where(Properties._id.eq(x)).
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Cid = new Property(2, int.class, "cid", false, "CID");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Catname = new Property(4, String.class, "catname", false, "CATNAME");
        public final static Property Bgurl = new Property(5, String.class, "bgurl", false, "BGURL");
        public final static Property Fileurl = new Property(6, String.class, "fileurl", false, "FILEURL");
        public final static Property IsSelected = new Property(7, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        public final static Property Icon2 = new Property(10, String.class, "icon2", false, "ICON2");
        public final static Property Icon3 = new Property(11, String.class, "icon3", false, "ICON3");
        public final static Property Id = new Property(12, String.class, "id", false, "ID");
    }


    public PushCourseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Form used by DaoSession, which passes its own cloned config.
     */
    public PushCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields (pid, cid, status, isSelected) get NOT NULL columns; the String fields
        // and _id may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"CID\" INTEGER NOT NULL ," + // 2: cid
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"CATNAME\" TEXT," + // 4: catname
                "\"BGURL\" TEXT," + // 5: bgurl
                "\"FILEURL\" TEXT," + // 6: fileurl
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 7: isSelected
                "\"NAME\" TEXT," + // 8: name
                "\"ICON\" TEXT," + // 9: icon
                "\"ICON2\" TEXT," + // 10: icon2
                "\"ICON3\" TEXT," + // 11: icon3
                "\"ID\" TEXT);"); // 12: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushCourse entity) {
        // Statements are reused, so old bindings are cleared first; any parameter skipped below
        // then goes in as NULL rather than a previous entity's value.
        stmt.clearBindings();
 
        // A null _id stays unbound, letting SQLite pick the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind indices are one higher than Property ordinals: pid has ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getStatus());
 
        String catname = entity.getCatname();
        if (catname != null) {
            stmt.bindString(5, catname);
        }
 
        String bgurl = entity.getBgurl();
        if (bgurl != null) {
            stmt.bindString(6, bgurl);
        }
 
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(7, fileurl);
        }
        // The boolean is stored as 1 or 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(8, entity.getIsSelected() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
 
        String icon2 = entity.getIcon2();
        if (icon2 != null) {
            stmt.bindString(11, icon2);
        }
 
        String icon3 = entity.getIcon3();
        if (icon3 != null) {
            stmt.bindString(12, icon3);
        }
 
        // The String id is a separate TEXT column at bind index 13, apart from the numeric _id
        // key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(13, id);
        }
    }

    /**
     * Same binding for Android's raw SQLiteStatement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushCourse entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getCid());
        stmt.bindLong(4, entity.getStatus());
 
        String catname = entity.getCatname();
        if (catname != null) {
            stmt.bindString(5, catname);
        }
 
        String bgurl = entity.getBgurl();
        if (bgurl != null) {
            stmt.bindString(6, bgurl);
        }
 
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(7, fileurl);
        }
        stmt.bindLong(8, entity.getIsSelected() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
 
        String icon2 = entity.getIcon2();
        if (icon2 != null) {
            stmt.bindString(11, icon2);
        }
 
        String icon3 = entity.getIcon3();
        if (icon3 != null) {
            stmt.bindString(12, icon3);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(13, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is nonzero when they
        // follow other columns, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushCourse readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 0, cursor column 4 supplies catname and
        // column 12 supplies id.
        PushCourse entity = new PushCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // pid
            cursor.getInt(offset + 2), // cid
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // catname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgurl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileurl
            cursor.getShort(offset + 7) != 0, // isSelected
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // icon3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // id
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place instead of creating a new one, reading the same
     * positions as the readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, PushCourse entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setCid(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setCatname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsSelected(cursor.getShort(offset + 7) != 0);
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIcon2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIcon3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * After insert, the generated rowid becomes the entity's _id, so a later update or delete on
     * the same object reaches that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PushCourse entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null, and so does an entity whose _id was never set.
     */
    @Override
    public Long getKey(PushCourse entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Lets greenDAO run update() for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
