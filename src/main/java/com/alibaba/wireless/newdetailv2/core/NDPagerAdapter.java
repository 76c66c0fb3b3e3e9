/*
 * Feeds a vertical ViewPager with detail pages, each a FrameLayout whose tag is a ViewHolder
 * wrapping one registered component bound to a FlipperComponentData. instantiateItem reuses
 * detached views first, then tracked views outside the preload window, and otherwise builds a
 * holder. destroyItem detaches distant views back into the cache. Every view built stays in
 * mAllViewList, which the visibility, tracking and lifecycle methods scan to find holders by data
 * identity. Low-end devices keep a window of one page ahead instead of two.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.flipper.component.IFlipperComponent;
import com.alibaba.wireless.flipper.model.FlipperComponentData;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NDPagerAdapter extends PagerAdapter {
    private NewDetailV2Activity mContext;
    private VerticalViewPager mViewPager;
    /**
     * Holds views detached by destroyItem that are waiting to be rebound; instantiateItem takes
     * them from the front before trying anything else.
     */
    private LinkedList<View> mViewCache = new LinkedList<View>();
    /**
     * 保存当前ViewPager中的view
     */
    private LinkedList<View> mAllViewList = new LinkedList<View>();
    /**
     * Page data in pager order. instantiateItem, updateData and getItemPosition rewrite each
     * item's index so it tracks the item's place here.
     */
    private List<FlipperComponentData> mData = new ArrayList<>();
    /**
     * Makes instantiateItem send the first-page tracking event only once for the adapter's life.
     */
    private boolean firstPageHasTrack = false;
  /**
   * 是否是低端设备，低端设备预加载的页面更少
   */
  private boolean isLowDevice;

    public NDPagerAdapter(NewDetailV2Activity context, final VerticalViewPager viewPager,  boolean isLowDevice) {
        mContext = context;
        mViewPager = viewPager;
        this.isLowDevice = isLowDevice;
    }

  /**
   * Null is ignored. New items are appended at the end, so the positions of existing pages do not
   * shift.
   */
  public void appendData(List<FlipperComponentData> data) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
    } else {
      if (data != null) {
        mData.addAll(data);
        notifyDataSetChanged();
      }

    }
  }

  /**
   * Out-of-range positions are ignored. After removal, getItemPosition reports the removed page's
   * view as gone (-2) and reports shifted views with their new index.
   */
  public void removeData(int position) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
    } else {
      if (position >= 0 && position < mData.size()) {
        mData.remove(position);
        notifyDataSetChanged();
      }

    }
  }

  /**
   * Replaces the whole list. Views whose data objects are not in the new list are then reported as
   * removed by getItemPosition.
   */
  public void refreshData(List<FlipperComponentData> list) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      $surgeonFlag.surgeon$dispatch(
        "3", new Object[]{this, list});
    } else {
      if (list != null) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
      }

    }
  }

  /**
   * Views are matched by stored index rather than by identity, because the old data object at this
   * position has just been replaced. Only the first match is rebound.
   */
  public void updateData(FlipperComponentData data, int position) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      $surgeonFlag.surgeon$dispatch("4", new Object[]{this, data, position});
    } else {
      if (position >= 0 && position < mData.size()) {
        mData.set(position, data);
        data.setIndex(position);

        for (Iterator iterator = mAllViewList.iterator(); iterator.hasNext(); ) {
          View view = (View)iterator.next();
          NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder)view.getTag();
          if (vh.data.getIndex() == position) {
            vh.update(data);
            // The first page sends its tracking event again after a rebind.
            if (position == 0) {
              vh.utEnter();
            }
            break;
          }
        }

      }

    }
  }

  /**
   * Returns null for any position outside mData instead of throwing.
   */
  public FlipperComponentData getData(int position) {
    return InstrumentAPI.support($surgeonFlag, "5")
      ? (FlipperComponentData)$surgeonFlag.surgeon$dispatch(
      "5", new Object[]{this, position})
      : (position >= 0 && position < mData.size() ? (FlipperComponentData)mData.get(position) : null);
  }

  public void notifyPageAppear(int position) {
    if (InstrumentAPI.support($surgeonFlag, "11")) {
      $surgeonFlag.surgeon$dispatch("11", new Object[]{this, position});
    } else {
      if (position >= 0 && position < mData.size()) {
        FlipperComponentData data = (FlipperComponentData)mData.get(position);

        int i;
        NDPagerAdapter.ViewHolder viewHolder;
        // Every other page gets notifyLeave before the matching page gets notifyEnter, so leave
        // callbacks always come first. Matching is by object identity, so a holder bound to an
        // equal but different data object counts as another page.
        for(i = 0; i < mAllViewList.size(); ++i) {
          viewHolder = (NDPagerAdapter.ViewHolder)((View)mAllViewList.get(i)).getTag();
          if (viewHolder.data != data) {
            viewHolder.notifyLeave();
          }
        }

        for(i = 0; i < mAllViewList.size(); ++i) {
          viewHolder = (NDPagerAdapter.ViewHolder)((View)mAllViewList.get(i)).getTag();
          if (viewHolder.data == data) {
            viewHolder.notifyEnter();
          }
        }

      }
    }
  }

  /**
   * Only the first holder bound to this data is told to leave.
   */
  public void notifyPageDisAppear(int position) {
    if (InstrumentAPI.support($surgeonFlag, "12")) {
      $surgeonFlag.surgeon$dispatch("12", new Object[]{this, position});
    } else {
      if (position >= 0 && position < mData.size()) {
        FlipperComponentData data = (FlipperComponentData)mData.get(position);

        for(int i = 0; i < mAllViewList.size(); ++i) {
          NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder)((View)mAllViewList.get(i)).getTag();
          if (vh.data == data) {
            vh.notifyLeave();
            return;
          }
        }

      }
    }
  }

  /**
   * Sends the tracking event through the first holder bound to this position's data; nothing
   * happens if no tracked view shows it.
   */
  public void utEnter(int position) {
    if (InstrumentAPI.support($surgeonFlag, "13")) {
      $surgeonFlag.surgeon$dispatch("13", new Object[]{this, position});
    } else {
      if (position >= 0 && position < mData.size()) {
        FlipperComponentData data = (FlipperComponentData)mData.get(position);

        for (int i = 0; i < mAllViewList.size(); ++i) {
            NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder) ((View) mAllViewList.get(i)).getTag();
            if (vh.data == data) {
                vh.utEnter();
                break;
            }
        }

      }
    }
  }

  /**
   * Forwards start to every tracked view's MUS instance, not just the visible page; onActivityStop
   * does the same for stop.
   */
  public void onActivityStart() {
    if (InstrumentAPI.support($surgeonFlag, "14")) {
      $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
    } else {

      for (int i = 0; i < mAllViewList.size(); ++i) {
          NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder) ((View) mAllViewList.get(i)).getTag();
          vh.component.getMUSInstance().onActivityStart();
      }

    }
  }

  /**
   * Only the component showing the current position is resumed; onActivityPause mirrors this for
   * pause.
   */
  public void onActivityResume(int currentPosition) {
    if (InstrumentAPI.support($surgeonFlag, "15")) {
      $surgeonFlag.surgeon$dispatch("15", new Object[]{this, currentPosition});
    } else {
      if (currentPosition >= 0 && currentPosition < mData.size()) {
        FlipperComponentData data = (FlipperComponentData)mData.get(currentPosition);

        for (int i = 0; i < mAllViewList.size(); ++i) {
            NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder) ((View) mAllViewList.get(i)).getTag();
            if (vh.data == data) {
                vh.component.onResume();
                break;
            }
        }

      }
    }
  }

  public void onActivityPause(int currentPosition) {
    if (InstrumentAPI.support($surgeonFlag, "16")) {
      $surgeonFlag.surgeon$dispatch("16", new Object[]{this, currentPosition});
    } else {
      if (currentPosition >= 0 && currentPosition < mData.size()) {
        FlipperComponentData data = (FlipperComponentData)mData.get(currentPosition);

        for (int i = 0; i < mAllViewList.size(); ++i) {
            NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder) ((View) mAllViewList.get(i)).getTag();
            if (vh.data == data) {
                vh.component.onPause();
                break;
            }
        }

      }
    }
  }

  public void onActivityStop() {
    if (InstrumentAPI.support($surgeonFlag, "17")) {
      $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
    } else {

      for (int i = 0; i < mAllViewList.size(); ++i) {
          NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder) ((View) mAllViewList.get(i)).getTag();
          vh.component.getMUSInstance().onActivityStop();
      }

    }
  }

  /**
   * Detaches every tracked view from its parent, destroys its component and empties both view
   * lists. mData is kept, so getCount still reports the old count afterwards.
   */
  public void destroy() {
    if (InstrumentAPI.support($surgeonFlag, "18")) {
      $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
    } else {
      Iterator iterator = mAllViewList.iterator();

      while(iterator.hasNext()) {
        View view = (View)iterator.next();
        ViewGroup parent = (ViewGroup)view.getParent();
        if (parent != null) {
          parent.removeView(view);
        }

        NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder)view.getTag();
        vh.component.destroy();
      }

      mAllViewList.clear();
      mViewCache.clear();
    }
  }

  public int getCount() {
    return InstrumentAPI.support($surgeonFlag, "6")
      ? (Integer)$surgeonFlag.surgeon$dispatch("6", new Object[]{this})
      : mData.size();
  }

  /**
   * The items are the page views themselves, so an identity comparison is enough.
   */
  public boolean isViewFromObject(View view, Object object) {
    return InstrumentAPI.support($surgeonFlag, "8")
      ? (Boolean)$surgeonFlag.surgeon$dispatch(
      "8", new Object[]{this, view, object})
      : view == object;
  }

  /**
   * Follows the ViewPager contract. It returns -1 (POSITION_UNCHANGED) when the view's data sits
   * where it did, the new index when it moved, and -2 (POSITION_NONE) when its data left mData.
   * The found index is written back into the data, so a second call for a moved view returns -1.
   */
  public int getItemPosition(Object object) {
    if (InstrumentAPI.support($surgeonFlag, "7")) {
      return (Integer)$surgeonFlag.surgeon$dispatch("7", new Object[]{this, object});
    } else {
      NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder)((View)object).getTag();
      int index = vh.data.getIndex();

      for(int i = 0; i < mData.size(); ++i) {
        FlipperComponentData data = (FlipperComponentData)mData.get(i);
        if (data == vh.data) {
          data.setIndex(i);
          if (index == i) {
            return -1;
          }

          return i;
        }
      }

      return -2;
    }
  }

  public Object instantiateItem(ViewGroup container, int position) {
    if (InstrumentAPI.support($surgeonFlag, "9")) {
      return $surgeonFlag.surgeon$dispatch("9", new Object[]{this, container, position});
    } else if (position >= mData.size()) {
      return new NDPagerAdapter.ViewHolder(mContext, isLowDevice);
    } else {
      FlipperComponentData data = (FlipperComponentData)mData.get(position);
      // The index is stored here so that updateData, getItemPosition and destroyItem see this
      // page's place.
      data.setIndex(position);
      NDPagerAdapter.ViewHolder viewHolder = null;
      View item = null;
      boolean inCurrentCache = false;
      // With no detached view available, scan tracked views for one far enough ahead of the
      // current page to take. Example, not low-end, current item 3: a holder at index 6 (6-3=3>2)
      // is taken, while one at 5 is kept. Pages behind the current one give a difference of zero
      // or less and are never taken here.
      if (mViewCache.size() == 0) {
        Iterator iterator = mAllViewList.iterator();

        while(true) {
          if (iterator.hasNext()) {
            View view = (View)iterator.next();
            viewHolder = (NDPagerAdapter.ViewHolder)view.getTag();
            // 仍在预加载范围内的页面不能复用
            if (viewHolder.data.getIndex() - mViewPager.getCurrentItem() <= (isLowDevice ? 1 : 2)) {
              continue;
            }

            // A taken view may still be attached to the pager; removeViewInLayout detaches it
            // without requesting a new layout pass.
            if (viewHolder.container.getParent() != null) {
              ((ViewGroup)viewHolder.container.getParent()).removeViewInLayout(viewHolder.container);
            }

            // Marks the view as already tracked, so it is not added to mAllViewList twice.
            inCurrentCache = true;
          } else {
            viewHolder = null;
          }

          // viewHolder is null here only when the scan found nothing, so a new holder with a newly
          // registered component is created.
          if (viewHolder == null) {
            viewHolder = new NDPagerAdapter.ViewHolder(mContext, isLowDevice);
            if (position == 0) {
              viewHolder.setVisible(true);
            }
          }

          item = viewHolder.container;
          item.setTag(viewHolder);
            if (!inCurrentCache) {
                mAllViewList.add(item);
            }
          break;
        }
      } else {
        item = (View)mViewCache.removeFirst();
        viewHolder = (NDPagerAdapter.ViewHolder)item.getTag();
      }

      // Every path rebinds here, whether the view came from the cache, was taken from another
      // page, or is new.
      viewHolder.update(data);
      // Only the first build of position 0 sends the tracking event; later builds of position 0
      // send none here.
      if (position == 0 && !firstPageHasTrack) {
        firstPageHasTrack = true;
        viewHolder.utEnter();
      }

      // The view is attached here, and only destroyItem removes it from the container.
      container.addView(item);
      return item;
    }
  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    if (InstrumentAPI.support($surgeonFlag, "10")) {
      $surgeonFlag.surgeon$dispatch(
        "10", new Object[]{this, container, position, object});
    } else {
      if (object instanceof View) {
        View view = (View)object;
        if (view.getParent() != null) {
          NDPagerAdapter.ViewHolder vh = (NDPagerAdapter.ViewHolder)view.getTag();
          // A view is detached and cached only if its data is gone, it lies beyond the preload
          // window ahead, or it is more than one page behind. Example, not low-end, current 4:
          // index 7 (3 ahead) and index 2 (2 behind) are cached, while index 3 or 5 stays
          // attached. The getItemPosition call runs first and refreshes the stored index.
          if (this.getItemPosition(object) == -2 || vh.data.getIndex() - mViewPager.getCurrentItem() > (isLowDevice ? 1 : 2) || mViewPager.getCurrentItem() - vh.data.getIndex() > 1) {
            container.removeView(view);
            // Cached views stay in mAllViewList, so the lifecycle and visibility methods still
            // reach them.
            mViewCache.add(view);
            return;
          }

        }
      }
    }
  }

  /**
   * 根据viewpager的getChildAt方法获取到的被复用了的viewholder
   * 而不是adapter createview的时候返回预加载viewholder
   */
  public NDPagerAdapter.ViewHolder getViewHolder(int index) {
    // Returns null when the pager has no child at that index or the child's tag is not a
    // ViewHolder.
    if (InstrumentAPI.support($surgeonFlag, "19")) {
      return (NDPagerAdapter.ViewHolder)$surgeonFlag.surgeon$dispatch("19", new Object[]{this, index});
    } else {
      View view = mViewPager.getChildAt(index);
      if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof NDPagerAdapter.ViewHolder) {
          return (NDPagerAdapter.ViewHolder)tag;
        }
      }

      return null;
    }
  }

    /**
     * Owns one page: a FrameLayout container, the component drawn into it, and the data last
     * bound. The adapter stores the holder as the container's tag.
     */
    public static class ViewHolder {
        public FlipperComponentData data;
        public IFlipperComponent component;
        public FrameLayout container;
        private boolean visible;
        private boolean isLowDevice;

        public ViewHolder(NewDetailV2Activity activity, boolean isLowDevice) {
            this.visible = true;
            this.isLowDevice = isLowDevice;
            this.container = new FrameLayout(activity);
            // Each holder registers its own component under a fixed key with the activity's
            // component manager. The component is destroyed by notifyLeave on low-end devices or
            // by the adapter's destroy.
            this.component = activity.getComponentManager().register("NDPelriTo");
            this.component.setActivity(activity);
            this.component.setParent(this.container);
        }

        /**
         * Every rebind calls updateValue with true and the new data.
         */
        public void update(FlipperComponentData data) {
            this.data = data;
            this.component.updateValue(true, data);
        }

      public void utEnter() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
          $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        } else {
          // Skipped when the holder is hidden or has never been bound.
          if (this.visible && this.data != null) {
            this.component.utEnter(
              this.component.bindJSON(), this.data.getIndex(), this.data.getId());
          }

        }
      }

      public void notifyEnter() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
          $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        } else {
            this.component.notifyEnter();
        }
      }

      public void notifyLeave() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
          $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        } else {
            this.component.notifyLeave();
            // On low-end devices, leaving a page also destroys its component, while the holder
            // stays in mAllViewList.
            if (isLowDevice) {
              this.component.destroy();
            }
        }
      }

      public void setVisible(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
          $surgeonFlag.surgeon$dispatch("23", new Object[]{this, visible});
        } else {
          // Forwards to the component only when the flag actually changes.
          if (this.visible != visible) {
            this.visible = visible;
            this.component.setVisible(visible);
          }

        }
      }
    }

  private static transient ISurgeon $surgeonFlag;
}
