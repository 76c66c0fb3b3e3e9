/*
 * A PageSDKInstance that passes both constructors through to its parent and whose start step only
 * calls onLoading.
 */
package com.alibaba.wireless.search.dynamic.fragment;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchCTInstance extends PageSDKInstance {

    static {
        ReportUtil.addClassCallTime(90826150);
    }

    public SearchCTInstance(Context context) {
        super(context);
    }

    public SearchCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    /**
     * Replaces the inherited start step: no request is made here, only the loading state is
     * entered.
     */
    @Override
    public void requestStartImpl() {
        onLoading();
    }
}
