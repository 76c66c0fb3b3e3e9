/*
 * Base for search services bound to one identity and identity type. Subclasses build the query
 * condition for a keyword. isCancelSearchTask tells whether the task named by "searchTaskId" in
 * the context map has been cancelled.
 */
package com.alibaba.wireless.im.ui.search.service;

import com.alibaba.wireless.im.ui.search.engine.SearchTaskManager;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public abstract class BaseSearchServiceImpl<T> implements ISearchDataService<T> {

    protected String mIdentity;
    protected String mIdentityType;

    public BaseSearchServiceImpl(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }


    public abstract Condition getSearchCondition(String keyword, Map<String, String> context);

    /**
     * The task id comes from the context map and is looked up in the task manager for mIdentity.
     */
    public boolean isCancelSearchTask(final Map<String, String> contextMap) {
        int taskId = ValueUtil.getInteger(contextMap, "searchTaskId");
        SearchTaskManager searchTaskManager = SearchTaskManager.getInstance(mIdentity);
        return searchTaskManager.isCancel(taskId);

    }
}
