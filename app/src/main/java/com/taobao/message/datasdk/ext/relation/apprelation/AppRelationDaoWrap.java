/*
 * Runs app relation reads and writes against the per-identifier greenDAO database. Each public
 * method first calls checkDao, which obtains the DAO lazily and caches it; if that fails, reads
 * return an empty list and writes are skipped. Rows come back converted to AppRelation models.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.AppRelationPODao;
import com.taobao.message.db.model.AppRelationPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AppRelationDaoWrap {
    /**
     * Null until the first successful checkDao, then reused for every later call.
     */
    private AppRelationPODao mDao;
    private String mIdentifier;

    public AppRelationDaoWrap(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * The list must not be empty. where() takes one condition plus varargs, so the first condition
     * is split off. An empty list makes remove(0) throw. The id and type of each target are ANDed,
     * and the targets are ORed.
     */
    public List<AppRelation> queryRelationsById(List<Target> targetList) {
        if (checkDao()) {
            QueryBuilder<AppRelationPO> queryBuilder = mDao.queryBuilder();
            List<WhereCondition> conditions = new ArrayList<>();
            for (Target target : targetList) {
                conditions.add(queryBuilder.and(
                    AppRelationPODao.Properties.AppId.eq(target.getTargetId()),
                    AppRelationPODao.Properties.GroupType.eq(target.getTargetType())));
            }
            // Example with three targets: conditions holds c0, c1, c2; c0 is taken off,
            // conditions1 is c1, c2, and the OR becomes or(c0, c1, [c2]). With one target
            // conditions1 is empty and c0 is used alone.
            WhereCondition whereCondition = conditions.remove(0);
            WhereCondition[] conditions1 = conditions.toArray(new WhereCondition[conditions.size()]);
            if (conditions1.length > 0) {
                whereCondition = queryBuilder.or(whereCondition, conditions1[0],
                    Arrays.copyOfRange(conditions1, 1, conditions1.length));
            }
            List<AppRelationPO> list = queryBuilder
                .where(whereCondition)
                .list();
            return AppRelationConvertUtil.poToModelList(list);
        } else {
            return Collections.emptyList();
        }
    }

    public List<AppRelation> listAllRelations() {
        if (checkDao()) {
            return AppRelationConvertUtil.poToModelList(mDao.loadAll());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Matches the row by app id AND group type, then changes only the status of the first match;
     * when nothing matches, nothing is written.
     */
    public void updateRelationStatus(Target target, int status) {
        if (checkDao()) {
            List<WhereCondition> conditions = new ArrayList<>();
            conditions.add(AppRelationPODao.Properties.AppId.eq(target.getTargetId()));
            conditions.add(AppRelationPODao.Properties.GroupType.eq(target.getTargetType()));
            // Splits off the first condition for the where(condition, varargs) form, leaving the
            // group type condition as the single vararg.
            WhereCondition whereCondition = conditions.remove(0);
            WhereCondition[] conditions1 = conditions.toArray(new WhereCondition[conditions.size()]);
            List<AppRelationPO> list = mDao
                    .queryBuilder()
                    .where(whereCondition, conditions1)
                    .list();
            if (list!=null &&list.size()>0){
                AppRelationPO po = list.get(0);
                if(po!=null){
                    po.setStatus(status);
                    mDao.update(po);
                }
            }
        }
    }

    /**
     * Writes all rows with insert-or-replace inside one transaction, so a row whose key already
     * exists is overwritten rather than duplicated.
     */
    public void insertRelations(List<AppRelationPO> appRelationPOS) {
        if (checkDao()) {
            mDao.insertOrReplaceInTx(appRelationPOS.toArray(new AppRelationPO[appRelationPOS.size()]));
        }
    }

    /**
     * Returns true once a DAO is held; any exception while opening the database session is logged
     * and reported as false, and the next call tries again.
     */
    private boolean checkDao() {
        try {
            if (mDao == null) {
                mDao = DatabaseManager.Companion.getInstance(mIdentifier)
                        .getSession()
                        .getAppRelationPODao();
            }
            return true;
        } catch (Exception exp) {
            MessageLog.e("AppRelationDaoWrap", exp.toString());
            return false;
        }
    }
}
