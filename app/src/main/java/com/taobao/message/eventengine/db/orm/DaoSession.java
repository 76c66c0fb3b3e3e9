/*
 * Builds the greenDAO session for the event table. It clones the DaoConfig for EventModelDao,
 * gives the clone an identity scope of the requested type, and creates the DAO with it. It then
 * registers the DAO under EventModel so that generic session calls reach it.
 */
package com.taobao.message.eventengine.db.orm;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventModelDaoConfig;

    private final EventModelDao eventModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope belongs to this session and is not shared with other
        // sessions built from the same config map.
        eventModelDaoConfig = daoConfigMap.get(EventModelDao.class).clone();
        eventModelDaoConfig.initIdentityScope(type);

        eventModelDao = new EventModelDao(eventModelDaoConfig, this);

        registerDao(EventModel.class, eventModelDao);
    }
    
    /**
     * Empties only this session's identity scope, so later reads load entities from the database
     * again.
     */
    public void clear() {
        eventModelDaoConfig.clearIdentityScope();
    }

    public EventModelDao getEventModelDao() {
        return eventModelDao;
    }

}
