/*
 * Tells the history grid how many of its columns the row at each adapter position takes, by
 * reading getSpanSize from the HistoryItem at that position.
 */
package com.alibaba.wireless.divine_imagesearch.history;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import model.HistoryItem;

public final class HistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  private static transient ISurgeon $surgeonFlag;
  public final List items;

  public HistorySpanSizeLookup(List list) {
    this.items = list;
  }

  @Override
  public final int getSpanSize(int i) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, i});
    }
    // The activity passes the same list to this lookup and to the adapter, so positions line up.
    // An element that is not a HistoryItem throws ClassCastException.
    return
      ((HistoryItem) this.items.get(i)).getSpanSize();
  }
}
