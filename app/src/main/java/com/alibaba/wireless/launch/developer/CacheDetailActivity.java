/*
 * Developer screen that shows a cached page's title and its page configuration, both read from the
 * extras of the launching intent.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;

public class CacheDetailActivity extends AlibabaBaseLibActivity {
    private TextView mTitleView;
    private TextView mPageConfigView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_roc_cache);
        initView();
        updateCacheInfo();
    }

    /**
     * Must run before updateCacheInfo, which writes into these views; onCreate keeps that order.
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.roc_cache_title);
        mPageConfigView = (TextView) findViewById(R.id.roc_cache_pageconfig);
    }

    /**
     * Expects the "title" and "pageConfig" extras that CacheInputActivity puts; a missing key
     * shows empty text.
     */
    private void updateCacheInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title");
        String pageConfig = bundle.getString("pageConfig");
        mTitleView.setText(title);
        mPageConfigView.setText(pageConfig);
    }
}
