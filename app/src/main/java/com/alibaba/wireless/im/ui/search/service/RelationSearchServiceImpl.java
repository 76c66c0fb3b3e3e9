/*
 * Looks up contacts for a keyword through ContactService.searchAllUser and hands the results back
 * wrapped as contact-scope search data tagged with the caller's searchTaskId.
 */
package com.alibaba.wireless.im.ui.search.service;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;
import java.util.Map;

public class RelationSearchServiceImpl implements ISearchDataService<IMContactModel> {
    protected String mIdentity;
    protected String mIdentityType;
    private IProfileServiceFacade mProfileService;

    public RelationSearchServiceImpl(String identity, String idenetityeType) {
        mIdentity = identity;
        mIdentityType = idenetityeType;
    }

    /**
     * Sends one onData followed by onComplete; the callback is used without a null check, so
     * callers must pass one.
     */
    private void callbackData(List<IMContactModel> result, long costTime, Map<String, String> contextMap, DataCallback<SearchModelWap<IMContactModel>> callback) {
        SearchModelWap<IMContactModel> searchModelWap = new SearchModelWap<IMContactModel>(result, getSearchScopeTypeName());
        searchModelWap.getContextMap().put("searchTaskId", ValueUtil.getString(contextMap, "searchTaskId"));
        callback.onData(searchModelWap);
        callback.onComplete();
    }

    /**
     * The third argument is the keyword given to searchAllUser; pageIndex and pageSize are not
     * used, so all matches come back in one delivery. Results arrive through the ContactService
     * callback, not on return from this method.
     */
    @Override
    public void search(int pageIndex, int pageSize, String identity, Map<String, String> contextMap, final DataCallback<SearchModelWap<IMContactModel>> callback) {
        long startTime = System.currentTimeMillis();
        ContactService.getInstance().searchAllUser(identity, new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> results) {
                callbackData(results, System.currentTimeMillis() - startTime, contextMap, callback);
            }
        });
    }

    public String getSearchScopeTypeName() {
        return SearchConstant.ScopeTypeName.CONTACT;
    }


}
