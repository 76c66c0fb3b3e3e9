/*
 * Shows the hot-search screen: sets its layout, shows the title view with 热门搜索 when that view
 * exists, and makes the worm-hole button visible.
 */
package com.alibaba.wireless.v5.search;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.V5TextTitleView;

public class SearchHotActivity extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_search_hot_layout);
        V5TextTitleView title = (V5TextTitleView)findViewById(R.id.v5_search_title_view);
        if (null != title) {
            title.setVisibility(View.VISIBLE);
            title.invalidate("热门搜索");
        }
        findViewById(R.id.v5_worm_hole_button).setVisibility(View.VISIBLE);
    }
}
