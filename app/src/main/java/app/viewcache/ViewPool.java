/*
 * Caches prefetched layouts so a screen can take a ready view instead of inflating one. prefetch
 * queues an InflateTask with a preparing placeholder, and bindEntry lists the tree's views and
 * caches the entry as valid. obtain hands the view out as acquired and tracks it in activeViews.
 * release drops it from both maps and can blank its content.
 */
package app.viewcache;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ali.user.mobile.login.tasks.StringConcat;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import prefetch.AsyncInflate;

public final class ViewPool {
  public ViewPool() {
    // Each construction registers new memory-trim callbacks; the holder class creates the shared
    // instance on the first getInstance call.
    new MemoryTrimRegistrar().register();
  }

  public static final class InstanceHolder {
    public static final ViewPool instance = new ViewPool();
  }

  public static ViewPool getInstance() {
    return InstanceHolder.instance;
  }

  public final ViewLruCache viewCache = new ViewLruCache();
  /**
   * Maps each handed-out root view to its entry so release can find the entry from the view alone.
   */
  public final HashMap<View, CachedView> activeViews = new HashMap<>();

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public final synchronized void trimCache() {
    viewCache.trimToSize(200);
  }

  public final synchronized void prefetch(int layoutId) {
    final String key = layoutId + "default";
    CachedView cached = viewCache.get(key);
    // Only a key with no entry starts a new inflation; an existing entry in any state blocks a
    // second one.
    if (cached == null) {
      CachedView placeHolder = new CachedView();
      placeHolder.setState(CachedView.STATE_PREPARING);
      AsyncInflate.getInstance().submitPrefetch(new InflateTask(this, layoutId, placeHolder));
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public final synchronized void evictAll() {
    // A limit of -1 is below any size, so every entry is evicted.
    viewCache.trimToSize(-1);
  }

  public final View obtain(int layoutId) {
    // 0. prepare cache index
    View ret;
    final String key = StringConcat.concat(layoutId, "default");
    synchronized (this) {
      CachedView cached = viewCache.get(key);
      // An acquired entry stays cached until released, so prefetch does not start another
      // inflation for that key meanwhile.
      if (cached == null || cached.getState() == CachedView.STATE_ACQUIRED) { // not cached or already handed out
        return null;
      }
      if (cached.getState() == CachedView.STATE_PREPARING) { // In preparing, no instance yet
        cached.setState(CachedView.STATE_AWAITING);
        return null;
      }
      if (cached.getView() == null) { // no inflated view
        return null;
      }
      cached.setState(CachedView.STATE_ACQUIRED);
      ret = cached.getView();
      activeViews.put(ret, cached);
      // Detach the view from any earlier parent, since adding a view that still has one fails.
      if (ret.getParent() instanceof ViewGroup) {
        ((ViewGroup) ret.getParent()).removeView(ret);
      }
      return ret;
    }
  }

  public final synchronized void recycle(View view) {
    this.release(view, true);
  }

  public final synchronized void release(View view, boolean startOver) {
    CachedView cview = activeViews.get(view);
    if (null != cview) {
      activeViews.remove(view);
      cview.setState(CachedView.STATE_RELEASED);
      if (startOver) {
        clearViews(cview);
      }
      // Dropping the entry means the next obtain for this layout returns null until prefetch fills
      // it again.
      viewCache.remove((String) cview.getKey());
    } else {
      Objects.toString(cview);
    }
  }

  public final void clearViews(CachedView holder) {
    ArrayList<View> voiddd = holder.getChildViews();
    for (int i = 0; i < voiddd.size(); i++) {
      View view = voiddd.get(i);
      view.setBackground(null);
      if (view instanceof TextView) {
        ((TextView) view).setText("");
      }
      if (view instanceof ImageView) {
        ((ImageView) view).setImageDrawable(null);
      }
      if (view instanceof AlibabaImageView) {
        ((AlibabaImageView) view).setImageDrawable(null);
      }
    }
  }

  // a ViewGroup is added before its children
  public final void collectViews(View view, ArrayList<View> container) {
    if (null == view) {
      return;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup)view;
      int count = viewGroup.getChildCount();
      // Pre-order: a LinearLayout holding a TextView and a FrameLayout with one ImageView yields
      // those four views in that order.
      container.add(view);
      for (int i = 0; i < count; i++) {
        collectViews(viewGroup.getChildAt(i), container);
      }
      return;
    }
    container.add(view);
  }



  public static void bindEntry(ViewPool pool, CachedView holder, View maybeView, String key) {
    pool.viewCache.remove(key);
    ArrayList<View> voiddd = new ArrayList<>();
    pool.collectViews(maybeView, voiddd);
    holder.setKey(key);
    holder.setView(maybeView);
    holder.setChildViews(voiddd);
    // The count set here is the entry's size in the LRU cache, so inserting it can evict older
    // layouts.
    holder.setViewCount(voiddd.size());
    holder.setState(CachedView.STATE_VALID);
    pool.viewCache.put(key, holder);
  }



}
