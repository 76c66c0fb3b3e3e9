/*
 * Looks up the union rows stored under one key in the given account's database and hands them back
 * in a new list owned by the caller.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionPkgUnionDaoEntityDao;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads union rows for one account.
 */
public class ExpressionPkgUnionDal {

  /**
   * Always returns a non-null list, which is empty when nothing matches the key.
   */
  public List<ExpressionPkgUnionDaoEntity> getExpressionPkgUnionDaoEntitysFromDB(String accountId,
      String key) {
    List<ExpressionPkgUnionDaoEntity> result = new ArrayList<>();

    QueryBuilder queryBuilder =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgUnionDaoEntityDao().queryBuilder();

    // The match is exact: greenDAO's eq gives a Key equal to the given key, with no pattern
    // matching.
    queryBuilder.where(ExpressionPkgUnionDaoEntityDao.Properties.Key.eq(key));

    List<ExpressionPkgUnionDaoEntity> tempList = queryBuilder.list();
    // The rows are copied into result, so the caller never holds the list the query returned.
    if (tempList != null) {
      result.addAll(tempList);
    }
    return result;
  }
}
