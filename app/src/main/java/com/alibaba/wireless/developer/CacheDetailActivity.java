/*
 * Developer screen that shows one cached page config: CacheInputActivity starts it with "title"
 * and "pageConfig" extras, and onCreate inflates the layout, binds the two text views, then copies
 * the extras into them.
 */
package com.alibaba.wireless.developer;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;

public class CacheDetailActivity extends AlibabaBaseLibActivity {
    private TextView mPageConfigView;
    private TextView mTitleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_roc_cache);
        initView();
        // Runs after initView, so both text views are bound before setText is called.
        updateCacheInfo();
    }

    private void initView(){
        mTitleView = (TextView)findViewById(R.id.roc_cache_title);
        mPageConfigView = (TextView)findViewById(R.id.roc_cache_pageconfig);
    }

    private void updateCacheInfo(){
        Bundle b= getIntent().getExtras();
        String title = b.getString("title");
        String pageConfig = b.getString("pageConfig");
        mTitleView.setText(title);
        mPageConfigView.setText(pageConfig);
    }
}
