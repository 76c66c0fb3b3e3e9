/*
 * Hosts the expression-package manager fragment in a single container and reports page enter and
 * leave events to a tracking provider. The provider comes from ConfigManager, or is a no-op when
 * none is configured, and must be set in onCreate before onResume uses it. Back presses go only to
 * the fragment, which ends the activity with RESULT_OK.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class ExpressionPkgsManagerActivity extends FragmentActivity {

    /**
     * Set in onCreate, either restored by the fragment manager or newly added; stays null only if
     * onCreate never ran.
     */
    private ExpressionPkgsManagerFragment expressionPkgsManagerFragment;

    /**
     * Falls back to an implementation whose four callbacks do nothing, so onPause and onResume can
     * call the provider without null checks.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String s) {
                }

                @Override
                public void leavePage(Activity activity) {
                }

                @Override
                public void ctrlClick(String s, String s1) {
                }

                @Override
                public void ctrlClick(String s, String s1, Map<String, String> map) {
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides how the screen closes; with no
        // fragment, back does nothing.
        if (expressionPkgsManagerFragment != null) {
            expressionPkgsManagerFragment.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which dereferences userTrackProvider without a null check.
        initUserTrackProvider();
        setContentView(R.layout.alimp_expression_common_container);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into
        // contentContainer; reusing it keeps a second copy from being added.
        expressionPkgsManagerFragment = (ExpressionPkgsManagerFragment) supportFragmentManager.findFragmentById(R.id.contentContainer);
        if (expressionPkgsManagerFragment == null) {
            expressionPkgsManagerFragment = ExpressionPkgsManagerFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), expressionPkgsManagerFragment, R.id.contentContainer);
        }
    }

    /**
     * Never null after onCreate, because initUserTrackProvider substitutes a no-op when
     * ConfigManager has none.
     */
    private UserTrackProvider userTrackProvider;

    @Override
    public void onPause() {
        super.onPause();
        userTrackProvider.leavePage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this, "Expression_Shop");
    }
}
