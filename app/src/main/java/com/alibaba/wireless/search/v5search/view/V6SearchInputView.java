/*
 * AlibabaViewStub subclass that adds no behaviour of its own. Each constructor passes its
 * arguments straight to the matching base constructor, including the form that takes a layout
 * resource id.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchInputView extends AlibabaViewStub {

    static {
        ReportUtil.addClassCallTime(-2092978386);
    }

    public V6SearchInputView(Activity activity) {
        super(activity);
    }

    public V6SearchInputView(Context context, int layoutResID) {
        super(context, layoutResID);
    }

    public V6SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
