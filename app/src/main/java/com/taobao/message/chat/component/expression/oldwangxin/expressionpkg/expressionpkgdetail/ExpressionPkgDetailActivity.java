/*
 * Shows the detail screen of one expression package by hosting ExpressionPkgDetailFragment in a
 * shared container layout. The fragment is created only when none is already attached, and a
 * presenter is then built that connects the fragment as its view with the use-case handler, the
 * detail use case and the account. The account is read from the launching intent. Page entry and
 * exit are reported to the configured tracking provider, with a no-op provider used when none is
 * configured.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class ExpressionPkgDetailActivity extends FragmentActivity  {

    private Account account;
    private ExpressionPkgDetailPresenter mExpressionPkgDetailPresenter;
    private UserTrackProvider userTrackProvider;


    /**
     * The fallback guarantees that userTrackProvider is never null, so onPause and onResume can
     * call it without checks.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String pageName, String controlName) {

                }

                @Override
                public void ctrlClick(String pageName, String controlName, Map<String, String> params) {

                }
            };
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_expression_common_container);

        // This must run in onCreate, because onResume, which always follows it, uses the provider.
        initUserTrackProvider();

        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or without this extra, account stays null and is passed to the
            // presenter as null.
            account = (Account) intent.getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        }
        // The page name is stored in a static field, so it is shared by every screen that reads
        // ActivityUtils.currentPage.
        ActivityUtils.currentPage = "Expression_Detail";
        ExpressionPkgDetailFragment detailFragment =  (ExpressionPkgDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentContainer);

        // After recreation, the fragment manager already holds the restored fragment, so reusing
        // it avoids stacking a second one into the container.
        if (detailFragment == null) {
            // Create the fragment
            detailFragment = ExpressionPkgDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), detailFragment, R.id.contentContainer);
        }

        // Create the presenter
        mExpressionPkgDetailPresenter = new ExpressionPkgDetailPresenter(
                Injection.provideUseCaseHandler(),
                detailFragment,
                Injection.provideGetExpressionPkgDetail(getApplicationContext()),
                account
                );
    }

    @Override
    public void onPause() {
        super.onPause();
        // leavePage here pairs with the enterPage call in onResume, so each visible period is
        // reported once.
        userTrackProvider.leavePage(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this, "Expression_Detail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
