/*
 * Stores and reads one user's expression rows through greenDAO and keeps each row's shop record in
 * step through an ExpressionShopDal. A row is matched by its package id (pid) together with its
 * md5. Every write changes the main table first, then passes the collected non-null shop entities
 * to the shop DAL. Several methods build raw SQL OR-conditions, with md5 values quote-escaped by
 * escapeSqlValue. insertOrUpdateExpressionList splits its input into existing and new rows and
 * then calls updateExpressionList and insertExpressionList, and reads return rows ordered by
 * modify time with their shop records attached by expression id.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;


import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ExpressionMainEntityDao;
import com.taobao.message.db.dao.ExpressionShopEntityDao;
import com.taobao.message.db.helper.ExpressionDalHelper;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class ExpressionMainDal {
    /**
     * Receives the shop-side half of every write this class makes, always after the matching
     * main-table change.
     */
    ExpressionShopDal expressionShopDao = new ExpressionShopDal();

    // Escapes a value that is placed inside single quotes of a raw SQL condition
    private static String escapeSqlValue(String value) {
        // String.valueOf turns a null md5 into the text null. Doubling the quote keeps a value
        // such as a'b inside the literal as 'a''b'.
        return String.valueOf(value).replace("'", "''");
    }

    public void deleteAllExpressionByPackageId(String userId, ExpressionPkg expressionPackage){
        if(expressionPackage == null){
            return;
        }

        // Only a package whose pid equals Integer.MAX_VALUE is deleted. Any other pid returns
        // without touching either table.
        if(expressionPackage.getPid() ==Integer.MAX_VALUE){
            QueryBuilder<ExpressionMainEntity> queryBuilder = DatabaseManager.Companion.getInstance(userId).getSession().getExpressionMainEntityDao().queryBuilder();
            queryBuilder.where(ExpressionMainEntityDao.Properties.Pid.eq(expressionPackage.getPid()));
            // Deletes by SQL without clearing greenDAO's identity scope, so entities already
            // loaded in the session stay in memory.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            expressionShopDao.deleteAllExpressionByPackageId(userId, expressionPackage.shopEntity);
        }
    }

    public void deleteExpressionList(String userId, List<Expression> list) {
        // An empty list returns at once and a null list throws. The empty check also keeps
        // combinedWhere from being null at the where call below.
        if(list.isEmpty()){return;}
        List<ExpressionShopEntity> left = new ArrayList<ExpressionShopEntity>();
        QueryBuilder<ExpressionMainEntity> queryBuilder = DatabaseManager.Companion.getInstance(userId).getSession().getExpressionMainEntityDao().queryBuilder();
        WhereCondition combinedWhere = null;
        for (int i = 0; i < list.size(); i++) {
            Expression expression = list.get(i);
            // Each item adds (pid AND md5). For two items the result is (pid=p1 AND md5=m1) OR
            // (pid=p2 AND md5=m2), so one DELETE removes them all.
            WhereCondition where = queryBuilder.and(ExpressionMainEntityDao.Properties.Pid.eq(expression.getPid()),
                    ExpressionMainEntityDao.Properties.Md5.eq(expression.getMd5()), new WhereCondition[0]);
            if(combinedWhere != null){
                combinedWhere = queryBuilder.or(combinedWhere, where, new WhereCondition[0]);
            }else{
                combinedWhere = where;
            }
            // Shop entities are gathered in the same pass so the shop DAL deletes them in one call
            // after the main rows are gone.
            if(expression.shopEntity != null){
                left.add(expression.shopEntity);
            }
        }
        queryBuilder.where(combinedWhere);
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        expressionShopDao.deleteExpressionList(userId, left);
    }

    public void insertExpressionList(String userId, List<Expression> list) {
        if(list.isEmpty()){return;}
        AbstractDao dao =  DatabaseManager.Companion.getInstance(userId).getSession().getExpressionMainEntityDao();
        Map<String, Expression> expressionMap = new HashMap<String, Expression>();
        StringBuilder bd = new StringBuilder();
        for (int idx = 0; idx < list.size(); idx++) {
            Expression expression = list.get(idx);
            // Builds the same (pid AND md5) OR-chain as raw SQL. This condition is used only after
            // the insert, to find the new rows again.
            bd.append("(")
                    .append(ExpressionMainEntityDao.Properties.Pid.columnName).append("=").append(expression.getPid())
                    .append(" and ")
                    .append(ExpressionMainEntityDao.Properties.Md5.columnName).append("='").append(escapeSqlValue(expression.getMd5())).append("'")
                    .append(")");
            if(idx != list.size() -1){
                bd.append(" or ");
            }
            // The map is keyed by md5 alone, so if two items share an md5 only the later one gets
            // an id back below.
            expressionMap.put(expression.getMd5(), expression);
            // Clearing the id lets the database assign a fresh row id to each inserted row.
            expression.setId(null);
        }
        // Inserts the Expression objects themselves in one transaction through the untyped DAO.
        dao.insertInTx(list);
        List<ExpressionShopEntity> expressionShopEntityList = new ArrayList<ExpressionShopEntity>();

        WhereCondition where = new WhereCondition.StringCondition(bd.toString());
        QueryBuilder<ExpressionMainEntity> hb = dao.queryBuilder();
        hb.where(where);
        // Re-reading the matching rows is how the generated ids reach the Expression objects. Each
        // one's shop entity is queued only once its id is known.
        List<ExpressionMainEntity> listDao = hb.list();
        if(listDao != null){
            for (ExpressionMainEntity entity : listDao) {
                long id = entity.getId();
                Expression expression = expressionMap.get(entity.getMd5());
                if(expression != null){
                    expression.setId(id);
                    if(expression.shopEntity != null){
                        expressionShopEntityList.add(expression.shopEntity);
                    }
                }
            }
        }
        // Shop rows are inserted after the ids are set, so they refer to the new main rows.
        expressionShopDao.insertExpressionList(userId, expressionShopEntityList);

    }

    public void insertOrUpdateExpressionList(String userId, List<Expression> list) {
        if(list.isEmpty()){return;}
        // LinkedHashMap keeps input order for the items that turn out to be new. A repeated md5
        // keeps only its last item.
        Map<String, Expression> expressionMap = new LinkedHashMap<String, Expression>();
        List<Expression> listInsert = new ArrayList<Expression>();
        List<Expression> listUpdate = new ArrayList<Expression>();
        StringBuilder bd = new StringBuilder();
        for (int idx = 0; idx < list.size(); idx++) {
            Expression expression = list.get(idx);
            bd.append("(")
                    .append(ExpressionMainEntityDao.Properties.Md5.columnName).append("='").append(escapeSqlValue(expression.getMd5())).append("'")
                    .append(" and ")
                    .append(ExpressionMainEntityDao.Properties.Pid.columnName).append("=").append(expression.getPid())
                    .append(")");
            if(idx != list.size() -1){
                bd.append(" or ");
            }
            expressionMap.put(expression.getMd5(), expression);
        }

        AbstractDao<ExpressionMainEntity, Long> dao =  DatabaseManager.Companion.getInstance(userId)
                .getSession().getExpressionMainEntityDao();
        WhereCondition where = new WhereCondition.StringCondition(bd.toString());
        QueryBuilder<ExpressionMainEntity> hb = dao.queryBuilder();
        hb.where(where);
        List<ExpressionMainEntity> listExpressionMainEntities = hb.list();
        if(listExpressionMainEntities != null){
            // Example: the input holds A (md5 a, pid 1) and B (md5 b, pid 1), and the table holds
            // row a/1 with id 7. A is removed from the map with id 7 and goes to update. B is left
            // in the map and is inserted.
            for (ExpressionMainEntity entity : listExpressionMainEntities) {
                long id = entity.getId();
                Expression expression = expressionMap.remove(entity.getMd5());
                if(expression != null){
                    expression.setId(id);
                    listUpdate.add(expression);
                }
            }
            listInsert.addAll(expressionMap.values());
            // Updates run before inserts. Both calls return at once on an empty list, so an
            // all-new or all-existing input is handled.
            updateExpressionList(userId, listUpdate);
            insertExpressionList(userId, listInsert);
        }
    }

    /**
     * Returns true if at least one listed (md5, pid) pair has a row whose status is not 3. Rows
     * with status 3 count as absent.
     */
    public boolean isExpressionExist(String userId, List<Expression> list){
        AbstractDao<ExpressionMainEntity, Long> dao =  DatabaseManager.Companion.getInstance(userId).getSession().getExpressionMainEntityDao();
        StringBuilder bd = new StringBuilder();
        for (int idx = 0; idx < list.size(); idx++) {
            bd.append("(")
                    .append(ExpressionMainEntityDao.Properties.Md5.columnName).append("='").append(escapeSqlValue(list.get(idx).getMd5())).append("'")
                    .append(" and ")
                    .append(ExpressionMainEntityDao.Properties.Pid.columnName).append("=").append(list.get(idx).getPid())
                    .append(" and ")
                    .append(ExpressionMainEntityDao.Properties.Status.columnName).append("!=3")
                    .append(")");
            if(idx != list.size() -1){
                bd.append(" or ");
            }
        }
        WhereCondition where = new WhereCondition.StringCondition(bd.toString());
        QueryBuilder<ExpressionMainEntity> hb = dao.queryBuilder();
        hb.where(where);
        // Counts the matching rows with a SELECT COUNT(*) over the same conditions, so existence
        // is decided by row count and no entities are loaded.
        long count = hb.buildCount().count();
        return count > 0;
    }

    public List<Expression> queryExpressionByPackageId(String userId, long packageId, boolean isIncludeWaitForDown) {
        // Passes modifyTime 0 and limit Integer.MAX_VALUE, which returns every row of the package
        // with modifyTime above 0.
        return queryExpressionByPackageId(userId, packageId, 0, Integer.MAX_VALUE, isIncludeWaitForDown);
    }

    public void updateExpressionList(String userId, List<Expression> list) {
        if(list.isEmpty()){return;}
        AbstractDao<ExpressionMainEntity, Long> dao =  DatabaseManager.Companion.getInstance(userId)
                .getSession().getExpressionMainEntityDao();
        List<ExpressionMainEntity> listUpdate = new ArrayList<ExpressionMainEntity>();
        List<ExpressionShopEntity> listShopEntities = new ArrayList<ExpressionShopEntity>();
        for(int idx = 0; idx < list.size(); idx++){
            Expression expression = list.get(idx);
            // Runs one query per item. Every row matching its md5 and pid is refreshed from the
            // Expression by ExpressionDalHelper.
            QueryBuilder<ExpressionMainEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(ExpressionMainEntityDao.Properties.Md5.eq(expression.getMd5()),
                    ExpressionMainEntityDao.Properties.Pid.eq(expression.getPid()));
            List<ExpressionMainEntity> listExpression = queryBuilder.build().list();
            for(ExpressionMainEntity expressionMainEntity : listExpression){
                listUpdate.add(ExpressionDalHelper.updateExpressionMainEntity(expressionMainEntity, expression));
            }
            if(expression.shopEntity != null){
                listShopEntities.add(expression.shopEntity);
            }
        }
        // All changed rows are written in a single transaction, and the shop entities are updated
        // afterwards.
        dao.updateInTx(listUpdate);
        expressionShopDao.updateExpressionList(userId, listShopEntities);
    }

    public void updateExpressionListRoamStatus(String userId, List<Expression> list, final int status) {
        if(list.isEmpty()){return;}
        AbstractDao<ExpressionMainEntity, Long> dao =  DatabaseManager.Companion.getInstance(userId)
                .getSession().getExpressionMainEntityDao();
        List<ExpressionMainEntity> listUpdate = new ArrayList<ExpressionMainEntity>();
        for(int idx = 0; idx < list.size(); idx++){
            Expression expression = list.get(idx);
            // Items without an id are skipped. For the rest, the new status is written onto the
            // caller's Expression before it is copied into the matching rows.
            if(expression.getId() != null){
                expression.setStatus(status);
                QueryBuilder<ExpressionMainEntity> queryBuilder = dao.queryBuilder();
                queryBuilder.where(ExpressionMainEntityDao.Properties.Md5.eq(expression.getMd5()),
                        ExpressionMainEntityDao.Properties.Pid.eq(expression.getPid()));
                List<ExpressionMainEntity> listExpression = queryBuilder.build().list();
                for(ExpressionMainEntity expressionMainEntity : listExpression){
                    listUpdate.add(ExpressionDalHelper.updateExpressionMainEntity(expressionMainEntity, expression));
                }
            }
        }
        // Only the main table changes here. Shop records are left as they are.
        dao.updateInTx(listUpdate);
    }

    public List<Expression> queryExpressionByPackageId(String userId, long packageId, long modifyTime, int limit, boolean isIncludeWaitForDown) {
        List<Expression> list = new ArrayList<Expression>();
        QueryBuilder<ExpressionMainEntity> queryBuilder;
        WhereCondition where;
        StringBuilder stringBuilder = new StringBuilder();
        // Keeps only rows newer than modifyTime. Sorting ascending with a limit means a later call
        // with the largest modifyTime returned continues after it. Example: times 5, 8, 9 with
        // limit 2 give 5 and 8, then modifyTime 8 gives 9. Rows with a time equal to the one
        // passed are skipped.
        stringBuilder.append(ExpressionMainEntityDao.Properties.Pid.columnName).append("=").append(packageId)
                .append(" and ")
                .append(ExpressionMainEntityDao.Properties.ModifyTime.columnName).append(">").append(modifyTime);
        // When the flag is true, rows whose status is 3 are left out of the result.
        if(isIncludeWaitForDown){
            stringBuilder.append(" and ").append(ExpressionMainEntityDao.Properties.Status.columnName).append("!=3");
        }
        AbstractDao<ExpressionMainEntity, Long> dao =  DatabaseManager.Companion.getInstance(userId).getSession().getExpressionMainEntityDao();
        where = new WhereCondition.StringCondition(stringBuilder.toString());
        queryBuilder = dao.queryBuilder();
        queryBuilder.orderAsc(ExpressionMainEntityDao.Properties.ModifyTime);
        queryBuilder.limit(limit);
        queryBuilder.where(where);
        List<ExpressionMainEntity> list2 = queryBuilder.list();
        StringBuilder stringBuilderShopId = new StringBuilder();
        stringBuilderShopId.append(ExpressionShopEntityDao.Properties.ExpressionId.columnName).append(" in (");
        Map<Long, Expression> expressionMap = new HashMap<Long, Expression>();
        if(list2 != null) {
            for (ExpressionMainEntity expressionMainEntity : list2) {
                Expression expression = new Expression(expressionMainEntity);
                // Collects the ids into an IN list and maps each id to its Expression, so shop
                // rows can be attached without a query per item.
                stringBuilderShopId.append(expression.getId()).append(",");
                expressionMap.put(expression.getId(), expression);
                list.add(expression);
            }
        }
        // Returning early here avoids building an empty IN () condition.
        if(list.isEmpty()){return list;}
        // Drops the trailing comma. For ids 4 and 9 the condition becomes expressionId in (4,9).
        stringBuilderShopId.deleteCharAt(stringBuilderShopId.length() -1).append(")");
        AbstractDao<ExpressionShopEntity, Void> dao2 = DatabaseManager.Companion.getInstance(userId).getSession().getExpressionShopEntityDao();
        where = new WhereCondition.StringCondition(stringBuilderShopId.toString());
        QueryBuilder<ExpressionShopEntity> queryBuilder2 = dao2.queryBuilder();
        // The shop query uses the same limit as the main query.
        queryBuilder2.limit(limit);
        queryBuilder2.where(where);
        List<ExpressionShopEntity> listShopEntity = queryBuilder2.list();
        if(listShopEntity != null){
            for(ExpressionShopEntity shopEntity : listShopEntity){
                // A shop row whose id is not among the loaded expressions is ignored. If several
                // shop rows share an id, the last one read is kept.
                Expression expression = expressionMap.get(shopEntity.expressionId);
                if(expression != null){
                    expression.shopEntity = shopEntity;
                }
            }
        }
        return list;
    }
}
