/*
 * Developer screen that shows a cached page config. It reads the "title" and "pageConfig" strings
 * from the launching intent's extras, where CacheInputActivity puts them, and shows each one in
 * its own text view.
 */
package com.alibaba.wireless.developer.extend;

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
        // Must come after initView, which looks up the two text views that updateCacheInfo fills.
        updateCacheInfo();
    }

    private void initView() {
        mTitleView = findViewById(R.id.roc_cache_title);
        mPageConfigView = findViewById(R.id.roc_cache_pageconfig);
    }

    private void updateCacheInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title");
        String pageConfig = bundle.getString("pageConfig");
        mTitleView.setText(title);
        mPageConfigView.setText(pageConfig);
    }
}
