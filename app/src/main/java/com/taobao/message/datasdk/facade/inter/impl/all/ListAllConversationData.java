/*
 * Carries the fetch strategy, where condition and extra parameters of one list-all-conversations
 * request as a plain mutable holder.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.Map;

public class ListAllConversationData {

    private FetchStrategy fetchStrategy;

    private Condition whereCondition;

    private Map<String,Object> extInfo;

    public ListAllConversationData(FetchStrategy fetchStrategy, Condition whereCondition, Map<String,Object> params) {
        this.fetchStrategy = fetchStrategy;
        this.whereCondition = whereCondition;
        // The params map is stored by reference, so later changes the caller makes to it show
        // through getExtInfo.
        this.extInfo = params;
    }

    /**
     * Prints all three fields through their own toString, with null printed for a missing one.
     */
    @Override
    public String toString() {
        return "ListAllConversationData{" +
                "fetchStrategy=" + fetchStrategy +
                ", whereCondition=" + whereCondition +
                ", extInfo=" + extInfo +
                '}';
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public FetchStrategy getFetchStrategy() {
        return fetchStrategy;
    }

    public Condition getWhereCondition() {
        return whereCondition;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setFetchStrategy(FetchStrategy fetchStrategy) {
        this.fetchStrategy = fetchStrategy;
    }

    public void setWhereCondition(Condition whereCondition) {
        this.whereCondition = whereCondition;
    }
}
