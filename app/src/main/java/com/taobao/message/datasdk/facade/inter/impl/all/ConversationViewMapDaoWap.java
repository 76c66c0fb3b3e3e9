/*
 * Reads and writes one identity's greenDAO table of conversation view-map rows, converting between
 * ConversationViewMap models and ConversationViewMapPo rows. Each public call gets the session
 * from DatabaseManager for the stored identity, so the only state kept between calls is that
 * identity string. Writes go through insertOrReplace and delete, each of which runs one
 * transaction. Reads can return up to 1000 rows, rows by conversation code, rows matching target
 * keys in batches, or a page ordered by last message time. Rows are turned into models through
 * convertConversationViewMap, and models into rows through convertConversationViewMapPo, which
 * also fills the two pinyin fields.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import android.util.Log;

import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.db.condition.builder.ConditionBuilder;
import com.taobao.message.db.dao.ConversationViewMapPoDao;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.tools.condition.AndCondition;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.tools.condition.OperatorEnum;
import com.taobao.message.kit.tools.condition.OrCondition;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.taobao.message.pelviren.PelviRenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Per-identity wrapper for the view-map table. Every method returns early, null or no-op, when the
 * database session is unavailable.
 */
public class ConversationViewMapDaoWap {
    private static final String TAG = "ConversationViewMapDaoWap";
    /**
     * Selects which DatabaseManager instance, and therefore which database, every method works on.
     */
    private String mIdentity;
    /**
     * The batch loop below uses a literal 50, not this constant.
     */
    private final int COUNT = 50;


    /**
     * Opens nothing; the database is only reached when a method is called.
     */
    public ConversationViewMapDaoWap(String mIdentity) {
        this.mIdentity = mIdentity;
    }

    /**
     * A null or empty list does nothing. Otherwise every model is converted to a row and written,
     * replacing existing rows with the same key as greenDAO's insertOrReplace does.
     */
    public void insertOrReplace(List<ConversationViewMap> conversationViewMapList) {
        if (null != conversationViewMapList && conversationViewMapList.size() != 0) {
            // The session is looked up again after this check, so the check and the use are two
            // separate calls.
            if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
                return;
            }
            // The DAO comes from a second getSession call made after the null check.
            ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
            List<String> convertCodeList = new ArrayList<>();
            // The collected code list is filled but not used afterwards.
            List<ConversationViewMapPo> conversationViewMapPoList = this.convertConversationViewMapPoList(conversationViewMapList, convertCodeList);

            try {
                // The whole list is written in one transaction, so a failure partway through
                // leaves none of this batch committed.
                conversationViewMapPoDao.insertOrReplaceInTx(conversationViewMapPoList);
            } catch (Exception e) {
                e.printStackTrace();
                if (Env.isDebug()) {
                    // Debug builds fail loudly on write errors; release builds only log them.
                    throw new RuntimeException("insertOrReplace " + e);
                }

                // In release builds the error is swallowed after logging under ViewMapConfigUtil's
                // tag, and the caller gets no signal that the write failed.
                MessageLog.e(ViewMapConfigUtil.TAG, "insertOrReplace " + e);
            }
        }

    }

    /**
     * A null or empty code list does nothing. Codes with no stored row are ignored.
     */
    public void delete(List<String> conversationCode) {
        if (null != conversationCode && conversationCode.size() != 0) {
            if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
                return;
            }
            ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
            QueryBuilder<ConversationViewMapPo> queryBuilder = conversationViewMapPoDao.queryBuilder();
            // Rows are loaded first, then deleted in one transaction; with no match nothing is
            // deleted.
            queryBuilder.where(ConversationViewMapPoDao.Properties.ConvCode.in(conversationCode));
            // The full matching rows are loaded because deleteInTx takes entities, not codes.
            List<ConversationViewMapPo> list = queryBuilder.list();
            if (null != list && list.size() > 0) {
                conversationViewMapPoDao.deleteInTx(list);
            }

        }
    }

    /**
     * No order is set on the query, so when the table holds more than 1000 rows, which 1000 come
     * back depends on the database.
     */
    public List<ConversationViewMap> query() {
        MessageLog.e(TAG, " start query ");
        if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
            // A missing session is reported to link monitoring as error -2004 before returning
            // null.
            PelviRenManager.getInstance(mIdentity).reportError(new MonitorErrorInfo(" get ViewMap DB error ", "-2004","listAllConversation",
                    "",null),"imConversation");
            // Callers get null, not an empty list, in this case, and must tell the two apart.
            return null;
        }
        ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
        MessageLog.e(TAG, " getConversationViewMapPoDao ");
        QueryBuilder<ConversationViewMapPo> queryBuilder = conversationViewMapPoDao.queryBuilder();
        //最多查询1000条
        queryBuilder.limit(1000);
        List<ConversationViewMapPo> conversationViewMapPoList =  queryBuilder.list();
        MessageLog.e(TAG, " end list  ");
        // Rows are converted one by one in database order, with literal "null" avatar strings
        // dropped.
        List<ConversationViewMap> result = this.convertConversationViewMapList(conversationViewMapPoList);
        MessageLog.e(TAG, " end convertConversationViewMapList  ");
        return result;
    }

    /**
     * Returns null when there is no session or the code list is null. Codes are matched with an IN
     * clause, and the results follow database order, not input order.
     */
    public List<ConversationViewMap> query(List<String> conversationList) {
        if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
            return null;
        } else if (conversationList == null) {
            return null;
        } else {
            ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
            QueryBuilder<ConversationViewMapPo> queryBuilder = conversationViewMapPoDao.queryBuilder();
            queryBuilder.where(ConversationViewMapPoDao.Properties.ConvCode.in(conversationList));
            return this.convertConversationViewMapList(queryBuilder.list());
        }
    }

    /**
     * Same lookup as query(List) but returns the raw rows, so stored "null" avatar strings and the
     * pinyin fields are kept as they are.
     */
    public List<ConversationViewMapPo> queryNoConvert(List<String> conversationList) {
        if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
            return null;
        } else if (conversationList == null) {
            return null;
        } else {
            ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
            QueryBuilder<ConversationViewMapPo> queryBuilder = conversationViewMapPoDao.queryBuilder();
            queryBuilder.where(ConversationViewMapPoDao.Properties.ConvCode.in(conversationList));
            return queryBuilder.list();
        }
    }

    /**
     * Returns null for a null or empty key list. Each key must match bizType, targetId and
     * targetType exactly on the same row.
     */
    public List<ConversationViewMap> queryByCondition(List<ViewMapConditionKey> conditionKeyList) {
        if(null != conditionKeyList && conditionKeyList.size() != 0) {
            if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
                return null;
            } else {
                ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
                // Collects the rows from every batch, in batch order.
                List<ConversationViewMapPo> list = new ArrayList();
                // The keys are copied so that the removeAll below shrinks this local list and
                // leaves the caller's list untouched.
                List<ViewMapConditionKey> viewMapConditionKeyList = new ArrayList<>();
                viewMapConditionKeyList.addAll(conditionKeyList);

                // 每批最多50个条件分批查询，直到所有条件都查询完
                int i = 1;
                while (i != 0) {
                    // Example: 120 keys give batches of 50, 50 and 20, each one OR of
                    // bizType+targetId+targetType matches.
                    int minCount = viewMapConditionKeyList.size() < 50?viewMapConditionKeyList.size():50;
                    OrCondition orCondition = new OrCondition();
                    List<ViewMapConditionKey> ViewMapConditionKeyBatchList = new ArrayList();

                    for(int index = 0; index < minCount; ++index) {
                        ViewMapConditionKey viewMapConditionKey= viewMapConditionKeyList.get(index);

                        ViewMapConditionKeyBatchList.add(viewMapConditionKey);
                        AndCondition andCondition = new AndCondition();
                        andCondition.addCondition(new PropertyCondition(ConversationViewMapPoDao.Properties.BizType, OperatorEnum.EQUAL, viewMapConditionKey.bizType));
                        andCondition.addCondition(new PropertyCondition(ConversationViewMapPoDao.Properties.TargetId, OperatorEnum.EQUAL, viewMapConditionKey.targetId));
                        andCondition.addCondition(new PropertyCondition(ConversationViewMapPoDao.Properties.TargetType, OperatorEnum.EQUAL, viewMapConditionKey.targetType));
                        orCondition.addCondition(andCondition);
                    }

                    try {
                        QueryBuilder<ConversationViewMapPo> queryBuilder = conversationViewMapPoDao.queryBuilder();
                        // ConditionBuilder turns the OR of AND conditions into where clauses on
                        // the query builder.
                        ConditionBuilder.build(conversationViewMapPoDao, queryBuilder, orCondition, "conversationViewMap");
                        List<ConversationViewMapPo> batchResult = queryBuilder.list();
                        if(null != batchResult && batchResult.size() > 0) {
                            list.addAll(batchResult);
                        }

                        // removeAll uses equals, so any duplicate of a key in this batch is
                        // dropped too.
                        viewMapConditionKeyList.removeAll(ViewMapConditionKeyBatchList);
                        // Batches always take from the front of the remaining list, so removing
                        // the batch's keys is what moves the loop forward.
                        if(viewMapConditionKeyList.size() <= 0) {
                            i = 0;
                        }
                    } catch (Throwable e) {
                        // Any failure ends all remaining batches, but rows found by earlier
                        // batches are still converted and returned.
                        MessageLog.e("ConversationViewMapDaoWap", Log.getStackTraceString(e));
                        i = 0;
                    }
                }
                return this.convertConversationViewMapList(list);
            }
        } else {
            return null;
        }
    }

    /**
     * conversationCodeList may be null; when it is given, each model's code is added in the same
     * order as its row.
     */
    private List<ConversationViewMapPo> convertConversationViewMapPoList(List<ConversationViewMap> conversationViewMapList, List<String> conversationCodeList) {
        List<ConversationViewMapPo> conversationViewMapPoList = new ArrayList();

        for (ConversationViewMap conversationViewMap : conversationViewMapList) {
            conversationViewMapPoList.add(this.convertConversationViewMapPo(conversationViewMap));
            if (null != conversationCodeList) {
                conversationCodeList.add(conversationViewMap.getConvCode());
            }
        }

        return conversationViewMapPoList;
    }

    /**
     * A field-by-field copy from model to row. No row id is set here, so the key used by
     * insertOrReplace must come from the copied fields.
     */
    private ConversationViewMapPo convertConversationViewMapPo(ConversationViewMap conversationViewMap) {
        ConversationViewMapPo conversationViewMapPo = new ConversationViewMapPo();
        conversationViewMapPo.setBizType(conversationViewMap.getBizType());
        conversationViewMapPo.setConvCode(conversationViewMap.getConvCode());
        conversationViewMapPo.setTargetId(conversationViewMap.getTargetId());
        conversationViewMapPo.setTargetType(conversationViewMap.getTargetType());
        // bizType is set twice; the second assignment has no further effect.
        conversationViewMapPo.setBizType(conversationViewMap.getBizType());
        conversationViewMapPo.setConversationName(conversationViewMap.getConversationName());
        conversationViewMapPo.setSearchTag(conversationViewMap.getSearchTag());
        conversationViewMapPo.setIdentityType(conversationViewMap.getIdentityType());
        conversationViewMapPo.setCvsType(conversationViewMap.getCvsType());
        conversationViewMapPo.setExtMap(conversationViewMap.getExtMap());
        conversationViewMapPo.setProfileExtMap(conversationViewMap.getProfileExtMap());
        conversationViewMapPo.setGroupExtMap(conversationViewMap.getGroupExtMap());
        conversationViewMapPo.setLastMessageTime(conversationViewMap.getLastMsgTime());
        // The pinyin fields come from the name already copied into the row, so the name must be
        // set before them.
        conversationViewMapPo.setSpells(PinYinUtil.getSimplePinyin(conversationViewMapPo.getConversationName()));
        conversationViewMapPo.setPingYin(PinYinUtil.getFullPinyin(conversationViewMapPo.getConversationName()));
        conversationViewMapPo.setLastMsgId(conversationViewMap.getLastMsgId());
        conversationViewMapPo.setAvatarURL(conversationViewMap.getAvatarURL());
        conversationViewMapPo.setEntityType(conversationViewMap.getEntityType());
        return conversationViewMapPo;
    }

    /**
     * Keeps input order; an empty row list gives an empty model list.
     */
    private List<ConversationViewMap> convertConversationViewMapList(List<ConversationViewMapPo> conversationViewMapPoList) {
        List<ConversationViewMap> conversationViewMapsList = new ArrayList();

        for (ConversationViewMapPo conversationViewMapPo : conversationViewMapPoList) {
            conversationViewMapsList.add(this.convertConversationViewMap(conversationViewMapPo));
        }

        return conversationViewMapsList;
    }

    /**
     * The reverse copy of convertConversationViewMapPo. The spells and pinyin fields are not
     * carried over to the model.
     */
    private ConversationViewMap convertConversationViewMap(ConversationViewMapPo conversationViewMapPo) {
        ConversationViewMap conversationViewMap = new ConversationViewMap();
        conversationViewMap.setBizType(conversationViewMapPo.getBizType());
        conversationViewMap.setConvCode(conversationViewMapPo.getConvCode());
        conversationViewMap.setTargetType(conversationViewMapPo.getTargetType());
        conversationViewMap.setConversationName(conversationViewMapPo.getConversationName());
        conversationViewMap.setExtMap(conversationViewMapPo.getExtMap());
        conversationViewMap.setGroupExtMap(conversationViewMapPo.getGroupExtMap());
        conversationViewMap.setProfileExtMap(conversationViewMapPo.getProfileExtMap());
        conversationViewMap.setSearchTag(conversationViewMapPo.getSearchTag());
        conversationViewMap.setIdentityType(conversationViewMapPo.getIdentityType());
        conversationViewMap.setCvsType(conversationViewMapPo.getCvsType());
        conversationViewMap.setLastMsgTime(conversationViewMapPo.getLastMessageTime());
        conversationViewMap.setLastMsgId(conversationViewMapPo.getLastMsgId());
        conversationViewMap.setEntityType(conversationViewMapPo.getEntityType());
        // The stored strings "null" and "NULL" are treated as no avatar, and the field is left
        // unset.
        if (!TextUtils.equals(conversationViewMapPo.getAvatarURL(),"null") && !TextUtils.equals(conversationViewMapPo.getAvatarURL(),"NULL")) {
            conversationViewMap.setAvatarURL(conversationViewMapPo.getAvatarURL());
        }
        conversationViewMap.setTargetId(conversationViewMapPo.getTargetId());
        return conversationViewMap;
    }

    /**
     * A null condition adds no filter. Results are newest first by last message time, with at most
     * pageSize rows per page.
     */
    public List<ConversationViewMapPo> searchByCondition(int pageNum, int pageSize, Condition condition) {
        if(null == DatabaseManager.Companion.getInstance(this.mIdentity).getSession()) {
            return null;
        } else {
            ConversationViewMapPoDao conversationViewMapPoDao =  DatabaseManager.Companion.getInstance(this.mIdentity).getSession().getConversationViewMapPoDao();
            QueryBuilder<ConversationViewMapPo> queryBuilder = conversationViewMapPoDao.queryBuilder();
            if(condition != null) {
                ConditionBuilder.build(conversationViewMapPoDao, queryBuilder, condition, "conversationViewMap");
            }

            // pageNum is 1-based. Example: pageNum 3 with pageSize 20 gives offset 40. pageNum 1
            // or below skips the offset.
            int offsetNumber = pageNum - 1;
            if(offsetNumber > 0) {
                // The offset is computed as an int product, so a very large pageNum times pageSize
                // can overflow.
                queryBuilder.orderDesc(ConversationViewMapPoDao.Properties.LastMessageTime)
                        .offset(offsetNumber * pageSize)
                        .limit(pageSize);
            } else {
                queryBuilder.orderDesc(ConversationViewMapPoDao.Properties.LastMessageTime).limit(pageSize);
            }

            // Returns raw rows without conversion, unlike the query methods that return models.
            return queryBuilder.list();
        }
    }
}
