/*
 * A view stub that hands its context and layout resource id straight to AlibabaViewStub and adds
 * no behavior of its own.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;

import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchTabPagerView extends AlibabaViewStub {

    static {
        ReportUtil.addClassCallTime(-798924043);
    }

    public V6SearchTabPagerView(Context context, int viewStubLayoutId) {
        super(context, viewStubLayoutId);
    }
}
