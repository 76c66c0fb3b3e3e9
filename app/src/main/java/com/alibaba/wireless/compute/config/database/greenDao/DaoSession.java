/*
 * Builds one database session that owns a DAO for NodeData rows and one for ConfigItem rows, each
 * with its own identity scope of cached entities. The constructor prepares both configs, creates
 * the DAOs and registers them by entity class. clear empties both caches at once. Each public
 * method first offers the call to the instrumentation hook and runs its own body only when the
 * hook declines.
 */
package com.alibaba.wireless.compute.config.database.greenDao;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.compute.runtime.data.NodeData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private static transient ISurgeon $surgeonFlag;

    private final DaoConfig nodeDataDaoConfig;
    private final DaoConfig configItemDaoConfig;
    private final NodeDataDao nodeDataDao;
    private final ConfigItemDao configItemDao;


    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Works on a clone of the map's config, so setting the identity scope type here affects
        // only this session. The map must hold an entry for NodeDataDao, or get returns null and
        // the clone call throws.
        nodeDataDaoConfig = daoConfigMap.get(NodeDataDao.class).clone();
        nodeDataDaoConfig.initIdentityScope(type);

        configItemDaoConfig = daoConfigMap.get(ConfigItemDao.class).clone();
        configItemDaoConfig.initIdentityScope(type);


        nodeDataDao = new NodeDataDao(nodeDataDaoConfig, this);
        configItemDao = new ConfigItemDao(configItemDaoConfig, this);


        // Registration ties each entity class to its DAO, which is how the base session's generic
        // entity methods find the right table.
        registerDao(NodeData.class, nodeDataDao);
        registerDao(ConfigItem.class, configItemDao);
    }

    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook supports id "1", it receives this session and both caches are left untouched
        // here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        nodeDataDaoConfig.clearIdentityScope();
        configItemDaoConfig.clearIdentityScope();
    }


    public NodeDataDao getNodeDataDao() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NodeDataDao) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return nodeDataDao;
    }


    public ConfigItemDao getConfigItemDao() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ConfigItemDao) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return configItemDao;
    }


}
