package app.ui.action;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.loading.LoadCallback;
import media.album.AlbumImageLoader;

import com.alibaba.wireless.cbumessage.widget.chat.menu.MessageMenuComponent;
import com.alibaba.wireless.cbumessage.widget.chat.menu.view.MenuWindow;
import com.alibaba.wireless.mediabrowser.bean.MediaBean;

/**
 * Carries four arguments for a deferred call; how they are cast depends on action.
 */
public final class DeferredActionRunnable implements Runnable {
  public final Object target;
  public final Parcelable data;
  public final View view;
  public final Object extra;
  public final int action;

  public DeferredActionRunnable(Object target, Parcelable data, View view, Object extra, int action) {
    this.action = action;
    this.target = target;
    this.data = data;
    this.view = view;
    this.extra = extra;
  }

  @Override
  public void run() {
    switch (action) {
      case 0:
        // Action 0 needs a MessageMenuComponent target, a Rect as data, a MenuWindow view and a
        // ViewGroup as extra.
        ((MessageMenuComponent) target).showMenuWhenPosted(
            (Rect) data, (MenuWindow) view, (ViewGroup) extra);
        break;
      // Any other action needs a Context target, a MediaBean as data, an ImageView view and a
      // LoadCallback as extra.
      default:
        AlbumImageLoader.INSTANCE.loadImage(
            (Context) target, (MediaBean) data, (ImageView) view, (LoadCallback) extra);
        break;
    }
  }
}
