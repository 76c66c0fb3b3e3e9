/*
 * Thin PopCommonView subclass whose two constructors, one for XML inflation with attributes and
 * one taking an Activity, pass straight to the parent.
 */
package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchBaseView extends PopCommonView {

    static {
        ReportUtil.addClassCallTime(-873825256);
    }

    public V6SearchBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V6SearchBaseView(Activity activity) {
        super(activity);
    }

}
