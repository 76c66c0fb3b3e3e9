/*
 * Builds one database session that serves fourteen entity types from a single Database handle. The
 * constructor runs in three passes: it clones and scopes each DaoConfig taken from the caller's
 * map, builds each DAO on its scoped config and this session, then registers each DAO under its
 * entity class. The configs are the state this class shares: each DAO and clear() use the same
 * config object, so clear() empties the identity scope that DAO reads through. Getters hand out
 * the DAO instances built in the constructor, and clear() leaves the database rows untouched.
 */
package com.taobao.message.db.dao;

import com.taobao.message.db.model.AppRelationPO;
import com.taobao.message.db.model.AssociationInputConfigPO;
import com.taobao.message.db.model.ChatBackgroundPO;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.db.model.GifEmotionListPO;
import com.taobao.message.db.model.IMFileHistoryEntity;
import com.taobao.message.db.model.InputMenuPO;
import com.taobao.message.db.model.MessageTopicInvertedIndexPO;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity type over a single Database, fourteen in all, each built from its own
 * scoped DaoConfig config. Adding an entity type needs a config field, a
 * clone-and-scope step, a construction, a registerDao call, a clear line and a getter; if any is
 * missing, that type cannot be reached or cleared through this session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's clone of the caller's map entry, so initIdentityScope and
     * clearIdentityScope change only the copy used by this session and its DAO, not the entry
     * shared through the map.
     */
    private final DaoConfig appRelationPODaoConfig;
    private final DaoConfig associationInputConfigPODaoConfig;
    private final DaoConfig chatBackgroundPODaoConfig;
    private final DaoConfig conversationViewMapPoDaoConfig;
    private final DaoConfig expressionMainEntityDaoConfig;
    private final DaoConfig expressionPkgMainEntityDaoConfig;
    private final DaoConfig expressionPkgShopEntityDaoConfig;
    private final DaoConfig expressionPkgUnionDaoEntityDaoConfig;
    private final DaoConfig expressionShopEntityDaoConfig;
    private final DaoConfig gifEmotionListPODaoConfig;
    private final DaoConfig iMFileHistoryEntityDaoConfig;
    private final DaoConfig inputMenuPODaoConfig;
    private final DaoConfig messageTopicInvertedIndexPODaoConfig;
    private final DaoConfig smartMessageInfoPODaoConfig;

    /**
     * Built once in the constructor and final, so every getter call during the session's life
     * returns the same DAO object.
     */
    private final AppRelationPODao appRelationPODao;
    private final AssociationInputConfigPODao associationInputConfigPODao;
    private final ChatBackgroundPODao chatBackgroundPODao;
    private final ConversationViewMapPoDao conversationViewMapPoDao;
    private final ExpressionMainEntityDao expressionMainEntityDao;
    private final ExpressionPkgMainEntityDao expressionPkgMainEntityDao;
    private final ExpressionPkgShopEntityDao expressionPkgShopEntityDao;
    private final ExpressionPkgUnionDaoEntityDao expressionPkgUnionDaoEntityDao;
    private final ExpressionShopEntityDao expressionShopEntityDao;
    private final GifEmotionListPODao gifEmotionListPODao;
    private final IMFileHistoryEntityDao iMFileHistoryEntityDao;
    private final InputMenuPODao inputMenuPODao;
    private final MessageTopicInvertedIndexPODao messageTopicInvertedIndexPODao;
    private final SmartMessageInfoPODao smartMessageInfoPODao;

    /**
     * The type passed to initIdentityScope decides whether each config gets an entity cache. The
     * map must hold an entry for every DAO class read below; a missing one makes get return null,
     * and the clone call then throws NullPointerException before any DAO exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Gives the base session the database it uses for its own calls, such as running work
        // inside a transaction.
        super(db);

        // The scope has to be set up before the DAO is constructed further down, because a
        // greenDAO DAO takes its identity scope from the config when it is built; scoping
        // afterwards would leave that DAO without the cache.
        appRelationPODaoConfig = daoConfigMap.get(AppRelationPODao.class).clone();
        appRelationPODaoConfig.initIdentityScope(type);

        associationInputConfigPODaoConfig = daoConfigMap.get(AssociationInputConfigPODao.class).clone();
        associationInputConfigPODaoConfig.initIdentityScope(type);

        chatBackgroundPODaoConfig = daoConfigMap.get(ChatBackgroundPODao.class).clone();
        chatBackgroundPODaoConfig.initIdentityScope(type);

        conversationViewMapPoDaoConfig = daoConfigMap.get(ConversationViewMapPoDao.class).clone();
        conversationViewMapPoDaoConfig.initIdentityScope(type);

        expressionMainEntityDaoConfig = daoConfigMap.get(ExpressionMainEntityDao.class).clone();
        expressionMainEntityDaoConfig.initIdentityScope(type);

        expressionPkgMainEntityDaoConfig = daoConfigMap.get(ExpressionPkgMainEntityDao.class).clone();
        expressionPkgMainEntityDaoConfig.initIdentityScope(type);

        expressionPkgShopEntityDaoConfig = daoConfigMap.get(ExpressionPkgShopEntityDao.class).clone();
        expressionPkgShopEntityDaoConfig.initIdentityScope(type);

        expressionPkgUnionDaoEntityDaoConfig = daoConfigMap.get(ExpressionPkgUnionDaoEntityDao.class).clone();
        expressionPkgUnionDaoEntityDaoConfig.initIdentityScope(type);

        expressionShopEntityDaoConfig = daoConfigMap.get(ExpressionShopEntityDao.class).clone();
        expressionShopEntityDaoConfig.initIdentityScope(type);

        gifEmotionListPODaoConfig = daoConfigMap.get(GifEmotionListPODao.class).clone();
        gifEmotionListPODaoConfig.initIdentityScope(type);

        iMFileHistoryEntityDaoConfig = daoConfigMap.get(IMFileHistoryEntityDao.class).clone();
        iMFileHistoryEntityDaoConfig.initIdentityScope(type);

        inputMenuPODaoConfig = daoConfigMap.get(InputMenuPODao.class).clone();
        inputMenuPODaoConfig.initIdentityScope(type);

        messageTopicInvertedIndexPODaoConfig = daoConfigMap.get(MessageTopicInvertedIndexPODao.class).clone();
        messageTopicInvertedIndexPODaoConfig.initIdentityScope(type);

        smartMessageInfoPODaoConfig = daoConfigMap.get(SmartMessageInfoPODao.class).clone();
        smartMessageInfoPODaoConfig.initIdentityScope(type);

        // Every config is already cloned and scoped at this point; passing this session lets each
        // DAO reach the session that owns it.
        appRelationPODao = new AppRelationPODao(appRelationPODaoConfig, this);
        associationInputConfigPODao = new AssociationInputConfigPODao(associationInputConfigPODaoConfig, this);
        chatBackgroundPODao = new ChatBackgroundPODao(chatBackgroundPODaoConfig, this);
        conversationViewMapPoDao = new ConversationViewMapPoDao(conversationViewMapPoDaoConfig, this);
        expressionMainEntityDao = new ExpressionMainEntityDao(expressionMainEntityDaoConfig, this);
        expressionPkgMainEntityDao = new ExpressionPkgMainEntityDao(expressionPkgMainEntityDaoConfig, this);
        expressionPkgShopEntityDao = new ExpressionPkgShopEntityDao(expressionPkgShopEntityDaoConfig, this);
        expressionPkgUnionDaoEntityDao = new ExpressionPkgUnionDaoEntityDao(expressionPkgUnionDaoEntityDaoConfig, this);
        expressionShopEntityDao = new ExpressionShopEntityDao(expressionShopEntityDaoConfig, this);
        gifEmotionListPODao = new GifEmotionListPODao(gifEmotionListPODaoConfig, this);
        iMFileHistoryEntityDao = new IMFileHistoryEntityDao(iMFileHistoryEntityDaoConfig, this);
        inputMenuPODao = new InputMenuPODao(inputMenuPODaoConfig, this);
        messageTopicInvertedIndexPODao = new MessageTopicInvertedIndexPODao(messageTopicInvertedIndexPODaoConfig, this);
        smartMessageInfoPODao = new SmartMessageInfoPODao(smartMessageInfoPODaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic calls such
        // as insert(entity) or load(Class, key) can find the right DAO; the class given must be
        // the DAO's own entity type.
        registerDao(AppRelationPO.class, appRelationPODao);
        registerDao(AssociationInputConfigPO.class, associationInputConfigPODao);
        registerDao(ChatBackgroundPO.class, chatBackgroundPODao);
        registerDao(ConversationViewMapPo.class, conversationViewMapPoDao);
        registerDao(ExpressionMainEntity.class, expressionMainEntityDao);
        registerDao(ExpressionPkgMainEntity.class, expressionPkgMainEntityDao);
        registerDao(ExpressionPkgShopEntity.class, expressionPkgShopEntityDao);
        registerDao(ExpressionPkgUnionDaoEntity.class, expressionPkgUnionDaoEntityDao);
        registerDao(ExpressionShopEntity.class, expressionShopEntityDao);
        registerDao(GifEmotionListPO.class, gifEmotionListPODao);
        registerDao(IMFileHistoryEntity.class, iMFileHistoryEntityDao);
        registerDao(InputMenuPO.class, inputMenuPODao);
        registerDao(MessageTopicInvertedIndexPO.class, messageTopicInvertedIndexPODao);
        registerDao(SmartMessageInfoPO.class, smartMessageInfoPODao);
    }

    /**
     * Empties each config's cached entities so later loads build fresh objects from the database.
     * A config set up with a type that creates no scope has nothing to clear, and the call does
     * nothing for it.
     */
    public void clear() {
        appRelationPODaoConfig.clearIdentityScope();
        associationInputConfigPODaoConfig.clearIdentityScope();
        chatBackgroundPODaoConfig.clearIdentityScope();
        conversationViewMapPoDaoConfig.clearIdentityScope();
        expressionMainEntityDaoConfig.clearIdentityScope();
        expressionPkgMainEntityDaoConfig.clearIdentityScope();
        expressionPkgShopEntityDaoConfig.clearIdentityScope();
        expressionPkgUnionDaoEntityDaoConfig.clearIdentityScope();
        expressionShopEntityDaoConfig.clearIdentityScope();
        gifEmotionListPODaoConfig.clearIdentityScope();
        iMFileHistoryEntityDaoConfig.clearIdentityScope();
        inputMenuPODaoConfig.clearIdentityScope();
        messageTopicInvertedIndexPODaoConfig.clearIdentityScope();
        smartMessageInfoPODaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor. Callers that keep it share its identity scope
     * with this session.
     */
    public AppRelationPODao getAppRelationPODao() {
        return appRelationPODao;
    }

    public AssociationInputConfigPODao getAssociationInputConfigPODao() {
        return associationInputConfigPODao;
    }

    public ChatBackgroundPODao getChatBackgroundPODao() {
        return chatBackgroundPODao;
    }

    public ConversationViewMapPoDao getConversationViewMapPoDao() {
        return conversationViewMapPoDao;
    }

    public ExpressionMainEntityDao getExpressionMainEntityDao() {
        return expressionMainEntityDao;
    }

    public ExpressionPkgMainEntityDao getExpressionPkgMainEntityDao() {
        return expressionPkgMainEntityDao;
    }

    public ExpressionPkgShopEntityDao getExpressionPkgShopEntityDao() {
        return expressionPkgShopEntityDao;
    }

    public ExpressionPkgUnionDaoEntityDao getExpressionPkgUnionDaoEntityDao() {
        return expressionPkgUnionDaoEntityDao;
    }

    public ExpressionShopEntityDao getExpressionShopEntityDao() {
        return expressionShopEntityDao;
    }

    public GifEmotionListPODao getGifEmotionListPODao() {
        return gifEmotionListPODao;
    }

    public IMFileHistoryEntityDao getIMFileHistoryEntityDao() {
        return iMFileHistoryEntityDao;
    }

    public InputMenuPODao getInputMenuPODao() {
        return inputMenuPODao;
    }

    public MessageTopicInvertedIndexPODao getMessageTopicInvertedIndexPODao() {
        return messageTopicInvertedIndexPODao;
    }

    public SmartMessageInfoPODao getSmartMessageInfoPODao() {
        return smartMessageInfoPODao;
    }

}
