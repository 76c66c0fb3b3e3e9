/*
 * Combines a RecyclerView, a ViewStub for the empty state and a pull-to-refresh frame, all
 * inflated from view_recycler_layout into this FrameLayout. A data observer watches an
 * AliRecyclerAdapter from the widget package that is set through setAdapter. Each data change
 * shows or hides the empty view and ends any refresh that is running. Pull-to-refresh and
 * load-more switch on when their listeners are set, and each reads the header, footer, adapter and
 * layout manager type already stored, so those setters should come first. Most of the other
 * methods pass calls straight to the inner RecyclerView.
 */
package com.alibaba.wireless.wangwang.ui2.widget.recyclerview;

import android.content.Context;
import android.os.Build;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullPosition;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliRecyclerView extends FrameLayout {

  public static final int LAYOUT_MANAGER_TYPE_LINEAR = 1;
  public static final int LAYOUT_MANAGER_TYPE_GRID = 2;
  public static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 3;

  /**
   * Stays null until enablePullToRefresh() looks it up.
   */
  public PtrFrameLayout mPtrFrameLayout;
  public RecyclerView mRecyclerView;
  /**
   * Holds only the widget-package adapter; the other setAdapter overload leaves this field
   * untouched.
   */
  private AliRecyclerAdapter mAdapter;

  protected View mEmptyView;
  protected ViewStub mEmpty;
  /**
   * Layout resource for the empty stub; 0 means there is no empty view, and every show and hide
   * step checks it.
   */
  protected int mEmptyId;

  protected RefreshBaseView mHeaderLayout;
  protected RefreshBaseView mFootLayout;

  /**
   * One of the LAYOUT_MANAGER_TYPE_ constants, or 0 until the first setLayoutManager() call
   * classifies a manager.
   */
  protected int layoutManagerType;

  /**
   * Kept so the observer can be unregistered from the old adapter when another adapter is set.
   */
  private RecyclerView.AdapterDataObserver mDataObserver;

  static {
    ReportUtil.addClassCallTime(1447397304);
  }

  public AliRecyclerView(Context context) {
    super(context);
    initViews();
  }

  public AliRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public AliRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    LayoutInflater inflater =
            (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.view_recycler_layout, this);

    mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

    mEmpty = (ViewStub) view.findViewById(R.id.recycler_empty_view);
    // mEmptyId is still 0 during construction, so nothing is inflated here; the stub stays empty
    // until setEmptyView() or createDefaultEmptyView() runs.
    mEmpty.setLayoutResource(mEmptyId);
    if (mEmptyId != 0) {
      mEmptyView = mEmpty.inflate();
    }
    mEmpty.setVisibility(View.GONE);

  }

  /**
   * The root of wave_empty_view must be a WWEmptyView, because the result is cast to it. A
   * ViewStub inflates only once, so this method and setEmptyView() together can take effect just
   * once per view.
   */
  public WWEmptyView createDefaultEmptyView() {
    this.mEmptyId = R.layout.wave_empty_view;
    this.mEmpty.setLayoutResource(mEmptyId);
    if (mEmptyId != 0) {
      mEmptyView = mEmpty.inflate();
    }
    // Once inflated, the stub passes visibility changes on to the inflated view, so the empty view
    // starts hidden and later show and hide calls reach it.
    mEmpty.setVisibility(View.GONE);
    return (WWEmptyView) mEmptyView;
  }

  /**
   * Passing 0 records that there is no empty view and inflates nothing.
   */
  public void setEmptyView(@LayoutRes int emptyView) {
    this.mEmptyId = emptyView;
    this.mEmpty.setLayoutResource(mEmptyId);
    if (mEmptyId != 0) {
      mEmptyView = mEmpty.inflate();
    }
    mEmpty.setVisibility(View.GONE);
  }

  public void showEmptyView() {
    // Does nothing while no empty layout is set.
    if (mEmptyId != 0) {
      mEmpty.setVisibility(View.VISIBLE);
    }
  }

  public void hideEmptyView() {
    if (mEmptyId != 0) {
      mEmpty.setVisibility(View.GONE);
    }
  }

  /**
   * PullToRefresh support
   */

  private OnPullToRefreshListener onPullToRefreshListener;

  public interface OnPullToRefreshListener {
    void refresh();
  }

  /**
   * Must be called before setOnPullToRefreshListener(), because enablePullToRefresh() creates the
   * default header only when none is stored yet.
   */
  public void setPullToRefreshHead(@NonNull RefreshBaseView headerLayout) {
    this.mHeaderLayout = headerLayout;
  }

  /**
   * Must be called before setOnLoadMoreListener() to take effect; enableLoadMore() keeps any
   * footer already stored and creates one only when none is set.
   */
  public void setLoadMoreFooter(@NonNull RefreshBaseView footerLayout) {
    this.mFootLayout = footerLayout;
  }

  public void enablePullToRefresh() {
    // The frame is looked up here and not in initViews(), so mPtrFrameLayout stays null and
    // refreshComplete() does nothing until pull-to-refresh is enabled.
    mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
    if (mHeaderLayout == null) {
      mHeaderLayout = new PtrLoading1688Head(getContext());
    }
    mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mPtrFrameLayout.setHeaderView(mHeaderLayout);
    mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1f);
    mPtrFrameLayout.disableWhenHorizontalMove(true);
    mPtrFrameLayout.setPullToRefresh(false);
    mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
    // Drives the header view from the frame's states: while dragged it gets the current vertical
    // offset, it shows refreshing when a refresh begins, and it resets when the refresh completes.
    mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
      @Override
      public void onUIRefreshPrepare(PtrFrameLayout frame) {
      }

      @Override
      public void onUIRefreshBegin(PtrFrameLayout frame) {
        mHeaderLayout.refreshing();
      }

      @Override
      public void onUIRefreshComplete(PtrFrameLayout frame) {
        mHeaderLayout.reset();
      }

      @Override
      public void onUIReset(PtrFrameLayout frame) {
      }

      @Override
      public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                     PullPosition ptrIndicator) {
        mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
      }
    });
    mPtrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a refresh only when the list is at its top. On API 14 and later,
        // canScrollVertically(-1) is false when the content cannot scroll further up; older
        // versions check for a zero scroll offset.
        if (Build.VERSION.SDK_INT < 14) {
          return content.getScrollY() > 0 ? false : true;
        } else {
          return !content.canScrollVertically(-1);
        }
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Calls the listener stored by setOnPullToRefreshListener().
        onPullToRefreshListener.refresh();
      }
    });
  }

  public void enableLoadMore() {
    // Does nothing until a widget-package adapter is set, or once that adapter already has a
    // loader view, so the footer is attached once per adapter.
    if (mAdapter != null && mAdapter.getCustomLoaderView() == null) {
      if (mFootLayout == null) {
        mFootLayout = new LoadingLayout(getContext(), 1, null);
      }
      mFootLayout.setLayoutParams(new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      mAdapter.setCustomLoaderView(mFootLayout);
      // Passes the type found by setLayoutManager(), so the layout manager should be set before
      // load-more is enabled.
      mAdapter.setLayoutManagerType(layoutManagerType);
      mAdapter.setOnLoadMoreListener(onLoadMoreListener);
    }
  }

  /**
   * Attaches load-more at once if an adapter is set. If this is called before setAdapter(), the
   * listener is only stored, because setAdapter() does not call enableLoadMore().
   */
  public void setOnLoadMoreListener(
          com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener onLoadMoreListener) {
    this.onLoadMoreListener = onLoadMoreListener;
    enableLoadMore();
  }

  private com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener onLoadMoreListener;

  public void setOnPullToRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {
    this.onPullToRefreshListener = onPullToRefreshListener;
    enablePullToRefresh();
  }

  public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
    mRecyclerView.setItemAnimator(itemAnimator);
  }

  public RecyclerView.ItemAnimator getItemAnimator() {
    return mRecyclerView.getItemAnimator();
  }

  public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
    mRecyclerView.addOnScrollListener(listener);
  }

  public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
    mRecyclerView.removeOnScrollListener(listener);
  }

  public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
    mRecyclerView.addItemDecoration(itemDecoration);
  }

  public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
    mRecyclerView.removeItemDecoration(itemDecoration);
  }

  public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
    mRecyclerView.addOnItemTouchListener(listener);
  }

  public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
    mRecyclerView.removeOnItemTouchListener(listener);
  }

  public void setHasFixedSize(boolean hasFixedSize) {
    mRecyclerView.setHasFixedSize(hasFixedSize);
  }

  public RecyclerView.LayoutManager getLayoutManager() {
    return mRecyclerView.getLayoutManager();
  }

  /**
   * The manager is always set on the inner RecyclerView, but only the first call decides
   * layoutManagerType and installs the span lookup.
   */
  public void setLayoutManager(final RecyclerView.LayoutManager layoutManager) {
    mRecyclerView.setLayoutManager(layoutManager);

    // The layout manager type is only determined once
    if (layoutManagerType != 0) {
      return;
    }

    // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the other
    // order every grid would be classified as linear.
    if (layoutManager instanceof GridLayoutManager) {
      layoutManagerType = LAYOUT_MANAGER_TYPE_GRID;
      ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        // Decides how many columns an item takes. With no widget adapter, each item takes one.
        // View type 256 takes one, and 257 takes the full span count, for example 3 in a
        // three-column grid. Any other type asks the adapter's getSpanSize() for that type.
        @Override
        public int getSpanSize(int position) {
          if (mAdapter == null) {
            return 1;
          }
          int type = mAdapter.getItemViewType(position);
          switch (type) {
            case 256:
              return 1;
            case 257:
              return ((GridLayoutManager) layoutManager).getSpanCount();
            default:
              return mAdapter.getSpanSize(mAdapter.getItemViewType(position));
          }
        }
      });
    } else if (layoutManager instanceof LinearLayoutManager) {
      layoutManagerType = LAYOUT_MANAGER_TYPE_LINEAR;
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      layoutManagerType = LAYOUT_MANAGER_TYPE_STAGGERED_GRID;
    } else {
      // Any other kind of layout manager is rejected with a RuntimeException.
      throw new RuntimeException(
              "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
    }
  }

  public AliRecyclerAdapter getAdapter() {
    return mAdapter;
  }

  public void setAdapter(AliRecyclerAdapter adapter) {
    // Unregisters the observer from the previous adapter so it no longer changes this view's empty
    // state.
    if (mAdapter != null && mDataObserver != null) {
      mAdapter.unregisterAdapterDataObserver(mDataObserver);
      mDataObserver = null;
    }
    mAdapter = adapter;
    mRecyclerView.setAdapter(mAdapter);
    if (mRecyclerView.getLayoutManager() == null) {
      // Uses a linear layout manager only when none has been set, so a manager set earlier is
      // kept.
      setLayoutManager(new MvvmLinearLayoutManager(getContext()));
    }
    if (mAdapter != null) {
      // Each change notification, from a single item range up to a full data set change, reruns
      // updateHelperDisplays().
      mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
          super.onItemRangeChanged(positionStart, itemCount);
          updateHelperDisplays();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          super.onItemRangeInserted(positionStart, itemCount);
          updateHelperDisplays();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          super.onItemRangeRemoved(positionStart, itemCount);
          updateHelperDisplays();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          super.onItemRangeMoved(fromPosition, toPosition, itemCount);
          updateHelperDisplays();
        }

        @Override
        public void onChanged() {
          super.onChanged();
          updateHelperDisplays();
        }
      };
      mAdapter.registerAdapterDataObserver(mDataObserver);
    }
    // Shows the empty view at once for a null or empty adapter, because the observer only reacts
    // to later changes.
    if ((mAdapter == null || mAdapter.getDataItemCount() == 0) && mEmptyId != 0) {
      mEmpty.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets a wangwang list adapter (this package's AliRecyclerAdapter) on the inner list, with a
   * linear layout manager when none is set. The empty view and load-more follow only the other
   * adapter type.
   */
  public void setAdapter(com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter adapter) {
    mRecyclerView.setAdapter(adapter);
    if (mRecyclerView.getLayoutManager() == null) {
      setLayoutManager(new MvvmLinearLayoutManager(getContext()));
    }
  }

  /**
   * Shows the empty view when the adapter holds no data items and hides it otherwise. It then ends
   * any pull-to-refresh that is running, so data arriving from a refresh closes the header.
   */
  protected void updateHelperDisplays() {

    if (mAdapter == null) {
      return;
    }
    if (mAdapter.getDataItemCount() == 0) {
      mEmpty.setVisibility(mEmptyId != 0 ? VISIBLE : GONE);
    } else {
      if (mEmptyId != 0) {
        mEmpty.setVisibility(GONE);
      }
    }

    refreshComplete();
  }

  public void refreshComplete() {
    // Skips the call when pull-to-refresh was never enabled or no refresh is running.
    if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
      mPtrFrameLayout.refreshComplete();
    }
  }

  public RecyclerView getmRecyclerView() {
    return mRecyclerView;
  }

  public int getLayoutManagerType() {
    return layoutManagerType;
  }

  public void smoothScrollToBottom() {
    mRecyclerView.smoothScrollToPosition(getBottomPosition());
  }

  /**
   * With a widget adapter, returns its data item count, so 10 items give position 10. Otherwise it
   * returns the last index of the RecyclerView's own adapter, so 10 items give 9, and it returns 0
   * when that adapter is empty or missing.
   */
  private int getBottomPosition() {
    if (mAdapter != null) {
      return mAdapter.getDataItemCount();
    }
    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
    return adapter == null ? 0 : Math.max(adapter.getItemCount() - 1, 0);
  }

  public void scrollToPosition(int showPosition) {
    mRecyclerView.scrollToPosition(showPosition);
  }
  public void scrollToBottom(){
    mRecyclerView.scrollToPosition(getBottomPosition());
  }
}
