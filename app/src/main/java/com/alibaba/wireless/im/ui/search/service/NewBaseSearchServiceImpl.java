/*
 * Abstract base for search data services. It keeps the identity and identity type for subclasses
 * and lets them check whether the running search task was cancelled. The check takes the task id
 * from the param map under "searchTaskId" and looks up its state in the SearchTaskManager instance
 * for this identity.
 */
package com.alibaba.wireless.im.ui.search.service;

import com.alibaba.wireless.im.ui.search.engine.SearchTaskManager;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public abstract class NewBaseSearchServiceImpl<T> implements ISearchDataService<T> {

    protected String mIdentity;
    protected String mIdentityType;

    public NewBaseSearchServiceImpl(String identity, String identityType) {
        mIdentity = identity;
        mIdentityType = identityType;
    }

    /**
     * 是否取消当前任务
     */
    protected boolean isCancelSearchTask(Map<String, String> param) {
        int taskId = ValueUtil.getInteger(param, "searchTaskId");
        return SearchTaskManager.getInstance(mIdentity).isCancel(taskId);
    }

    /**
     * 获取数据层类型
     */
    protected abstract String getSearchScopeTypeName();
}
