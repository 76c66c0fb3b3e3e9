/*
 * Pull-to-refresh container whose inner view is a PinnedSectionListView. The base class calls
 * createRefreshableView to build that inner list, which is set up with no footer dividers, no
 * vertical scroll bar and no divider. getContextMenuInfo returns null unless the hook handles it.
 * Constructors only forward to the base class.
 */
package com.alibaba.wireless.footprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshAdapterViewBase;

public class PullToRefreshPinnedSectionListView
  extends PullToRefreshAdapterViewBase<PinnedSectionListView>
{
  // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
  private static transient ISurgeon $surgeonFlag;

  public PullToRefreshPinnedSectionListView(Context context)
  {
    super(context);
  }
  
  public PullToRefreshPinnedSectionListView(Context context, int mode)
  {
    super(context, mode);
  }
  
  public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ContextMenu.ContextMenuInfo) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    // Returns null so this container supplies no context-menu info of its own.
    return null;
  }
  
  @Override
  public PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (PinnedSectionListView) surgeon.surgeon$dispatch("2", new Object[]{this, context, attrs});
    }
    // context and attrs are passed straight through, so XML attributes on the container also reach
    // the inner list.
    PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
    listView.setFooterDividersEnabled(false);
    listView.setVerticalScrollBarEnabled(false);
    // A null divider removes the line drawn between rows.
    listView.setDivider(null);
    // Fixing the id to android.R.id.list means code that looks the list up by that standard id
    // finds this view.
    listView.setId(android.R.id.list);
    return listView;
  }
}
