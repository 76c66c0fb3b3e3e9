/*
 * Hosts CustomExpressionManageFragment in a container layout and hands it back presses, pause and
 * activity results. Page enter and leave events go to a tracking provider from onResume and
 * onPause. onCreate must run first, because it sets both the provider and the fragment field, and
 * the later methods use them without null checks.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class CustomExpressionManageActivity extends FragmentActivity {
    /**
     * Not null after onCreate, because initUserTrackProvider falls back to an implementation that
     * does nothing.
     */
    private UserTrackProvider userTrackProvider;
    /**
     * Package-private; onCreate sets it either to the fragment the FragmentManager restored or to
     * a new one.
     */
    CustomExpressionManageFragment mExpressionManageFragment;

    /**
     * 获取埋点提供者，未配置时使用空实现
     */
    private void initUserTrackProvider() {
        // ConfigManager may have no provider configured. The anonymous fallback ignores every
        // call, so the lifecycle methods can call the provider without checking it.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {

                @Override
                public void enterPage(Activity activity, String viewName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String viewName, String action) {

                }

                @Override
                public void ctrlClick(String viewName, String action, Map<String, String> params) {
                }

            };

        }
    }

    @Override
    public void onBackPressed() {
        if (mExpressionManageFragment != null) {
            // The fragment decides how back is handled; the activity's default back runs only
            // while no fragment is held.
            mExpressionManageFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_expression_common_container);
        initUserTrackProvider();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager puts the fragment back in the
        // container, so it is reused here instead of adding a second copy.
        mExpressionManageFragment = (CustomExpressionManageFragment) supportFragmentManager.findFragmentById(R.id.contentContainer);
        if (mExpressionManageFragment == null) {
            mExpressionManageFragment = CustomExpressionManageFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mExpressionManageFragment, R.id.contentContainer);
        }
    }

    @Override
    public void onPause() {
        // The leave event is sent before the fragment's onPause runs and before the superclass
        // pauses.
        userTrackProvider.leavePage(this);
        mExpressionManageFragment.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        userTrackProvider.enterPage(this, "Expression_AddedPage");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the fragment, whatever its request code.
        mExpressionManageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
