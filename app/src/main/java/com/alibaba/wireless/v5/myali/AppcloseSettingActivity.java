/*
 * Lets the user choose one of two behaviours, stored through HomeUtils as 0 or 1, and marks the
 * stored choice with its check image. Each option view carries its index as a String tag. A click
 * logs a UT event, stores that index and closes the page.
 */
package com.alibaba.wireless.v5.myali;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.workbench.util.HomeUtils;

/**
 * 关机App的设置
 */
public class AppcloseSettingActivity extends V6BaseTitleActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_appclose_layout);

        // The tag is a String, so it is concatenated and parsed. Any exception, including a bad
        // tag, is swallowed, and the page then stays open.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int index = Integer.parseInt("" + view.getTag());
                    if (index == 0) {
                        UTLog.pageButtonClick("AppCloseSetting","setting_btn_app_exit");
                        HomeUtils.set(AppcloseSettingActivity.this,0);
                    } else if (index == 1) {
                        UTLog.pageButtonClick("AppCloseSetting","setting_btn_app_launcher");
                        HomeUtils.set(AppcloseSettingActivity.this,1);
                    }
                    // Either valid choice closes the page, so the marker is redrawn from the
                    // stored value on the next visit.
                    AppcloseSettingActivity.this.finish();
                } catch (Throwable e) {
                }
            }
        };

        View viewExit = findViewById(R.id.btn_exit);
        viewExit.setOnClickListener(click);
        viewExit.setTag(String.valueOf(0));
        viewExit.setOnClickListener(click);

        ImageView imgHome = (ImageView) findViewById(R.id.img_home);
        // Only the image for the stored value is made visible; any other stored value leaves both
        // images at their layout visibility.
        if (0 == HomeUtils.get(AppcloseSettingActivity.this)) {
            imgHome.setVisibility(View.VISIBLE);
        }

        View viewMsg = findViewById(R.id.btn_msg);
        viewMsg.setTag(String.valueOf(1));
        viewMsg.setOnClickListener(click);

        ImageView img = (ImageView) findViewById(R.id.img_msg);
        int flag = HomeUtils.get(AppcloseSettingActivity.this);
        if (1 == flag) {
            img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "关机设置";
    }
}
