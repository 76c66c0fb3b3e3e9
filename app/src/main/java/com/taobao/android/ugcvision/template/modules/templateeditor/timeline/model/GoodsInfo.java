/*
 * Timeline model for a goods segment: copies its start time, end time and item count from a
 * data-context entry, and orders segments by start time.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model;

import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;

public class GoodsInfo extends PreviewModel implements Comparable<GoodsInfo>{

  public int goodNum;

  public boolean isInDrag;

  public GoodsInfo(DataContext.Good good) {
    this.startTime = good.startTime;
    this.endTime = good.endTime;
    // Counts 1 when the entry has no item list.
    goodNum = good.items != null ? good.items.size() : 1;
  }

  @Override
  public int compareTo(GoodsInfo o) {
    // Equal start times compare as equal.
    return startTime > o.startTime ? 1 : (startTime < o.startTime ? -1 : 0);
  }
}
