/*
 * Screen shown when a live-stream search has no results. The base onCreate inflates the layout and
 * runs initViews, which binds the title bar and wires a button that navigates to a fixed live page
 * URL; onCreate then sets the title text.
 */
package com.alibaba.wireless.search.v6search;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchLiveNoResultActivity extends V6SearchBaseActivity {
    protected AlibabaTitleBarView titleView;

    static {
        ReportUtil.addClassCallTime(788311473);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.v6_search_live_no_result_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView is assigned in initViews, which runs inside super.onCreate, so this line must
        // stay after that call or titleView would still be null.
        titleView.setTitle("1688直播");
    }

    @Override
    protected void initViews() {
        titleView = (AlibabaTitleBarView)findViewById(R.id.search_title_bar);
        findViewById(R.id.search_live_no_result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://view.market.example/cms/mobile/live.html"));
            }
        });
    }
}
