/*
 * Decides when to sync roamed (cloud) expression folders for the account, and which prompts to
 * show first. expressionRoam() runs the checks: an account is present, roaming is supported and is
 * switched on for the account's lid. Then comes the Wi‑Fi rule kept in shared preferences. Off
 * Wi‑Fi with Wi‑Fi-only sync on, notifyRoam shows a reminder at most weekly instead of syncing,
 * and its cancel button can turn the rule off and retry. On Wi‑Fi, a one-time "first roam" dialog
 * may show before lazySyncRoamDir runs. Sync results are posted to the main looper and make the
 * owning ExpressionPresenter reload.
 */
package com.taobao.message.chat.component.expression.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.widget.CommonWidgetManager;
import com.taobao.message.uikit.widget.ICommonDialogCb;
import com.taobao.message.uikit.widget.ICommonWidgetCustomizer;

/**
 * ExpressionRoamPresenter
 */

public class ExpressionRoamPresenter {

  /**
   * Preference key for whether the first-roam dialog is still due; it reads as true until the user
   * confirms that dialog.
   */
  private static String IS_FIRST_ROAM = "isFirstRoam";
  private Context context;
  private ExpressionPresenter mExpressionPresenter;

  @Nullable
  private Account mAccount;
  /**
   * Bound to the main looper so that sync callbacks, which may arrive on another thread, reload
   * the presenter on the UI thread.
   */
  private Handler mUIHandler;

  public ExpressionRoamPresenter(Context context, Account account, ExpressionPresenter expressionPresenter) {
    this.context = context;
    mAccount = account;
    mUIHandler = new Handler(Looper.getMainLooper());
    mExpressionPresenter = expressionPresenter;
  }

  private void checkFirstRoam() {
    // Defaults to true, so the dialog appears on every qualifying sync until onConfirm stores
    // false; onCancel writes nothing.
    boolean isFirstRoam =
        SharedPreferencesUtil.getBooleanSharedPreference(IS_FIRST_ROAM, true);
    if (isFirstRoam) {
      ICommonDialogCb cb = new ICommonDialogCb() {
        @Override
        public void onConfirm(Dialog dialog) {
          SharedPreferencesUtil.addBooleanSharedPreference(IS_FIRST_ROAM, false);
          dialog.cancel();
        }

        @Override
        public void onCancel(Dialog dialog) {

        }
      };
      ICommonWidgetCustomizer customizer = CommonWidgetManager.getInstance().getCustomizer();
      Dialog dialog = customizer
          .createDialog(context, context.getString(R.string.alimp_open_expression_cloud), context.getString(R.string.alimp_open_expression_cloud_info),
              context.getString(R.string.alimp_i_know), null, false, cb);
      dialog.show();
    }
  }

  /**
   * Stores the time in milliseconds of the last confirmed reminder in notifyRoam; 0 when none has
   * been stored.
   */
  public static final String ROAM_LAST_NOTIFY_TIME = "alimp_roam_last_notifytime";

  /**
   * Wi‑Fi-only sync preference; it is read with a default of true, so a fresh install syncs only
   * on Wi‑Fi.
   */
  public static final String ROAM_IN_WIFI = "alimp_roam_in_wifi";


  private void exprssionRoam(){
    // No account means nothing to sync.
    if (mAccount == null){
      return;
    }
    if (!ExpressionUtils.isSupportRoam()) {
      return;
    }
    IXExpressionPkgKit mSmartKitx = new XExpressionPkgKitImpl();
    // Roaming must be enabled for this account's lid before any prompt or sync happens.
    boolean isOpenRoam = mSmartKitx.getRoamOpen(mAccount.getLid());
    if (!isOpenRoam) {
      return;
    }
    boolean isRoamInWifi =
        SharedPreferencesUtil.getBooleanSharedPreference(ROAM_IN_WIFI, true);
    // With the default preference and no Wi‑Fi, the user may get a reminder, and the sync is
    // skipped.
    if (isRoamInWifi && !NetworkUtil.isWifi()) {
      notifyRoam();
      MessageLog.e("cbq@emotion","not wifi");
      return;
    }
    // Past the check above, this is true exactly when the device is on Wi‑Fi. A stored true
    // already implies Wi‑Fi, and an unstored key reads false here but true above. So the
    // first-roam dialog never appears off Wi‑Fi.
    if (SharedPreferencesUtil.getBooleanSharedPreference(ROAM_IN_WIFI, false) || NetworkUtil.isWifi()) {
      checkFirstRoam();
    }
    // Both onData and onComplete post notifyUpdate, so one sync can trigger two reloads; errors
    // are only logged.
    mSmartKitx.lazySyncRoamDir(mAccount, new DataCallback<Object>() {
      @Override
      public void onError(String errCode, String errInfo, Object data) {
        MessageLog.e("cbq@emotion","lazySyncRoamDir onError code = "+errCode+", info = "+errInfo);
      }

      @Override
      public void onComplete() {
        mUIHandler.post(new Runnable() {
          @Override
          public void run() {
            MessageLog.e("cbq@emotion","lazySyncRoamDir onSuccess notifyUpdate");
            mExpressionPresenter.notifyUpdate();
          }
        });
      }

      @Override
      public void onData(Object data) {
        mUIHandler.post(new Runnable() {
          @Override
          public void run() {
            MessageLog.e("cbq@emotion","lazySyncRoamDir onSuccess notifyUpdate");
            mExpressionPresenter.notifyUpdate();
          }
        });

      }
    });

  }

  @UiThread
  private void notifyRoam() {
    if (!ExpressionUtils.isSupportRoam()){
      return;
    }
    long lastNotify =
        SharedPreferencesUtil.getLongSharedPreference(ROAM_LAST_NOTIFY_TIME, 0L);
    // With no stored time, lastNotify is 0, so the span is the whole epoch time and the reminder
    // shows on the first call.
    long timeSpan = System.currentTimeMillis() - lastNotify;
    // remind at most once a week (in milliseconds)
    if (timeSpan > 604800L * 1000L) {
      ICommonDialogCb cb = new ICommonDialogCb() {
        @Override
        public void onConfirm(Dialog dialog) {
          // Only confirming records the time; cancelling leaves the weekly timer unchanged.
          SharedPreferencesUtil.addLongSharedPreference(ROAM_LAST_NOTIFY_TIME,
              System.currentTimeMillis());
          dialog.cancel();
        }

        @Override
        public void onCancel(Dialog dialog) {
          // Turning off Wi‑Fi-only sync before calling exprssionRoam again lets that call pass the
          // Wi‑Fi check. It then syncs over the current network, with the first-roam dialog
          // skipped while off Wi‑Fi.
          SharedPreferencesUtil
              .addBooleanSharedPreference(ROAM_IN_WIFI, false);
          dialog.cancel();
          exprssionRoam();
        }
      };
      ICommonWidgetCustomizer customizer = CommonWidgetManager.getInstance().getCustomizer();
      Dialog dialog = customizer
          .createDialog(context, context.getString(R.string.alimp_expression_auto_cloud), context.getString(R.string.alimp_expression_auto_cloud_info),
              context.getString(R.string.alimp_i_know), context.getString(R.string.alimp_common_yes), false, cb);
      dialog.show();
    } else {
      // Inside the one-week window no reminder shows, and only the first-roam dialog may appear.
      checkFirstRoam();
    }
  }

  public void expressionRoam(){
    exprssionRoam();
  }


}
