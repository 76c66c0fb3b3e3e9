/*
 * A task to be posted and run later, which hands its component and three views to
 * MessageMenuComponent.removeMenuViews when run.
 */
package app.ui.action;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.cbumessage.widget.chat.menu.CBUMessageMenuPassThroughView;
import com.alibaba.wireless.cbumessage.widget.chat.menu.MessageMenuComponent;

public final class MenuLayoutRunnable implements Runnable {
  public final MessageMenuComponent component;
  /**
   * Stored as a plain View, while the constructor fixes its type to FrameLayout, and likewise
   * ImageView for icon and CBUMessageMenuPassThroughView for passThroughView.
   */
  public final View container;
  public final View icon;
  public final View passThroughView;

  public MenuLayoutRunnable(
      MessageMenuComponent component,
      FrameLayout container,
      ImageView icon,
      CBUMessageMenuPassThroughView passThroughView) {
    this.component = component;
    this.container = container;
    this.icon = icon;
    this.passThroughView = passThroughView;
  }

  @Override
  public void run() {
    MessageMenuComponent.removeMenuViews(component, container, icon, passThroughView);
  }
}
