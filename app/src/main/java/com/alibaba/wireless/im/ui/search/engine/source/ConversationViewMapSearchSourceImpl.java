/*
 * Loads conversation view records through a per-identity DAO and turns them into
 * ConversationViewMapFts search results, either by a list of conversation codes or by a search
 * condition. Both public methods pass each record through one converter. It copies the record's
 * fields, adds a contact tag when a search config is registered for the identity, and stores
 * highlight info for the search string. Lookups by code send at most 200 codes per DAO query.
 */
package com.alibaba.wireless.im.ui.search.engine.source;

import com.alibaba.wireless.im.ui.search.api.ISearchConfig;
import com.alibaba.wireless.im.ui.search.engine.module.ConversationViewMapFts;
import com.alibaba.wireless.im.ui.search.engine.util.SearchKeyHighLightUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationViewMapDaoWap;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.condition.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationViewMapSearchSourceImpl  {

    /**
     * Created in the constructor for the given identity and used by both lookup paths.
     */
    protected ConversationViewMapDaoWap mConversationViewMapDaoWap;

    private Map<String, String> sourceTypeMap;

    /**
     * Looked up from GlobalContainer by identity. It may be null, and then results carry no tag.
     */
    private ISearchConfig mSearchConfig;

    public ConversationViewMapSearchSourceImpl(String indentity, Map<String, String> sourceTypeMap) {
        mConversationViewMapDaoWap = new ConversationViewMapDaoWap(indentity);
        this.sourceTypeMap = sourceTypeMap;
        mSearchConfig = GlobalContainer.getInstance().get(ISearchConfig.class,indentity,"");

    }

    /**
     * Builds one result from one record. The tag comes from the search config, keyed by identifier
     * type and biz type. For a pinyin-style search string, the highlight info also receives the
     * record's pinyin and spells, so a match on those can be marked against the conversation name.
     * Otherwise only the name is passed, with empty strings in place of both.
     */
    private ConversationViewMapFts convertConversationViewMapFts(ConversationViewMapPo conversationViewMapPo,
                                                                 String searchStr) {
        ConversationViewMapFts conversationViewMapFts = new ConversationViewMapFts();
        conversationViewMapFts.setAvatarURL(conversationViewMapPo.getAvatarURL());
        conversationViewMapFts.setBizType(conversationViewMapPo.getBizType());
        conversationViewMapFts.setConvCode(conversationViewMapPo.getConvCode());
        conversationViewMapFts.setConversationName(conversationViewMapPo.getConversationName());
        conversationViewMapFts.setCvsType(conversationViewMapPo.getCvsType());
        conversationViewMapFts.setIdentifierType(conversationViewMapPo.getIdentityType());
        conversationViewMapFts.setTargetId(conversationViewMapPo.getTargetId());
        conversationViewMapFts.setTargetType(conversationViewMapPo.getTargetType());
        conversationViewMapFts.setLastMessageTime(conversationViewMapPo.getLastMessageTime());
        conversationViewMapFts.setSpell(conversationViewMapPo.getSpells());
        conversationViewMapFts.setEntityType(conversationViewMapPo.getEntityType());

        if (mSearchConfig != null) {
            String tag = mSearchConfig.getContactTag(conversationViewMapFts.getIdentifierType(),
                    conversationViewMapFts.getBizType());
            conversationViewMapFts.setTag(tag);

        }


        if (SearchKeyHighLightUtil.isPingYinSearch(searchStr)) {
            conversationViewMapFts
                    .putHighLightInfo(searchStr, conversationViewMapPo.getConversationName(),
                            conversationViewMapPo.getPingYin(), conversationViewMapPo.getSpells(),
                            "conversationName");
        } else {
            conversationViewMapFts.putHighLightInfo(searchStr, conversationViewMapPo.getConversationName(), "",
                    "", "conversationName");
        }

        return conversationViewMapFts;
    }

    public List<ConversationViewMapFts> getConversationViewMapFtsList(List<String> convCodeList) {
        List<ConversationViewMapPo> conversationViewMapPoList = new ArrayList<ConversationViewMapPo>();
        // A null list, or one of at most 200 codes, goes to a single query. The DAO result, which
        // may be null, is used as is.
        if (convCodeList == null || convCodeList.size() <= 200) {
            conversationViewMapPoList = mConversationViewMapDaoWap.queryNoConvert(convCodeList);
        } else {
            ArrayList<String> subConvCodeList = new ArrayList<>();
            subConvCodeList.addAll(convCodeList);
            boolean flag = true;

            // query in batches of at most 200 codes
            while (flag) {
                // Takes the first remaining codes, up to 200. For 450 distinct codes the batches
                // are 200, 200 and 50.
                List inCodeList = subConvCodeList.subList(0, subConvCodeList.size() < 200 ? subConvCodeList.size() : 200);
                List<ConversationViewMapPo> returnlist = mConversationViewMapDaoWap.queryNoConvert(inCodeList);
                if (returnlist != null && returnlist.size() > 0) {
                    conversationViewMapPoList.addAll(returnlist);
                }
                // Dropping the queried codes shrinks the list, so the loop ends once every code
                // has been sent.
                subConvCodeList.removeAll(inCodeList);
                if (subConvCodeList.size() <= 0) {
                    flag = false;
                }
            }

        }

        // Only the single-query path can reach here with null, and the caller then gets null
        // rather than an empty list.
        if (conversationViewMapPoList == null) {
            return null;
        }

        List<ConversationViewMapFts> conversationViewMapFtsList = new ArrayList<>();
        for (ConversationViewMapPo conversationViewMapPo : conversationViewMapPoList) {
            // A lookup by code has no search string, so an empty one is passed to the converter.
            conversationViewMapFtsList.add(convertConversationViewMapFts(conversationViewMapPo, ""));
        }
        return conversationViewMapFtsList;
    }

    public List<ConversationViewMapFts> searchConversationViewMap(int limit, int offset, String searchStr, Condition condition) {
        // The DAO takes offset before limit, the reverse of this method's parameter order.
        List<ConversationViewMapPo> conversationViewMapPoList = mConversationViewMapDaoWap.searchByCondition(offset,limit,condition);
        List<ConversationViewMapFts> conversationViewMapFtsList = new ArrayList<>();
        if (conversationViewMapPoList != null && conversationViewMapPoList.size() > 0) {
            for (ConversationViewMapPo conversationViewMapPo : conversationViewMapPoList) {
                conversationViewMapFtsList.add(convertConversationViewMapFts(conversationViewMapPo, searchStr));
            }
        }

        // Never null: a null or empty DAO result yields an empty list.
        return conversationViewMapFtsList;
    }

}
