package app.ui.action;

import com.alibaba.wireless.cbumessage.widget.chat.menu.MessageMenuComponent;
import com.alibaba.wireless.home.newb.view.allchannel.pop.HomeIconPopWindow;
import com.alibaba.wireless.home.v11.business.HomeFragmentToB;
import com.alibaba.wireless.mega.ability.impl.UTAbility;
import com.alibaba.wireless.scan.view.CameraCaptureView;
import com.alibaba.wireless.splash.SplashPresenter;
import com.taobao.android.abilityidl.ability.IUTResultEvents;
import com.taobao.message.chat.component.messageflow.menuitem.MenuWindow;

/** Runs one of several deferred actions on {@code target}, selected by {@code action}. */
public final class PopActionRunnable implements Runnable {
  public final int action;
  public final Object target;

  @Override
  public void run() {
    // Each action value fixes the target type; a mismatched target fails with ClassCastException
    // when run.
    switch (action) {
      case 0:
        ((MessageMenuComponent) target).closePopLayer();
        break;
      case 1:
        HomeIconPopWindow.animateIn((HomeIconPopWindow) target);
        break;
      case 2:
        HomeFragmentToB.runFoldDeviceFetch((HomeFragmentToB) target);
        break;
      case 3:
        UTAbility.notifyResult((IUTResultEvents) target);
        break;
      case 4:
        CameraCaptureView.clearSurfaceBackground((CameraCaptureView) target);
        break;
      case 5:
        ((SplashPresenter) target).finishToHome();
        break;
      // Every action outside 0 to 5 lands here, so the target must then be a MenuWindow.
      default:
        MenuWindow.showTipsFor((MenuWindow) target);
        break;
    }
  }

  public PopActionRunnable(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}
