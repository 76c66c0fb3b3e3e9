/*
 * Inflates one layout without a parent and hands the result to ViewPool.bindEntry, which fills the
 * given placeholder and caches it under the layout id plus the suffix.
 */
package app.viewcache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;

public final class InflateTask implements Runnable {
  public final ViewPool owner;
  public final int layoutId;
  public final CachedView holder;

  public final String suffix;

  public InflateTask(final ViewPool owner, final int layoutId, final CachedView placeHolder) {
    this.owner = owner;
    this.layoutId = layoutId;
    this.holder = placeHolder;
    this.suffix = "default";
  }

  @Override
  public final void run() {
    System.currentTimeMillis();
    LayoutInflater inflater = (LayoutInflater)AppUtil.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a null root, the root's XML layout_ attributes are not turned into LayoutParams.
    View maybeView = inflater.inflate(layoutId, null /* LOOK You can't attach to anything*/);
    if (maybeView == null) {
      return;
    }
    // For example, layout 42 gives the key "42default", the same form prefetch checks.
    String key = layoutId + suffix;
    ViewPool.bindEntry(owner, holder, maybeView, key);
    System.currentTimeMillis();
  }
}
