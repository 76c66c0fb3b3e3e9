/*
 * Hosts the store fragment and builds its presenter for the account passed in the intent. onCreate
 * needs an Account under EXTRA_USER_CONTEXT_KEY and closes at once without one. Otherwise it
 * reuses a fragment already in contentFrame, as after recreation, or adds a new one. It then
 * creates the presenter with that fragment, a use-case handler and the package loader. Page entry
 * and exit are reported to the tracking provider in onResume and onPause.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class ExpressionPkgsStoreActivity extends FragmentActivity
{
  private Account account;
  private ExpressionPkgStoreFragment expressionPkgStoreFragment;
  private ExpressionPkgsStorePresenter mExpressionPkgsPresenter;
  private UserTrackProvider userTrackProvider;

  /**
   * When ConfigManager supplies no provider, a provider whose methods do nothing is used, so
   * onResume and onPause can call it without null checks.
   */
  private void initUserTrackProvider()
  {
    userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
    if (userTrackProvider == null)
      userTrackProvider = new UserTrackProvider()
      {
        public void ctrlClick(String eventName, String arg)
        {
        }

        public void ctrlClick(String eventName, String arg, Map<String, String> params)
        {
        }

        public void enterPage(Activity activity, String pageName)
        {
        }

        public void leavePage(Activity activity)
        {
        }
      };
  }

  /**
   * Back goes to the fragment, which finishes the activity; the default back handling is not
   * called.
   */
  public void onBackPressed()
  {
    if (expressionPkgStoreFragment != null)
      expressionPkgStoreFragment.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.alimp_expressionpkgs_container);
    initUserTrackProvider();
    account = ((Account)getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY"));
    if (account == null)
    {
      finish();
      return;
    }
    // The page name is set in shared state only after the account check has passed.
    ActivityUtils.currentPage = "Expression_Shop";
    expressionPkgStoreFragment = ((ExpressionPkgStoreFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    if (expressionPkgStoreFragment == null)
    {
      expressionPkgStoreFragment = ExpressionPkgStoreFragment.newInstance();
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), expressionPkgStoreFragment, R.id.contentFrame);
    }
    // A new presenter is built on each onCreate, including after recreation, and wired to
    // whichever fragment instance is in place.
    mExpressionPkgsPresenter = new ExpressionPkgsStorePresenter(Injection.provideUseCaseHandler(), expressionPkgStoreFragment, Injection.provideGetExpressionPkgs(getApplicationContext()), account);
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  public void onPause()
  {
    super.onPause();
    userTrackProvider.leavePage(this);
  }

  public void onResume()
  {
    super.onResume();
    userTrackProvider.enterPage(this, "Expression_Shop");
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }
}
