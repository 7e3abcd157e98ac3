/*
 * Ties the five DAOs into one schema at version 1. createAllTables and dropAllTables run each
 * DAO's static table statement. The constructor registers every DAO class so that sessions can
 * build them, and newSession hands out a DaoSession over the same database. DevOpenHelper connects
 * table creation to the first open of the database file.
 */
package com.velrevex.tv.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the open helper call onUpgrade, which here deletes all stored
     * rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CourseDao.createTable(db, ifNotExists);
        CourseDetailDao.createTable(db, ifNotExists);
        MainCourseDao.createTable(db, ifNotExists);
        PushCourseDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CourseDao.dropTable(db, ifExists);
        CourseDetailDao.dropTable(db, ifExists);
        MainCourseDao.dropTable(db, ifExists);
        PushCourseDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class not registered here gets no configuration, so a session cannot provide it.
        registerDaoClass(CourseDao.class);
        registerDaoClass(CourseDetailDao.class);
        registerDaoClass(MainCourseDao.class);
        registerDaoClass(PushCourseDao.class);
        registerDaoClass(VideoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key, so loading the same row twice in one session
        // returns the same object.
        return newSession(IdentityScopeType.Session);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops all tables and creates them anew.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS avoids failing on a missing table. Every table is dropped and recreated,
            // so all stored data is lost on an upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
