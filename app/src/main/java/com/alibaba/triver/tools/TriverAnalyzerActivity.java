/*
 * Hosts the analyzer screen. It loads its layout, hides the action bar, pads its container so
 * content starts below the status bar, and adds TroubleFinderFragment into that container. The Up
 * menu item behaves like back.
 */
package com.alibaba.triver.tools;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TriverAnalyzerActivity extends AppCompatActivity {
    private static final String TAG = "TriverAnalyzerActivity";
    private RelativeLayout mContainer;

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_activity_triver_analyzer);
        StatusBarUtils.changeStyle(TriverAnalyzerActivity.this, true);
        // getSupportActionBar() is used without a null check, so the activity's theme must provide
        // an action bar, or this line throws.
        getSupportActionBar().hide();
        mContainer = this.findViewById(R.id.container);
        // Top padding starts at zero. On KitKat and later it grows by the status bar height. When
        // the property ro.miui.notch reads "1", it is trimmed by 3dp converted to pixels: for
        // example, a 75px bar at density 3 gives 75 - 9 = 66px.
        int paddingTop = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paddingTop += CommonUtils.getStatusBarHeight(this);
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                paddingTop -= CommonUtils.dip2px(this, 3.0F);
            }
        }
        mContainer.setPadding(0, paddingTop, 0, 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, where commit() would throw. In that case the fragment is not guaranteed to be
        // restored.
        transaction.add(R.id.container, TroubleFinderFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up navigation is handled as back, and the event is still passed to super, whose
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
