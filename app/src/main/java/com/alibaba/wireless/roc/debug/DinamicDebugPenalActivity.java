/*
 * Debug panel that shows the template id passed in the intent and opens DinamicDebugInfoActivity
 * for either the protocol or the data text. When it is destroyed, it clears the cache that the
 * info screen reads from.
 */
package com.alibaba.wireless.roc.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class DinamicDebugPenalActivity extends AlibabaBaseLibActivity {
    public static final String KEY_TEMPLATE_ID = "KEY_TEMPLATE_ID";

    private AlibabaTitleBarView mTitleBar;
    private TextView mTemplateIDTv;
    private TextView mProtocolTv;
    private TextView mDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_debug_activity_panel_layout);
        initView();
    }

    private void initView() {
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setTitle("CyberT彩蛋");

        mTemplateIDTv = (TextView) findViewById(R.id.template_id);
        mTemplateIDTv.setText(getIntent().getStringExtra(KEY_TEMPLATE_ID));

        mProtocolTv = (TextView) findViewById(R.id.protocol_tv);
        mProtocolTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent is matched by its action string, and setPackage keeps it inside this
                // app. It is started from the application context, which Android allows only with
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                // The type "protocol" makes the info screen show the protocol text, and the title
                // goes to its title bar.
                intent.putExtra(DinamicDebugInfoActivity.KEY_TYPE, "protocol");
                intent.putExtra(DinamicDebugInfoActivity.KEY_TITLE, "协议数据");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(AppUtil.getPackageName());
                AppUtil.getApplication().startActivity(intent);
            }
        });

        mDataTv = (TextView) findViewById(R.id.data_tv);
        mDataTv.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                // The info screen shows the data text for any type other than "protocol"; "data"
                // is used here.
                intent.putExtra(DinamicDebugInfoActivity.KEY_TYPE, "data");
                intent.putExtra(DinamicDebugInfoActivity.KEY_TITLE, "业务数据");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(AppUtil.getPackageName());
                AppUtil.getApplication().startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cache built with the same key the info screen reads from is cleared here.
        new ContainerCache(DinamicDebugInfoActivity.KEY_DINAMIC_DEBUG_INFO).clear();
    }
}
