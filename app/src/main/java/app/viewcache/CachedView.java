/*
 * Holds one cached inflated layout: its key, root view, the flat list of views in its tree, their
 * count, and a state code that ViewPool moves from preparing to valid, acquired and released.
 */
package app.viewcache;

import android.view.View;

import java.util.ArrayList;

public final class CachedView {
  /**
   * Holds the String key set by bindEntry; release casts it back to String to drop the cache
   * entry.
   */
  public Object key;
  public int state;
  public ArrayList<View> childViews;
  /**
   * Used as the cache size of this entry: the number of views collectViews lists, each once.
   */
  public int viewCount;
  public View view;

  /**
   * Codes are not in lifecycle order: awaiting, which obtain sets on a preparing entry, is 5.
   */
  static final int STATE_PREPARING = 1;
  static final int STATE_AWAITING = 5;
  static final int STATE_VALID = 2;
  static final int STATE_ACQUIRED = 3;
  static final int STATE_RELEASED = 4;

  public final Object getKey() {
    return key;
  }

  public final int getState() {
    return state;
  }

  public final ArrayList<View> getChildViews() {
    return childViews;
  }

  public final int getViewCount() {
    return viewCount;
  }

  public final View getView() {
    return view;
  }

  public final void setState(int state) {
    this.state = state;
  }

  public final void setKey(Object key) {
    this.key = key;
  }

  public final void setChildViews(ArrayList<View> childViews) {
    this.childViews = childViews;
  }

  public final void setViewCount(int viewCount) {
    this.viewCount = viewCount;
  }

  public final void setView(View view) {
    this.view = view;
  }
}
