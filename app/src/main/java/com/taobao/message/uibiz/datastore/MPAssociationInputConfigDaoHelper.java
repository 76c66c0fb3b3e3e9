/*
 * Stores and reads association-input config rows through greenDAO, bound to one database chosen by
 * identifier and to one bizType. Each public method fetches the DaoSession anew from
 * DatabaseManager. When the session is null, the method logs and then returns null or writes
 * nothing. Single-row lookups, updates, inserts and deletes match on TargetId together with the
 * helper's bizType, and every write stamps that bizType onto the row. Records cross the boundary
 * through convertPOToDO and convertDOToPO, and insert and update first read the stored row so the
 * converted record reuses its primary key.
 */
package com.taobao.message.uibiz.datastore;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.AssociationInputConfigPODao;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.model.AssociationInputConfigPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MPAssociationInputConfigDaoHelper {
  /**
   * Selects which database DatabaseManager returns a session for; it is fixed at construction and
   * shared by every call.
   */
  private final String identifier;
  /**
   * Added as a filter to each by-target query and written into each converted record; it is never
   * read back from a stored row.
   */
  private final String bizType;
  private static final String TAG = "AssociatingInputConfigD";


  public MPAssociationInputConfigDaoHelper(String identifier, String bizType){
    this.identifier = identifier;
    this.bizType = bizType;
  }

  /** query first limit MPAssociationInputConfig from database
   **/
  public List<MPAssociationInputConfig> queryConfigs(int limits) {
    DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
    if(session == null){
      MessageLog.e(TAG, "queryConfigs: daoSession is null" );
      return null;
    }
    QueryBuilder<AssociationInputConfigPO> queryBuilder = session.getAssociationInputConfigPODao().queryBuilder();
    // Rows come newest LastRequestTime first, capped at limits rows; for example, limits 3 over
    // five stored rows returns the three with the latest LastRequestTime.
    queryBuilder.orderDesc(AssociationInputConfigPODao.Properties.LastRequestTime)
        .limit(limits);

    List<AssociationInputConfigPO> associationInputConfigPOSet = queryBuilder.list();
    if (associationInputConfigPOSet == null){
      return null;
    }

    // Rows are converted in query order, so the returned list keeps the descending LastRequestTime
    // order.
    List<MPAssociationInputConfig> menus = new ArrayList<>(associationInputConfigPOSet.size());
    for (AssociationInputConfigPO config : associationInputConfigPOSet){
      menus.add(convertPOToDO(config));
    }

    return menus;
  }

  /**
   * query MPAssociationInputConfig from database by target
   */

  public MPAssociationInputConfig queryConfig(String targetId) {
    DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
    if(session == null){
      MessageLog.e(TAG, "queryConfig: daoSession is null" );
      return null;
    }
    QueryBuilder<AssociationInputConfigPO> queryBuilder = session.getAssociationInputConfigPODao().queryBuilder();
    // The two where calls are joined with AND, so only a row for this target under this helper's
    // bizType matches.
    queryBuilder.where(AssociationInputConfigPODao.Properties.TargetId.eq(targetId))
        .where(AssociationInputConfigPODao.Properties.BizType.eq(this.bizType));

    // greenDAO's unique() returns null when nothing matches and throws if more than one row does,
    // so a (TargetId, bizType) pair is expected to name at most one row.
    AssociationInputConfigPO configPO = queryBuilder.unique();
    if (configPO == null){
      return null;
    }

    return convertPOToDO(configPO);
  }

  /**
   * update MPAssociationInputConfig in database
   */
  public void updateConfig(MPAssociationInputConfig config){
    if (config == null){
      MessageLog.e(TAG, "updateConfig: config is null" );
      return;
    }
    DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
    if(session == null){
      MessageLog.e(TAG, "updateConfig: daoSession is null" );
      return;
    }
    AssociationInputConfigPODao dao = session.getAssociationInputConfigPODao();
    QueryBuilder<AssociationInputConfigPO> queryBuilder  = dao.queryBuilder()
        .where(AssociationInputConfigPODao.Properties.TargetId.eq(config.getTargetId()))
        .where(AssociationInputConfigPODao.Properties.BizType.eq(this.bizType));
    AssociationInputConfigPO configPO = queryBuilder.unique();
    // The converted PO carries no id. The id is copied from the stored row so that
    // update targets that row.
    AssociationInputConfigPO po = convertDOToPO(config);
    if (configPO != null){
      po.setId(configPO.getId());
    }
    // update matches by primary key, so it changes the stored row whose id was copied above rather
    // than adding one.
    dao.update(po);
  }

  /**
   * delete MPAssociationInputConfig from database by target
   */
  public void deleteConfig(String targetId){
    DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
    if(session == null){
      MessageLog.e(TAG, "deleteConfig: daoSession is null" );
      return;
    }
    QueryBuilder<AssociationInputConfigPO> queryBuilder = session.getAssociationInputConfigPODao().queryBuilder();
    queryBuilder.where(AssociationInputConfigPODao.Properties.TargetId.eq(targetId))
        .where(AssociationInputConfigPODao.Properties.BizType.eq(this.bizType));
    // Runs one SQL DELETE for all matching rows; entities already held in the session's identity
    // scope are left in place rather than detached.
    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
  }

  /**
   * insert MPAssociationInputConfig into database, replacing an existing row for the same target
   */
  public void insertConfig(MPAssociationInputConfig config){
    if (config == null){
      MessageLog.e(TAG, "insertConfig: config is null" );
      return;
    }
    DaoSession session = DatabaseManager.Companion.getInstance(identifier).getSession();
    if(session == null){
      MessageLog.e(TAG, "updateConfig: daoSession is null" );
      return;
    }
    AssociationInputConfigPODao dao = session.getAssociationInputConfigPODao();
    QueryBuilder<AssociationInputConfigPO> queryBuilder  = dao.queryBuilder()
        .where(AssociationInputConfigPODao.Properties.TargetId.eq(config.getTargetId()))
        .where(AssociationInputConfigPODao.Properties.BizType.eq(this.bizType));
    AssociationInputConfigPO po = convertDOToPO(config);
    AssociationInputConfigPO dbConfig = queryBuilder.unique();
    // Copying the stored id makes insertOrReplace overwrite that row. With no stored row, the id
    // from convertDOToPO stays unset and a new row is written.
    if (dbConfig != null){
      po.setId(dbConfig.getId());
    }

    dao.insertOrReplace(po);
  }

  /**
   * convert AssociationInputConfigPO to MPAssociationInputConfig
   */
  private MPAssociationInputConfig convertPOToDO(AssociationInputConfigPO po){
    // bizType is not carried across; the result holds only enable, extra, targetId,
    // lastRequestTime and requestInterval.
    MPAssociationInputConfig config = new MPAssociationInputConfig();
    config.setEnable(po.isEnable());
    config.setExtra(po.getExtra());
    config.setTargetId(po.getTargetId());
    config.setLastRequestTime(po.getLastRequestTime());
    config.setRequestInterval(po.getRequestInterval());
    return config;
  }

  /**
   * convert MPAssociationInputConfig to AssociationInputConfigPO
   */
  private AssociationInputConfigPO convertDOToPO(MPAssociationInputConfig dO){
    // The id is left unset here; updateConfig and insertConfig copy in the stored id afterwards.
    // bizType comes from this helper, not from the input.
    AssociationInputConfigPO po = new AssociationInputConfigPO();
    po.setEnable(dO.isEnable());
    po.setExtra(dO.getExtra());
    po.setTargetId(dO.getTargetId());
    po.setBizType(this.bizType);
    po.setLastRequestTime(dO.getLastRequestTime());
    po.setRequestInterval(dO.getRequestInterval());
    return po;
  }
}
