/*
 * Builds the greenDAO session for the ResourceModelPO table. The constructor clones the shared
 * DaoConfig for ResourceModelPODao, sets up that clone's identity scope, and creates the one DAO.
 * It then registers the DAO under the entity class. clear() empties that scope, and
 * getResourceModelPODao() hands out the DAO.
 */
package com.taobao.message.container.config.db.orm;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final ResourceModelPODao resourceModelPODao;

    private final DaoConfig resourceModelPODaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so the shared map is left alone. If
        // the map has no ResourceModelPODao.class entry, get returns null and the clone call
        // throws.
        resourceModelPODaoConfig = daoConfigMap.get(ResourceModelPODao.class).clone();
        resourceModelPODaoConfig.initIdentityScope(type);

        resourceModelPODao = new ResourceModelPODao(resourceModelPODaoConfig, this);

        registerDao(ResourceModelPO.class, resourceModelPODao);
    }
    
    /**
     * Drops the entities cached in this session's identity scope; rows in the database are not
     * touched.
     */
    public void clear() {
        resourceModelPODaoConfig.clearIdentityScope();
    }

    public ResourceModelPODao getResourceModelPODao() {
        return resourceModelPODao;
    }

}
