/*
 * Keeps per-account chat background settings in a greenDAO table, mapping between the
 * MPChatBackground model and the ChatBackgroundPO row. Each public method gets the session from
 * the DatabaseManager instance for the account identifier, and logs and stops when that session is
 * null; the queries then return null. Lookups by target match both the target id and this helper's
 * bizType. Insert and update first load the matching row so that its primary key can be reused.
 * The list query returns the most recently updated rows across all biz types.
 */
package com.taobao.message.uibiz.datastore;

import android.database.Cursor;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.ChatBackgroundPODao;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.model.ChatBackgroundPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description:个人聊天背景存储操作类
 */
public class MPChatBackgroundDaoHelper {
    private static final String TAG = "MPChatBackgroundDaoHelper";

    //账号唯一标识
    private final String identifier;
    /**
     * Every lookup and delete is scoped to this biz type in addition to the target id.
     */
    private final String bizType;

    /**
     * The identifier picks which account database DatabaseManager hands back, and bizType narrows
     * every per-target query made through this instance.
     */
    public MPChatBackgroundDaoHelper(String identifier, String bizType) {
        this.identifier = identifier;
        this.bizType = bizType;
    }

    /**
     * Copies the five stored fields and leaves the primary key unset, so that insertChatBg and
     * updateChatBg can decide whether to carry over an existing row's id; the model's identifier
     * type becomes the row's biz type.
     */
    private ChatBackgroundPO convertDOToPO(MPChatBackground mpChatBackground) {
        ChatBackgroundPO po = new ChatBackgroundPO();
        po.setBizType(mpChatBackground.getIdentifierType());
        po.setImageUrl(mpChatBackground.getBackImageUrl());
        po.setTargetId(mpChatBackground.getTargetId());
        po.setIntervalTime(mpChatBackground.getIntervalTime());
        po.setLastUpdateTime(mpChatBackground.getLastUpdateTime());
        return po;
    }

    /**
     * Reverse of convertDOToPO; the row's primary key is not copied onto the model.
     */
    private MPChatBackground convertPOToDO(ChatBackgroundPO po) {
        MPChatBackground mpChatBackground = new MPChatBackground();
        mpChatBackground.setIdentifierType(po.getBizType());
        mpChatBackground.setBackImageUrl(po.getImageUrl());
        mpChatBackground.setTargetId(po.getTargetId());
        mpChatBackground.setIntervalTime(po.getIntervalTime());
        mpChatBackground.setLastUpdateTime(po.getLastUpdateTime());
        return mpChatBackground;
    }

    /**
     * 删除聊天背景
     */
    public void deleteChatBg(String targetId) {
        // Each call resolves the database again from the account identifier, so no session is
        // cached in this helper.
        DatabaseManager databaseManager = DatabaseManager.Companion.getInstance(identifier);
        DaoSession daoSession = databaseManager.getSession();
        if(daoSession == null) {
            MessageLog.e(TAG, "deleteChatBg: daoSession is null");
            return;
        }
        QueryBuilder<ChatBackgroundPO> queryBuilder = daoSession.getChatBackgroundPODao().queryBuilder();
        // Rows must match both target id and biz type; the same target under another biz type is
        // kept.
        queryBuilder.where(ChatBackgroundPODao.Properties.TargetId.eq(targetId));
        queryBuilder.where(ChatBackgroundPODao.Properties.BizType.eq(bizType));
        // Deletes in SQL without loading the rows first; "without detaching" means entities
        // already cached in the session's identity scope are left there.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入或替换聊天背景
     */
    public void insertChatBg(MPChatBackground mpChatBackground) {
        // A null model is only logged; nothing is thrown and nothing is written.
        if(mpChatBackground == null) {
            MessageLog.e(TAG, "insertChatBg: MPChatBackground is null");
            return;
        }
        DatabaseManager databaseManager = DatabaseManager.Companion.getInstance(identifier);
        DaoSession daoSession = databaseManager.getSession();
        if(daoSession == null) {
            MessageLog.e(TAG, "insertChatBg: daoSession is null");
            return;
        }

        AbstractDao<ChatBackgroundPO, Long> chatBackgroundPODao = daoSession.getChatBackgroundPODao();
        QueryBuilder<ChatBackgroundPO> queryBuilder = chatBackgroundPODao.queryBuilder();
        queryBuilder.where(ChatBackgroundPODao.Properties.TargetId.eq(mpChatBackground.getTargetId()));
        queryBuilder.where(ChatBackgroundPODao.Properties.BizType.eq(bizType));
        // Expects at most one row per target and biz type.
        ChatBackgroundPO chatBackgroundPO = queryBuilder.build().unique();
        //沿用已有记录的主键
        ChatBackgroundPO saveChatBackground = convertDOToPO(mpChatBackground);
        if (chatBackgroundPO != null) {
            // Example: if target "A" already has row id 7, the new object gets id 7 and
            // insertOrReplace overwrites that row; if no row exists, the id stays null and a new
            // row is inserted instead of a duplicate.
            saveChatBackground.setId(chatBackgroundPO.getId());
        }
        // The stored biz type comes from the model's identifier type, not this helper's bizType,
        // so later lookups find the row only when the two agree.
        chatBackgroundPODao.insertOrReplace(saveChatBackground);
    }

    /**
     * 查询指定聊天背景
     */
    public MPChatBackground queryConfig(String targetId) {
        DatabaseManager databaseManager = DatabaseManager.Companion.getInstance(identifier);
        DaoSession daoSession = databaseManager.getSession();
        if(daoSession == null) {
            MessageLog.e(TAG, "queryConfig: daoSession is null");
            return null;
        }
        QueryBuilder<ChatBackgroundPO> queryBuilder = daoSession.getChatBackgroundPODao().queryBuilder();
        queryBuilder.where(ChatBackgroundPODao.Properties.TargetId.eq(targetId));
        queryBuilder.where(ChatBackgroundPODao.Properties.BizType.eq(bizType));
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        ChatBackgroundPO chatBackgroundPO = queryBuilder.build().unique();
        if (chatBackgroundPO == null) {
            return null;
        }
        // Only a found row is converted, so a null result means either no session or no stored
        // background for this target and biz type.
        return convertPOToDO(chatBackgroundPO);
    }

    /**
     * 查询部分聊天背景，按最后更新时间倒序
     *
     * @param max 传入最大的分页个数，比如携带头部查n个
     */
    public List<MPChatBackground> queryConfigs(int max) {
        DatabaseManager databaseManager = DatabaseManager.Companion.getInstance(identifier);
        DaoSession daoSession = databaseManager.getSession();
        if(daoSession == null) {
            MessageLog.e(TAG, "queryConfigs: daoSession is null");
            // The caller gets null rather than an empty list when there is no session, so both
            // outcomes must be handled.
            return null;
        }
        QueryBuilder<ChatBackgroundPO> queryBuilder = daoSession.getChatBackgroundPODao().queryBuilder();
        // Newest first, so a limit of max keeps the most recently updated backgrounds; this query
        // is not filtered by biz type.
        queryBuilder.orderDesc(ChatBackgroundPODao.Properties.LastUpdateTime);
        // Example: with 25 stored rows and max 10, the ten rows with the largest last update time
        // come back, newest first.
        queryBuilder.limit(max);
        List<ChatBackgroundPO> list = queryBuilder.list();
        if (list == null) {
            return null;
        }
        // The list is sized to the result and filled in query order, so the descending update-time
        // order is kept.
        List<MPChatBackground> mpChatBackgroundList = new ArrayList<>(list.size());
        for (ChatBackgroundPO chatBackgroundPO : list) {
            mpChatBackgroundList.add(convertPOToDO(chatBackgroundPO));
        }
        return mpChatBackgroundList;
    }

    /**
     * 更新指定聊天背景
     */
    public void updateChatBg(MPChatBackground mpChatBackground) {
        // As in insertChatBg, a null model is logged and ignored.
        if(mpChatBackground == null) {
            MessageLog.e(TAG, "updateChatBg: MPChatBackground is null");
            return;
        }
        DatabaseManager databaseManager = DatabaseManager.Companion.getInstance(identifier);
        DaoSession daoSession = databaseManager.getSession();
        if(daoSession == null) {
            MessageLog.e(TAG, "updateChatBg: daoSession is null");
            return;
        }

        AbstractDao<ChatBackgroundPO, Long> chatBackgroundPODao = daoSession.getChatBackgroundPODao();
        QueryBuilder<ChatBackgroundPO> queryBuilder = chatBackgroundPODao.queryBuilder();
        queryBuilder.where(ChatBackgroundPODao.Properties.TargetId.eq(mpChatBackground.getTargetId()));
        queryBuilder.where(ChatBackgroundPODao.Properties.BizType.eq(bizType));
        ChatBackgroundPO chatBackgroundPO = queryBuilder.build().unique();
        // With no existing row the object has no id, so the update has no row to target; use
        // insertChatBg to create one.
        ChatBackgroundPO saveChatBackground = convertDOToPO(mpChatBackground);
        if (chatBackgroundPO != null) {
            saveChatBackground.setId(chatBackgroundPO.getId());
        }
        // greenDAO's update matches by primary key and rewrites all five mapped columns from the
        // model, including the biz type taken from its identifier type.
        chatBackgroundPODao.update(saveChatBackground);
    }
}
