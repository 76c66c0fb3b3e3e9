/*
 * Shows a screen with two rows, and tapping either row opens its fixed web page through NavRouter.
 * The title bar is moved below the status bar for immersive mode, and then its title is set.
 */
package com.alibaba.wireless.im.feature.setting;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.nav2.NavRouter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class ShortMessageSettingActivity extends WWBaseActivity {

    public static final String OPERATOR_MSG_SETTING_URL = "https://show.market.example/live/activity/r1br0t11.html?__pageId__=234592&cms_id=234592&wh_pha=true";


    public static final String OPERATOR_MELLEREL_MSG_SETTING_URL = "https://mind.market.example/private_domain/private_domain_h5/mJENFWPR4kbRskDZPsrp/index.html?wh_pha=true&wh_pid=2291636&__pageId__=2291636";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_message_setting);
        setImmersive(true);
        mSystemBarDecorator.enableImmersive(true);
        //需动态添加状态栏高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
        findViewById(R.id.ww_title_bar).setLayoutParams(layoutParams);

        // Each row navigates to its own constant URL, using this activity as the NavRouter
        // context.
        RelativeLayout mellerel_tgx = findViewById(R.id.operator_mellerel_msg_config);
        mellerel_tgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavRouter.create(ShortMessageSettingActivity.this)
                        .navigate(Uri.parse(OPERATOR_MELLEREL_MSG_SETTING_URL));
            }
        });
        RelativeLayout tgx = findViewById(R.id.operator_msg_config);
        tgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavRouter.create(ShortMessageSettingActivity.this)
                        .navigate(Uri.parse(OPERATOR_MSG_SETTING_URL));
            }
        });
        // This is the same title bar view whose layout params were replaced above; only its title
        // text is set here.
        AlibabaTitleBarView titleBarView = findViewById(R.id.ww_title_bar);
        titleBarView.setTitle("短信通知设置");
    }
}
