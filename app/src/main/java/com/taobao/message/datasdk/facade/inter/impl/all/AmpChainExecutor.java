/*
 * Registers the node chains this executor runs, keyed by request type. configChain builds one
 * chain under CONVERSATION_LIST_ALL: it lists all conversations of the supported types, adds
 * summary data for the given account, then configures view maps. getNodeBuilder returns null for a
 * request type until configChain has registered it, so configChain must run before that type is
 * executed.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.account.IAccount;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.NodeBuilder;
import com.taobao.message.kit.tools.support.IdentifierSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmpChainExecutor extends AbstractChainExecutor {
    public static final int CONVERSATION_LIST_ALL = 201;//全量公众号列表拉取
    private Map<Integer, NodeBuilder> nodeBuilderMap = new HashMap<>();
    private List<String> mSupportTypeList;

    public AmpChainExecutor(IdentifierSupport identifierSupport,List<String> supportTypeList) {
        super(identifierSupport);
        this.mSupportTypeList = supportTypeList;
    }

    @Override
    protected NodeBuilder getNodeBuilder(int requestType) {
        return this.nodeBuilderMap.get(requestType);
    }

    public void configChain(IAccount account) {
        //全量公众号列表拉取
        NodeBuilder conversationAllBuilder = new NodeBuilder();
        conversationAllBuilder.nextNode(new ListAllAmpConversationNode(identifierSupport,mSupportTypeList))//拉取所有的conversation
                .nextNode(new ConversationSummaryDataNode(identifierSupport, account.getUserId() + "", account.getLongNick()))
                .nextNode(new AllConversationViewMapConfigNode(identifierSupport,mSupportTypeList));
        // Calling configChain again replaces the builder stored for this type with a new chain.
        this.nodeBuilderMap.put(CONVERSATION_LIST_ALL, conversationAllBuilder);
    }
}
