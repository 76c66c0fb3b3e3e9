/*
 * Shows a small floating badge, 50 by 50 dp, labelled with the current server environment. Tapping
 * it sends the "android.intent.action.developer" intent, limited to this app's own package.
 * initViews runs only after super(context) has returned, so the text view lookup happens after the
 * base constructor has finished.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class DevelopFloatView extends BaseFloatView {

    private TextView tv;

    public DevelopFloatView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.develop_float_layout;
    }

    @Override
    protected int getWidth() {
        return DisplayUtil.dipToPixel(50);
    }

    @Override
    protected int getHeight() {
        return DisplayUtil.dipToPixel(50);
    }

    private void initViews() {
        tv = (TextView) findViewById(R.id.develop_tv);
        // environment key: 0 online, 1 pre-release, 2 test
        switch (AliConfig.getENV_KEY()) {
            case 0:
                tv.setText("线上");
                break;
            case 1:
                tv.setText("预发");
                break;
            case 2:
                tv.setText("测试");
                break;
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.developer");
                // Setting the package means the implicit action can only resolve to an activity
                // inside this app.
                intent.setPackage(AppUtil.getPackageName());
                IntentPackageAdapter.startActivity(context, intent);
            }
        });
    }
}
