/*
 * Stores the shop entities of expressions for one account in the table behind
 * ExpressionShopEntityDao. Rows can be deleted for a whole package pid, deleted as a given list,
 * inserted as a batch, or updated by finding stored rows with the same pid and expression id and
 * merging the new values into each through ExpressionDalHelper. Each list method returns at once
 * on an empty list, and each list write runs inside one transaction.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;

public class ExpressionShopDal {

  /**
   * Deletes every row whose pid equals the package entity's pid, in one DELETE statement; a null
   * entity does nothing.
   */
  public void deleteAllExpressionByPackageId(String accountId, ExpressionPkgShopEntity entity) {
    if (entity == null) {
      return;
    }
    QueryBuilder queryBuilder =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionShopEntityDao().queryBuilder();
    queryBuilder.where(
        ExpressionShopEntityDao.Properties.Pid.eq(entity.getPid())
    );
    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
  }

  public void deleteExpressionList(String accountId, List<ExpressionShopEntity> entities) {
    if (entities.isEmpty()) {
      return;
    }
    List<Long> idList = new ArrayList<>();
    for (int i = 0; i < entities.size(); i++) {
      ExpressionShopEntity entity = entities.get(i);
      if (entity != null) {
        idList.add(entity.expressionId);
      }
    }
    // The given entities are deleted together in one transaction.
    DatabaseManager.Companion.getInstance(accountId).getSession().getExpressionShopEntityDao()
        .deleteInTx(entities);
  }

  public void insertExpressionList(String accountId, List<ExpressionShopEntity> entities) {
    if (entities.isEmpty()) {
      return;
    }
    AbstractDao expressionShopEntityDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionShopEntityDao();
    expressionShopEntityDao.insertInTx(entities);
  }

  public void updateExpressionList(String accountId, List<ExpressionShopEntity> entities) {
    if (entities.isEmpty()) {
      return;
    }
    AbstractDao dao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionShopEntityDao();
    List<ExpressionShopEntity> tempList = new ArrayList<>();
    for (int i = 0; i < entities.size(); i++) {
      ExpressionShopEntity ex = entities.get(i);
      QueryBuilder queryBuilder = dao.queryBuilder();

      // Both pid and expression id must match, so an entity only updates rows of its own package.
      queryBuilder.where(
          ExpressionShopEntityDao.Properties.Pid.eq(ex.getPid()),
          ExpressionShopEntityDao.Properties.ExpressionId.eq(ex.getExpressionId()));
      for (ExpressionShopEntity entity : (List<ExpressionShopEntity>) queryBuilder.build().list()) {
        ExpressionShopEntity entityNew =
            ExpressionDalHelper.updateExpressionShopEntity(entity, ex);
        tempList.add(entityNew);
      }
    }
    // All merged rows are saved in one transaction after the loop; if nothing matched, the list is
    // empty.
    dao.updateInTx(tempList);
  }
}
