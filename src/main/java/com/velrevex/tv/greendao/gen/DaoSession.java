/*
 * Wires five DAOs, one per entity table, onto a single database, each with its own copy of its
 * configuration and an identity scope of the requested type. The constructor keeps a fixed order:
 * clone each config, initialise its scope, create the DAOs, then register them by entity class so
 * the base session can route entity-typed calls to the right DAO. clear() empties all five
 * identity scopes so later loads read rows from the database rather than returning cached objects.
 */
package com.velrevex.tv.greendao.gen;

import com.velrevex.tv.greendao.bean.Course;
import com.velrevex.tv.greendao.bean.CourseDetail;
import com.velrevex.tv.greendao.bean.MainCourse;
import com.velrevex.tv.greendao.bean.PushCourse;
import com.velrevex.tv.greendao.bean.Video;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseDaoConfig;
    private final DaoConfig courseDetailDaoConfig;
    private final DaoConfig mainCourseDaoConfig;
    private final DaoConfig pushCourseDaoConfig;
    private final DaoConfig videoDaoConfig;

    private final CourseDao courseDao;
    private final CourseDetailDao courseDetailDao;
    private final MainCourseDao mainCourseDao;
    private final PushCourseDao pushCourseDao;
    private final VideoDao videoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope initialised next
        // belongs to this session and not to the shared map entry.
        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        courseDetailDaoConfig = daoConfigMap.get(CourseDetailDao.class).clone();
        courseDetailDaoConfig.initIdentityScope(type);

        mainCourseDaoConfig = daoConfigMap.get(MainCourseDao.class).clone();
        mainCourseDaoConfig.initIdentityScope(type);

        pushCourseDaoConfig = daoConfigMap.get(PushCourseDao.class).clone();
        pushCourseDaoConfig.initIdentityScope(type);

        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        // DAOs are created only after their configs hold a scope, since each DAO takes its config
        // at construction.
        courseDao = new CourseDao(courseDaoConfig, this);
        courseDetailDao = new CourseDetailDao(courseDetailDaoConfig, this);
        mainCourseDao = new MainCourseDao(mainCourseDaoConfig, this);
        pushCourseDao = new PushCourseDao(pushCourseDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);

        // Maps each entity class to its DAO; the session's generic entity methods can only handle
        // classes registered here.
        registerDao(Course.class, courseDao);
        registerDao(CourseDetail.class, courseDetailDao);
        registerDao(MainCourse.class, mainCourseDao);
        registerDao(PushCourse.class, pushCourseDao);
        registerDao(Video.class, videoDao);
    }
    
    /**
     * Drops cached entities only; rows in the database are untouched.
     */
    public void clear() {
        courseDaoConfig.getIdentityScope().clear();
        courseDetailDaoConfig.getIdentityScope().clear();
        mainCourseDaoConfig.getIdentityScope().clear();
        pushCourseDaoConfig.getIdentityScope().clear();
        videoDaoConfig.getIdentityScope().clear();
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public CourseDetailDao getCourseDetailDao() {
        return courseDetailDao;
    }

    public MainCourseDao getMainCourseDao() {
        return mainCourseDao;
    }

    public PushCourseDao getPushCourseDao() {
        return pushCourseDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

}
