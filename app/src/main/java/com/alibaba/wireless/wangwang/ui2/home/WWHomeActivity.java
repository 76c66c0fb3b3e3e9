/*
 * Shows the IM home screen. It inflates the home layout, hides that layout's first child, puts a
 * WWHomeFragment in the pager container, and on notched screens draws content under a transparent
 * status bar.
 */
package com.alibaba.wireless.wangwang.ui2.home;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.WWHomeFragment;

public class WWHomeActivity extends WWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wave_ww_home);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        if (mainLayout != null) {
            View v = mainLayout.getChildAt(0);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }

        WWHomeFragment wwHomeFragment = WWHomeFragment.newInstance(true, false, "");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ww_home_pager, wwHomeFragment);
        // Allowing state loss keeps the commit from throwing if state was already saved, but the
        // transaction may then be lost on restore.
        ft.commitAllowingStateLoss();

        if (NotchUtils.hasNotch(this)) {
            fullScreen(this);
        }
    }

    private void fullScreen(Activity activity) {
        // These window calls need API 21; older notched devices keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // Content is laid out behind the status bar with dark icons; the light-status-bar flag
            // only takes effect from API 23.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color 0 is fully transparent ARGB, so the content behind the bar shows through.
            window.setStatusBarColor(0);
        }
    }
}
