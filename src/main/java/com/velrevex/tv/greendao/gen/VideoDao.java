/*
 * Maps Video objects to the VIDEO table for greenDAO: it creates and drops the table, binds fields
 * into statements, and rebuilds Video objects from cursor rows. The ten columns in Properties fix
 * the order used by CREATE TABLE, by both bindValues overloads at ordinal + 1, and by both
 * readEntity methods at offset + ordinal. A change to any column therefore has to be made in all
 * of these places.
 */
package com.velrevex.tv.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrevex.tv.greendao.bean.Video;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO".
*/
public class VideoDao extends AbstractDao<Video, Long> {

    public static final String TABLENAME = "VIDEO";

    /**
     * Properties of entity Video.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Video.queryVideo, deleteByKey and update all match rows through _id.eq(...); _id is the
         * only key column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Fileurl = new Property(1, String.class, "fileurl", false, "FILEURL");
        public final static Property Is_free = new Property(2, int.class, "is_free", false, "IS_FREE");
        public final static Property Is_pay = new Property(3, int.class, "is_pay", false, "IS_PAY");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Fileurl500 = new Property(5, String.class, "fileurl500", false, "FILEURL500");
        public final static Property Fileurl1000 = new Property(6, String.class, "fileurl1000", false, "FILEURL1000");
        public final static Property Fileurl2000 = new Property(7, String.class, "fileurl2000", false, "FILEURL2000");
        public final static Property Page = new Property(8, int.class, "page", false, "PAGE");
        public final static Property Lists = new Property(9, int.class, "lists", false, "LISTS");
    }


    public VideoDao(DaoConfig config) {
        super(config);
    }
    
    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table does not make the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // is_free, is_pay, page and lists are int fields and so NOT NULL; the URL columns allow
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"FILEURL\" TEXT," + // 1: fileurl
                "\"IS_FREE\" INTEGER NOT NULL ," + // 2: is_free
                "\"IS_PAY\" INTEGER NOT NULL ," + // 3: is_pay
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"FILEURL500\" TEXT," + // 5: fileurl500
                "\"FILEURL1000\" TEXT," + // 6: fileurl1000
                "\"FILEURL2000\" TEXT," + // 7: fileurl2000
                "\"PAGE\" INTEGER NOT NULL ," + // 8: page
                "\"LISTS\" INTEGER NOT NULL );"); // 9: lists
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Video entity) {
        // Clears earlier bindings because the statement is reused; a null String skipped below is
        // then written as NULL. For example, a null _id and a fileurl of "a" leave index 1 unbound
        // and bind "a" at index 2.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(2, fileurl);
        }
        // int fields are always bound; a Video parsed from JSON without is_free therefore stores
        // 0.
        stmt.bindLong(3, entity.getIs_free());
        stmt.bindLong(4, entity.getIs_pay());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String fileurl500 = entity.getFileurl500();
        if (fileurl500 != null) {
            stmt.bindString(6, fileurl500);
        }
 
        String fileurl1000 = entity.getFileurl1000();
        if (fileurl1000 != null) {
            stmt.bindString(7, fileurl1000);
        }
 
        String fileurl2000 = entity.getFileurl2000();
        if (fileurl2000 != null) {
            stmt.bindString(8, fileurl2000);
        }
        // page and lists go to indices 9 and 10, the last two columns.
        stmt.bindLong(9, entity.getPage());
        stmt.bindLong(10, entity.getLists());
    }

    /**
     * Same binding for Android's SQLiteStatement; any change must match the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Video entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(2, fileurl);
        }
        stmt.bindLong(3, entity.getIs_free());
        stmt.bindLong(4, entity.getIs_pay());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String fileurl500 = entity.getFileurl500();
        if (fileurl500 != null) {
            stmt.bindString(6, fileurl500);
        }
 
        String fileurl1000 = entity.getFileurl1000();
        if (fileurl1000 != null) {
            stmt.bindString(7, fileurl1000);
        }
 
        String fileurl2000 = entity.getFileurl2000();
        if (fileurl2000 != null) {
            stmt.bindString(8, fileurl2000);
        }
        stmt.bindLong(9, entity.getPage());
        stmt.bindLong(10, entity.getLists());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset, the first of this entity's columns; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Arguments match the full Video constructor in column order; with offset 0, column 8 is
        // page and column 9 is lists.
        Video entity = new Video( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileurl
            cursor.getInt(offset + 2), // is_free
            cursor.getInt(offset + 3), // is_pay
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileurl500
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileurl1000
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileurl2000
            cursor.getInt(offset + 8), // page
            cursor.getInt(offset + 9) // lists
        );
        return entity;
    }
     
    /**
     * Overwrites every stored field of an existing Video in place, reading the same positions as
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileurl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_free(cursor.getInt(offset + 2));
        entity.setIs_pay(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileurl500(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileurl1000(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileurl2000(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPage(cursor.getInt(offset + 8));
        entity.setLists(cursor.getInt(offset + 9));
     }
    
    /**
     * Writes the new rowid into _id so later update or delete calls on this object reach the
     * inserted row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Video entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, otherwise its _id, which may itself be null before insert.
     */
    @Override
    public Long getKey(Video entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * true lets greenDAO update Video rows, which Video.update relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
