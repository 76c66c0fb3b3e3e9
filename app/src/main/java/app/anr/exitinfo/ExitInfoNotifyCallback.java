/*
 * Notification step handed to the fetcher's listener manager: each listener it receives is cast to
 * ExitInfoListener and told onExitInfoReady, with no arguments passed.
 */
package app.anr.exitinfo;

import anrinfo.ANRTypeListener;
import anrinfo.ExitInfoListener;

import com.alibaba.android.dingtalk.diagnosis.utils.ListenerMgr;

public final class ExitInfoNotifyCallback implements ListenerMgr.INotifyCallback {

  public final ExitInfoFetcher owner;

  public ExitInfoNotifyCallback(ExitInfoFetcher owner) {
    this.owner = owner;
  }

  @Override
  public final void onNotify(Object listener) {
    ExitInfoListener exitInfoListener = (ExitInfoListener) listener;
    ANRTypeListener exitInfo = this.owner.cachedExitInfo;
    exitInfoListener.onExitInfoReady();
  }
}
