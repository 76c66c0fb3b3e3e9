/*
 * Holds greenDAO state for one connection, with a FolderModelDao built from its own copy of that
 * DAO's config and registered for FolderModel entities.
 */
package com.taobao.message.tree.db.orm;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig FolderModelDaoConfig;

    private final FolderModelDao folderModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so cached entities are not shared
        // with other sessions made from the same config map.
        FolderModelDaoConfig = daoConfigMap.get(FolderModelDao.class).clone();
        FolderModelDaoConfig.initIdentityScope(type);

        folderModelDao = new FolderModelDao(FolderModelDaoConfig, this);

        registerDao(FolderModel.class, folderModelDao);
    }

    /**
     * Empties only the identity cache. No rows are touched.
     */
    public void clear() {
        FolderModelDaoConfig.clearIdentityScope();
    }

    public FolderModelDao getFolderModelDao() {
        return folderModelDao;
    }

}
