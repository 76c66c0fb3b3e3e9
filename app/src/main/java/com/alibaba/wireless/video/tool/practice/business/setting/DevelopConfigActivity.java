/*
 * Settings screen that lets a developer choose between the Release and PreRelease environments and
 * then restart the app. The radio listener calls EnvConfig.switchConfig as soon as the choice
 * changes. The confirm button only shows a toast and ends the process three seconds later. The
 * back icon just finishes the screen, and any switch already made stays in place.
 */
package com.alibaba.wireless.video.tool.practice.business.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.base.BaseActivity;
import com.alibaba.wireless.video.tool.practice.business.startup.env.EnvConfig;
import com.alibaba.wireless.video.tool.practice.business.startup.env.IEnvProperties;
import com.taobao.taopai.business.util.ToastUtil;

public class DevelopConfigActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_develop_config_layout);
        init();
    }

    private void init() {
        initTitle();
        initEnv();
        initConfirmButton();
    }

    private void initTitle() {
        findViewById(R.id.icon_back).setOnClickListener(v -> finish());
    }

    private void initEnv() {
        RadioGroup group = findViewById(R.id.env_rgroup);
        IEnvProperties envProperties = EnvConfig.EnvProperties();
        // Checks the button for the current environment. Any other LocalEnv value has no case, so
        // nothing is checked.
        switch (envProperties.getLocalEnv()) {
            case Release:
                group.check(R.id.ch1);
                break;
            case PreRelease:
                group.check(R.id.ch2);
                break;
        }
        // The listener is attached after the initial check, so preselecting does not call
        // switchConfig. Every later change switches the environment at once, before confirm is
        // tapped.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            if(checkedId == R.id.ch1) {
                EnvConfig.switchConfig(EnvConfig.LocalEnv.Release);
            } else if(checkedId == R.id.ch2) {
                EnvConfig.switchConfig(EnvConfig.LocalEnv.PreRelease);
            }
        });
    }

    private void initConfirmButton() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toastShow(DevelopConfigActivity.this, "切换成功，3秒后自动重新启动");
                // The exit is posted on the main looper with a 3000 ms delay, so the toast is
                // visible before the process ends.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    System.exit(0);
                }, 3000);
            }
        });
    }
}
