/*
 * Base for search screens: onCreate inflates the layout id that a subclass returns from
 * getContentViewLayout, then calls initViews, so subclasses can look up their views there once the
 * content exists.
 */
package com.alibaba.wireless.search.v6search;

import android.os.Bundle;

import com.alibaba.wireless.search.SearchV5BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class V6SearchBaseActivity extends SearchV5BaseActivity {
    static {
        ReportUtil.addClassCallTime(2090852152);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayout());
        initViews();
    }

    protected void initViews() {

    }

    protected abstract int getContentViewLayout();

}
