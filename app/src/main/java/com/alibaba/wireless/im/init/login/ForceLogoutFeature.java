/*
 * Watches the chat component's login service for a kick-out while the component is mounted. On
 * mount it looks up the ILoginService for its identity and data source and registers a listener
 * that passes each "00009" event and its login id to showKickOffAlert. It then asks the account
 * once whether it is already kicked off. On unmount it unregisters that same listener, so the
 * service and listener stored at mount must still be in place then.
 */
package com.alibaba.wireless.im.init.login;

import androidx.annotation.NonNull;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginService;

@ExportExtension
public class ForceLogoutFeature extends ChatBizFeature {

  public static final String NAME = "extension.message.chat.loginCallback";
  private EventListener mKickOutEventListener;
  private ILoginService iLoginService;

  @Override public long delayInitTime() {
    return 300;
  }

  @NonNull
  @Override public String getName() {
    return NAME;
  }

  //--------------------------------add kickout listener
  private void addLoginCallback() {
    mKickOutEventListener = new EventListener() {
      @Override public void onEvent(Event<?> event) {
        if (event == null) {
          return;
        }

        // event.arg1 is cast to String, so a kick-out event whose arg1 is not a String throws
        // ClassCastException here.
        if (TextUtils.equals(event.type, "00009")) {
          //kickout
          String loginId = (String) event.arg1;
          showKickOffAlert(mIdentity, loginId);
        }
      }
    };

    // If no login service is registered for this identity, no listener is attached, and unmount
    // skips unregistering.
    iLoginService = GlobalContainer.getInstance().get(ILoginService.class, mIdentity, mDataSource);
    if (iLoginService != null) {
      iLoginService.registerLoginListener(mKickOutEventListener);
    }
  }

  private void showKickOffAlert(final String identity, String loginId) {
  }

  private void checkKickOff() {
    // A null account skips the check, so no alert is raised at mount.
    IAccount mIAccount = this.mIAccount;
    if (mIAccount != null && mIAccount.checkKickOff(mIdentity, mDataSource)) {
      showKickOffAlert(mIdentity, null);
    }
  }

  @Override public void componentWillMount(@NonNull AbsComponentGroup group) {
    super.componentWillMount(group);
    // The listener is attached before the current state is checked, so a kick-off that already
    // happened and one that comes later both reach showKickOffAlert.
    addLoginCallback();
    checkKickOff();
  }

  @Override public void componentWillUnmount() {
    super.componentWillUnmount();
    if (iLoginService != null) {
      iLoginService.unRegisterListener(mKickOutEventListener);
    }
  }
}
