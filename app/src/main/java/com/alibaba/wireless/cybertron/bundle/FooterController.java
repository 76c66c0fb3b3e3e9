/*
 * Shows one of two footers at the bottom of a TRecyclerView according to a RefreshEvent type: a
 * no-more-data view or an empty-list view. Each is inflated from its layout id on first use and
 * then reused. NO_MORE_DATA and EMPTY each remove the other footer before adding their own, RESET
 * removes both, and other event types change nothing.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

// 管理列表底部的“暂无更多数据”和空数据 footer view
public final class FooterController {

  public final Context context;
  public final int noMoreLayoutId;
  public final int emptyLayoutId;
  public final TRecyclerView recyclerView;
  public View noMoreView;
  public View emptyView;

  public FooterController(Context context, NestedRecyclerView recyclerView, @LayoutRes int noMoreLayoutId, @LayoutRes int emptyLayoutId) {
    this.context = context;
    this.recyclerView = recyclerView;
    this.noMoreLayoutId = noMoreLayoutId;
    this.emptyLayoutId = emptyLayoutId;
  }

  public final void handleRefreshEvent(RefreshEvent event) {
    int type = event.type;
    int noMoreData = RefreshEvent.NO_MORE_DATA;
    TRecyclerView recyclerView = this.recyclerView;
    Context context = this.context;
    boolean isNoMoreData = type == noMoreData;
    if (isNoMoreData) {
      removeFooter(emptyView);
      View nmv = noMoreView;
      // A view that already exists is detached first, so the addFooterView call below does not
      // attach it twice.
      if (nmv == null && context != null) {
        noMoreView = View.inflate(context, noMoreLayoutId, null);
      } else {
        removeFooter(nmv);
      }
      recyclerView.addFooterView(noMoreView);
      return;
    }
    if (type == RefreshEvent.RESET) {
      removeFooter(noMoreView);
      removeFooter(emptyView);
      return;
    }
    if (type == RefreshEvent.EMPTY) {
      removeFooter(noMoreView);
      View ev = emptyView;
      if (ev == null && context != null) {
        emptyView = View.inflate(context, emptyLayoutId, null);
      } else {
        removeFooter(ev);
      }
      recyclerView.addFooterView(emptyView);
    }
  }

  public final void removeFooter(View view) {
    // A null view has never been inflated, so there is nothing to remove.
    if (view == null) {
      return;
    }
    recyclerView.removeFooterView(view);
  }
}
