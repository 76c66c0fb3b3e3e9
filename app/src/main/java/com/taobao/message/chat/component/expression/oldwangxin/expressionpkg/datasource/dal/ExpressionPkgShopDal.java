/*
 * Writes the shop-link rows of expression packages for one account through its DatabaseManager
 * session. Deletion takes a single entity and does nothing for null; insertion writes a whole list
 * in one transaction; update looks up stored rows by shop id, merges the given entity into each
 * with ExpressionDalHelper, and saves all merged rows in one transaction. Empty lists return at
 * once, and ExpressionPkgMainDal calls these while deleting, inserting and updating packages.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionPkgShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;

public class ExpressionPkgShopDal {

  public void deleteExpressionPkg(String accountId, ExpressionPkgShopEntity entity) {
    // Null means the package has no shop link, so there is nothing to delete.
    if (entity == null) {
      return;
    }
    DatabaseManager.Companion.getInstance(accountId).getSession().getExpressionPkgShopEntityDao()
        .delete(entity);
  }

  public void insertExpressionPkgList(String accountId, List<ExpressionPkgShopEntity> entities) {
    if (entities.isEmpty()) {
      return;
    }
    AbstractDao pkgShopEntityDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgShopEntityDao();
    pkgShopEntityDao.insertInTx(entities);
  }

  public void updateExpressionPkgList(String accountId, List<ExpressionPkgShopEntity> entities) {
    if (entities.isEmpty()) {
      return;
    }
    AbstractDao pkgShopdao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgShopEntityDao();
    List<ExpressionPkgShopEntity> tempList = new ArrayList<>();
    for (int i = 0; i < entities.size(); i++) {
      ExpressionPkgShopEntity expressionPkgShopEntity = entities.get(i);
      QueryBuilder queryBuilder = pkgShopdao.queryBuilder();
      // Matches on shop id alone, so every stored row with that shop id takes the new values.
      queryBuilder.where(ExpressionPkgShopEntityDao.Properties.ShopId.eq(
          expressionPkgShopEntity.getShopId()
      ));
      List<ExpressionPkgShopEntity> shopEntityList = queryBuilder.build().list();
      for (ExpressionPkgShopEntity entity : shopEntityList) {
        ExpressionPkgShopEntity entityNew =
            ExpressionDalHelper.updateExpressionPkgShopEntity(entity, expressionPkgShopEntity);
        tempList.add(entityNew);
      }
    }
    // All merged rows are saved together after the loop.
    pkgShopdao.updateInTx(tempList);
  }
}
