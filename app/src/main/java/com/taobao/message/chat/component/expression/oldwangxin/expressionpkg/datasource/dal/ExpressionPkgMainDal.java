/*
 * Reads and writes a per-account store of expression packages: the main package rows, their
 * expressions through ExpressionMainDal, and their shop links through ExpressionPkgShopDal, all
 * reached through DatabaseManager sessions keyed by accountId. Packages are matched to stored rows
 * by roam id when inserting or merging, and by pid or roam id when updating. Inserts write the
 * package first, read it back by roam id, then stamp that row's pid on each expression before
 * writing the expressions. insertOrUpdateExpressionPkgList splits its input into stored and new
 * packages and hands them to the update and insert paths. Every public query method funnels into
 * queryAllPackages, which loads main rows, optionally their expressions, and then attaches shop
 * entities in one extra query.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import android.util.Log;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionPkgMainEntityDao;
import com.taobao.message.db.dao.ExpressionPkgShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class ExpressionPkgMainDal {

  private static final String TAG = "ExpressionPkgMainDao";

  /**
   * Handles expression rows; used here to delete, insert, query and set roam status of expressions
   * by package pid.
   */
  private ExpressionMainDal expressionMainDao = new ExpressionMainDal();
  /**
   * Handles the shop-link rows of packages.
   */
  private ExpressionPkgShopDal expressionPkgShopDao = new ExpressionPkgShopDal();

  /**
   * Clears the account's four expression tables with no pid filter, so unlike
   * deleteExpressionPkgList it also removes packages with pid 1 and 2.
   */
  public void deleteAllExpressionPkg(String accountId) {
    DatabaseManager.Companion.getInstance(accountId).getSession().getExpressionShopEntityDao()
        .deleteAll();
    DatabaseManager.Companion.getInstance(accountId).getSession().getExpressionPkgMainEntityDao()
        .deleteAll();
    DatabaseManager.Companion.getInstance(accountId).getSession().getExpressionMainEntityDao()
        .deleteAll();
    DatabaseManager.Companion.getInstance(accountId).getSession().getExpressionPkgShopEntityDao()
        .deleteAll();
  }

  public void deleteExpressionPkgList(String accountId, List<ExpressionPkg> packageList) {
    // An empty list returns at once; a null list throws on this call.
    if (packageList.isEmpty()) {
      return;
    }
    int i;
    QueryBuilder queryBuilder =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgMainEntityDao().queryBuilder();
    // Grows into one OR of (pid AND roam id) clauses, one per deletable package; for pids 5 and 7
    // it reads (pid=5 and roam=r5) or (pid=7 and roam=r7).
    WhereCondition.StringCondition stringCondition = null;

    for (i = 0; i < packageList.size(); i++) {
      ExpressionPkg expressionPkg = packageList.get(i);
      // packages with pid 1 or 2 are never deleted
      if (expressionPkg.getPid() != 1L
          && expressionPkg.getPid() != 2L) {
        WhereCondition pidCondition =
            ExpressionPkgMainEntityDao.Properties.Pid.eq(expressionPkg.getPid());

        //构建roam条件
        WhereCondition roamIdCondition =
            ExpressionPkgMainEntityDao.Properties.RoamId.eq(expressionPkg.getRoamId());

        //获取合并的pid和roam条件
        WhereCondition combineWhereCondition =
            queryBuilder.and(pidCondition, roamIdCondition);
        if (stringCondition != null) {
          //如果存在前一条件的，则继续拼接or,构造新的where条件
          combineWhereCondition =
              queryBuilder.or(stringCondition, combineWhereCondition);
        }
        stringCondition = (WhereCondition.StringCondition) combineWhereCondition;
        // Expressions and the shop link go per package right away, while the main rows go together
        // in the single delete below.
        expressionMainDao.deleteAllExpressionByPackageId(accountId, expressionPkg);
        expressionPkgShopDao.deleteExpressionPkg(accountId, expressionPkg.shopEntity);
      }
    }
    // The collected condition is always applied to the query. When no package passed the pid
    // check, nothing is deleted.
    if (stringCondition == null) {
      return;
    }
    queryBuilder.where(stringCondition);
    // Runs as one DELETE statement; entities already loaded in the session stay attached.
    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
  }

  public void insertExpressionPkgList(String accountId, List<ExpressionPkg> packageList) {
    if (packageList.isEmpty()) {
      return;
    }
    AbstractDao pkgEntityDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgMainEntityDao();
    // Maps roam id to package so rows read back can be joined to their input; a repeated roam id
    // keeps the last package.
    Map<String, ExpressionPkg> roamMap = new HashMap<>();
    int i;
    // Example: roam ids a and b'c give (col='a') or (col='b''c'), where col is the roam id column
    // name.
    StringBuilder stringCondition = new StringBuilder();
    ArrayList<ExpressionPkgShopEntity> pkgShopEntities = new ArrayList<>();
    for (i = 0; i < packageList.size(); i++) {
      ExpressionPkg expressionPkg = packageList.get(i);
      //构建roam条件
      stringCondition.append("(")
          .append(ExpressionPkgMainEntityDao.Properties.RoamId.columnName)
          .append("='")
          .append(escapeSqlValue(expressionPkg.getRoamId()))
          .append("')");

      if (i != packageList.size() - 1) {//最后一个 不加or
        stringCondition.append(" or ");
      }
      roamMap.put(expressionPkg.getRoamId(), expressionPkg);
    }
    try {//表情分组
      // Errors here are logged and swallowed, so the read-back below still runs and picks up any
      // rows with these roam ids, including ones stored earlier.
      pkgEntityDao.insertInTx(packageList);
    } catch (Throwable e) {
      MessageLog.e("expression", Log.getStackTraceString(e));
    }
    try {
      WhereCondition.StringCondition statusStringCondition =
          new WhereCondition.StringCondition(stringCondition.toString());
      //查询是否刚插入已经存在分组了
      QueryBuilder queryBuilder = pkgEntityDao.queryBuilder();
      queryBuilder.where(statusStringCondition);
      // The pid used below comes from the stored row, not from the input package.
      List<ExpressionPkgMainEntity> mainEntityList = queryBuilder.list();
      //插入Expression:更新分组的主键pid，然后插入表情
      if (mainEntityList != null) {
        for (ExpressionPkgMainEntity expressionPkgMainEntity : mainEntityList) {
          long pkgId = expressionPkgMainEntity.getPid();
          ExpressionPkg temp = roamMap.get(expressionPkgMainEntity.getRoamId());
          if (temp != null) {
            temp.setPid(pkgId);
            if (temp.shopEntity != null) {
              pkgShopEntities.add(temp.shopEntity);
            }
            for (int j = 0; j < temp.expressionList.size(); j++) {//入库的时候，需要把Expression里面的pid先更新
              temp.expressionList.get(j).setPid(pkgId);
            }
            // Expressions are written only after their pid is stamped; a package with no matching
            // row keeps its expressions unwritten.
            expressionMainDao.insertExpressionList(accountId, temp.expressionList);
          }
        }
      }
      // Shop links go in one batch after all packages; an empty list is skipped inside
      // ExpressionPkgShopDal.
      expressionPkgShopDao.insertExpressionPkgList(accountId, pkgShopEntities);
    } catch (Exception e) {
      MessageLog.e(TAG, e);
      // Rethrown after logging, so callers see query and expression-insert failures, unlike the
      // package insert above.
      throw e;
    }
  }

  /**
   * Splits the input by roam id into stored and new packages, updates the stored ones and inserts
   * the rest.
   */
  public void insertOrUpdateExpressionPkgList(String accountId, List<ExpressionPkg> packageList) {

    if (packageList.isEmpty()) {
      return;
    }

    // LinkedHashMap keeps input order for the packages left over as new ones.
    Map<String, ExpressionPkg> roamMap = new LinkedHashMap<>();

    List<ExpressionPkg> addPackageList = new ArrayList<>();
    List<ExpressionPkg> updatePackageList = new ArrayList<>();
    StringBuilder stringCondition = new StringBuilder();
    int i;
    for (i = 0; i < packageList.size(); i++) {
      ExpressionPkg expressionPkg = packageList.get(i);
      //构建roam条件
      stringCondition.append("(")
          .append(ExpressionPkgMainEntityDao.Properties.RoamId.columnName)
          .append("='")
          .append(escapeSqlValue(expressionPkg.getRoamId()))
          .append("')");

      if (i != packageList.size() - 1) {//最后一个 不加or
        stringCondition.append(" or ");
      }
      roamMap.put(expressionPkg.getRoamId(), expressionPkg);
    }
    try {
      AbstractDao pkgEntityDao =
          DatabaseManager.Companion.getInstance(accountId).getSession()
              .getExpressionPkgMainEntityDao();
      WhereCondition.StringCondition statusStringCondition =
          new WhereCondition.StringCondition(stringCondition.toString());
      /**查询是否刚插入已经存在分组了*/
      QueryBuilder queryBuilder = pkgEntityDao.queryBuilder();
      queryBuilder.where(statusStringCondition);
      List<ExpressionPkgMainEntity> mainEntityList = queryBuilder.list();
      /**插入Expression:更新分组的主键pid，然后插入表情*/
      if (mainEntityList != null) {
        for (ExpressionPkgMainEntity expressionPkgMainEntity : mainEntityList) {
          long pkgId = expressionPkgMainEntity.getPid();
          // remove, not get, so each matched roam id leaves the map and what remains are the new
          // packages; a second row with the same roam id finds nothing.
          ExpressionPkg temp = roamMap.remove(expressionPkgMainEntity.getRoamId());
          if (temp != null) {
            temp.setPid(pkgId);
            // Loads the stored expressions of this pid so their ids can be reused below.
            List<Expression> tempList = expressionMainDao.queryExpressionByPackageId(
                accountId, temp.getPid(), false);
            // Maps md5 to stored expression id; expressions with an empty md5 are left out, and a
            // repeated md5 keeps the last id.
            Map<String, Long> existExpressionMd5IdMap = new HashMap<>();
            if (tempList != null) {
              for (Expression expression : tempList) {
                if (expression != null && !TextUtils.isEmpty(expression.getMd5())) {//保留已有action
                  existExpressionMd5IdMap.put(expression.getMd5(), expression.getId());
                }
              }
            }
            //入库的时候，需要把Expression里面的pid先更新
            for (int j = 0; j < temp.expressionList.size(); j++) {
              temp.expressionList.get(j).setPid(pkgId);
              // An incoming expression whose md5 is already stored takes that stored id instead of
              // keeping its own.
              if (existExpressionMd5IdMap.containsKey(temp.expressionList.get(j).getMd5())) {
                temp.expressionList.get(j).setId(existExpressionMd5IdMap.get(temp.expressionList
                    .get(j).getMd5()));
              }
            }
            updatePackageList.add(temp);
          }
        }
      }
      addPackageList.addAll(roamMap.values());
      // Order: merge stored packages with overwrite, set their roam status and their expressions'
      // status to 2, then insert the new packages.
      updateExpressionPkgList(accountId, updatePackageList, true);
      updateExpressionPkgListRoamStatus(accountId, updatePackageList, 2);
      insertExpressionPkgList(accountId, addPackageList);
    } catch (Exception e) {
      MessageLog.e(TAG, e);
      throw e;
    }
  }

  /**
   * All packages whose status is not 3, each with its expressions.
   */
  public List<ExpressionPkg> queryAllLocalPackages(String accountId) {
    return queryAllPackages(accountId, Integer.MAX_VALUE, true, 0L,
        Integer.MAX_VALUE, true, true);
  }

  /**
   * All packages with their expressions and no status filter.
   */
  public List<ExpressionPkg> queryAllPackages(String accountId) {
    return queryAllPackages(accountId, Integer.MAX_VALUE, true, 0L,
        Integer.MAX_VALUE, true, false);
  }

  /**
   * Returns the first match for pid, or null; rows with status 3 are excluded.
   */
  public ExpressionPkg queryLocalPackageById(String accountId, Long pid) {
    List<ExpressionPkg> pkgList = queryAllPackages(accountId, pid, true, 0L,
        Integer.MAX_VALUE, true, true);
    if (pkgList == null || pkgList.isEmpty()) {
      return null;
    }
    return pkgList.get(0);
  }

  public ExpressionPkg queryLocalPackageByIdWithoutList(String accountId, Long pid) {
    List<ExpressionPkg> pkgList = queryAllPackages(accountId, pid, true, 0L,
        Integer.MAX_VALUE, false, true);
    if (pkgList == null || pkgList.isEmpty()) {
      return null;
    }
    return pkgList.get(0);
  }

  /**
   * Same as queryLocalPackageById but without the status filter.
   */
  public ExpressionPkg queryPackageById(String accountId, Long pid) {
    List<ExpressionPkg> pkgList = queryAllPackages(accountId, pid, true, 0L,
        Integer.MAX_VALUE, true, false);
    if (pkgList == null || pkgList.isEmpty()) {
      return null;
    }
    return pkgList.get(0);
  }

  public ExpressionPkg queryPackageByIdWithoutList(String accountId, Long pid) {
    List<ExpressionPkg> pkgList = queryAllPackages(accountId, pid, true, 0L,
        Integer.MAX_VALUE, false, false);
    if (pkgList == null || pkgList.isEmpty()) {
      return null;
    }
    return pkgList.get(0);
  }

  /**
   * For each package, merges every stored row whose pid or roam id matches into it through
   * ExpressionDalHelper, then saves the merged rows and updates shop links by shop id.
   */
  public void updateExpressionPkgList(String accountId, List<ExpressionPkg> expressionPkgList,
      boolean isOverwrite) {
    if (expressionPkgList.isEmpty()) {
      return;
    }
    AbstractDao pkgDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgMainEntityDao();
    List<ExpressionPkgShopEntity> shopEntityList = new ArrayList<>();
    List<ExpressionPkgMainEntity> mainEntityList = new ArrayList<>();
    for (int i = 0; i < expressionPkgList.size(); i++) {
      ExpressionPkg expressionPkg = expressionPkgList.get(i);
      // Example: pid 9 and roam id r1 give (pid=9 or roam='r1'), using the real column names.
      WhereCondition.StringCondition statusStringCondition = new WhereCondition.StringCondition(
          "(" + ExpressionPkgMainEntityDao.Properties.Pid.columnName
              + "=" + expressionPkg.getPid()
              + " or "
              + ExpressionPkgMainEntityDao.Properties.RoamId.columnName
              + "='" + escapeSqlValue(expressionPkg.getRoamId())
              + "')"
      );
      //查询分组并更新
      QueryBuilder queryBuilder = pkgDao.queryBuilder();
      queryBuilder.where(
          statusStringCondition
      );
      List<ExpressionPkgMainEntity> tempList =
          queryBuilder.build()
              .list();

      for (ExpressionPkgMainEntity entity : tempList) {
        ExpressionPkgMainEntity entityNew =
            ExpressionDalHelper.updateExpressionPkgMainEntity(entity, expressionPkg, isOverwrite);
        mainEntityList.add(entityNew);
      }
      if (expressionPkg.shopEntity != null) {
        shopEntityList.add(expressionPkg.shopEntity);
      }
    }
    // One updateInTx covers the rows of every package in the list.
    pkgDao.updateInTx(mainEntityList);
    expressionPkgShopDao.updateExpressionPkgList(accountId, shopEntityList);
  }

  /**
   * Sets status on each package object, merges it into rows matching both pid and roam id, and
   * passes the same status to its expressions.
   */
  public void updateExpressionPkgListRoamStatus(String accountId,
      List<ExpressionPkg> expressionPkgList, int status) {
    if (expressionPkgList.isEmpty()) {
      return;
    }
    AbstractDao pkgDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgMainEntityDao();
    List<ExpressionPkgMainEntity> mainEntityList = new ArrayList<>();
    for (int i = 0; i < expressionPkgList.size(); i++) {
      ExpressionPkg temp = expressionPkgList.get(i);
      // The caller's package object is changed in place, before it is passed to the merge.
      temp.setStatus(status);

      //查询分组并更新
      QueryBuilder queryBuilder = pkgDao.queryBuilder();
      queryBuilder.where(
          ExpressionPkgMainEntityDao.Properties.Pid.eq(temp.getPid()),
          ExpressionPkgMainEntityDao.Properties.RoamId.eq(temp.getRoamId())
      );
      List<ExpressionPkgMainEntity> tempList =
          queryBuilder.build()
              .list();
      for (ExpressionPkgMainEntity entity : tempList) {
        ExpressionPkgMainEntity entityNew =
            ExpressionDalHelper.updateExpressionPkgMainEntity(entity, temp, false);
        mainEntityList.add(entityNew);
      }
      // Expression status is written per package, before the package rows, which are saved
      // together at the end.
      expressionMainDao.updateExpressionListRoamStatus(accountId, temp.expressionList, status);
    }
    pkgDao.updateInTx(mainEntityList);
  }

  /**
   * Packages modified after modifyTime, at most limit rows, with status 3 excluded.
   */
  public List<ExpressionPkg> queryAllLocalPackages(String accountId, long modifyTime, int limit) {
    return queryAllPackages(accountId, Integer.MAX_VALUE, true, modifyTime, limit, true, true);
  }

  public List<ExpressionPkg> queryAllPackages(String accountId, long modifyTime, int limit) {
    return queryAllPackages(accountId, Integer.MAX_VALUE, true, modifyTime, limit, true, false);
  }

  /**
   * Loads package rows filtered by modify time, pid and status, then fills in expressions and shop
   * entities.
   */
  public List<ExpressionPkg> queryAllPackages(String accountId, long pid, boolean desc,
      long modifyTime, int limit, boolean isGetExpressionList, boolean isShowLocal) {
    List<ExpressionPkg> pkgList = new ArrayList<>();
    Map<Long, ExpressionPkg> pkgMap = new LinkedHashMap<>();
    AbstractDao pkgEntityDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgMainEntityDao();

    StringBuilder condition = new StringBuilder();
    // desc true keeps rows with modify time above modifyTime, false keeps those at or below it;
    // the sort below is ascending either way.
    if (desc) { //大于
      condition.append(ExpressionPkgMainEntityDao.Properties.ModifyTime.columnName)
          .append(">").append(modifyTime);
    } else { //小于
      condition.append(ExpressionPkgMainEntityDao.Properties.ModifyTime.columnName)
          .append("<=").append(modifyTime);
    }
    // Example: desc true, modifyTime 0, pid 4 and isShowLocal true build modifyTime>0 and pid=4
    // and status!=3, using the column names.
    if (pid != Integer.MAX_VALUE) {//如果pid=IntegerMax，则查询所有分组
      condition.append(" and ").append(ExpressionPkgMainEntityDao.Properties.Pid.columnName)
          .append("=")
          .append(pid);
    }
    if (isShowLocal) {
      condition.append(" and ")
          .append(ExpressionPkgMainEntityDao.Properties.Status.columnName)
          .append("!=").append(3);
    }
    WhereCondition.StringCondition stringCondition =
        new WhereCondition.StringCondition(condition.toString());
    QueryBuilder queryBuilder = pkgEntityDao.queryBuilder();
    queryBuilder.orderAsc(ExpressionPkgMainEntityDao.Properties.ModifyTime
    );
    // limit caps package rows, not expressions.
    queryBuilder.limit(limit);
    queryBuilder.where(stringCondition);
    List<ExpressionPkgMainEntity> mainEntityList = queryBuilder.list();

    StringBuilder stringBuilder = new StringBuilder();
    // Collects the loaded pids into an IN list so shop entities come from one query.
    stringBuilder.append(ExpressionPkgShopEntityDao.Properties.Pid.columnName).append(" in (");

    if (mainEntityList != null) {
      for (ExpressionPkgMainEntity expressionPkgMainEntity : mainEntityList) {
        ExpressionPkg temp = new ExpressionPkg(expressionPkgMainEntity);
        stringBuilder.append(temp.getPid()).append(",");
        // Keyed by pid in load order, so the returned list follows ascending modify time.
        pkgMap.put(temp.getPid(), temp);
        if (isGetExpressionList) {
          // isShowLocal is passed on, so the expression query gets the same local flag.
          List<Expression> expressionList = expressionMainDao.queryExpressionByPackageId(
              accountId, temp.getPid(), isShowLocal);
          temp.expressionList.addAll(expressionList);
        }
      }
    }

    // Returning here also keeps the IN list from being used with no values.
    if (pkgMap.isEmpty()) {
      return pkgList;
    }

    // Drops the trailing comma: pids 3 and 8 give pid in (3,8).
    stringBuilder.deleteCharAt(stringBuilder.length() - 1).append(")");

    AbstractDao shopEntityDao =
        DatabaseManager.Companion.getInstance(accountId).getSession()
            .getExpressionPkgShopEntityDao();

    WhereCondition.StringCondition shopStringCondition =
        new WhereCondition.StringCondition(stringBuilder.toString());

    QueryBuilder shopQueryBuilder = shopEntityDao.queryBuilder();
    shopQueryBuilder.where(shopStringCondition);
    List<ExpressionPkgShopEntity> shopEntityList = shopQueryBuilder.list();
    if (shopEntityList != null) {
      for (ExpressionPkgShopEntity expressionPkgShopEntity : shopEntityList) {
        // Shop entities are matched by pid; one whose pid was not loaded is ignored, and for a
        // repeated pid the last one wins.
        ExpressionPkg temp = pkgMap.get(expressionPkgShopEntity.pid);
        if (temp != null) {
          temp.shopEntity = expressionPkgShopEntity;
        }
      }
    }
    pkgList.addAll(pkgMap.values());
    return pkgList;
  }

  public List<ExpressionPkg> queryAllLocalPackagesWithoutList(String accountId) {
    return queryAllPackages(accountId, Integer.MAX_VALUE, true, 0L,
        Integer.MAX_VALUE, false, true);
  }

  public List<ExpressionPkg> queryAllPackagesWithoutList(String accountId) {
    return queryAllPackages(accountId, Integer.MAX_VALUE, true, 0L,
        Integer.MAX_VALUE, false, false);
  }

  // Doubles single quotes so the value can sit inside a quoted SQL literal.
  private static String escapeSqlValue(String value) {
    // Example: b'c becomes b''c; a null value stays null, and StringBuilder then writes it as the
    // text null.
    return value == null ? null : value.replace("'", "''");
  }
}
