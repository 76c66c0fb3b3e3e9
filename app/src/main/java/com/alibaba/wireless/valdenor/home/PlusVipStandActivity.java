/*
 * Shows one PlusVipHomeFragment in frag_container over a transparent status bar. The fragment is
 * looked up by tag, so one restored after recreation is reused; otherwise a new one is built with
 * arguments taken from the intent's URL extra.
 */
package com.alibaba.wireless.valdenor.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.valdenor.common.IMemberStandAct;

public class PlusVipStandActivity extends AlibabaBaseLibActivity implements IMemberStandAct {
    private static final String TAG = "valdeNor";

    private Fragment mCurrentFragment;

    /**
     * Maps the intent's "URL" extra to linkUrl and sets showBack to true. A null intent yields an
     * empty Bundle.
     */
    private Bundle getArgs(Intent intent) {
        Bundle args = new Bundle();
        if (intent != null) {
            args.putString("linkUrl", intent.getStringExtra("URL"));
            args.putBoolean("showBack", true);
        }

        return args;
    }

    private void replaceFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Reusing the fragment found by tag avoids adding a second copy after recreation. Only a
        // newly built fragment gets fresh arguments.
        Fragment targetFragment = fm.findFragmentByTag(TAG);

        if (targetFragment != null) {
            mCurrentFragment = targetFragment;
        } else {
            mCurrentFragment = PlusVipHomeFragment.newInstance();
            mCurrentFragment.setArguments(getArgs(getIntent()));
        }

        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // unlike commit.
        fm.beginTransaction()
                .replace(R.id.frag_container, mCurrentFragment, TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is made transparent first, before super.onCreate and setContentView run.
        setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_vip_stand);
        replaceFragment();
    }

    public void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();

        // From API 30 on, a helper stops the window fitting system windows. Older versions clear
        // the translucent flag, let the window draw the bar background and set the layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.disableFitsSystemWindows(window);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
