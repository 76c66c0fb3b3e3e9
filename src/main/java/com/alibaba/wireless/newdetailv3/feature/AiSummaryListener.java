/*
 * One Observer class serving two targets. Kind 0 passes each value as a Component to
 * DebugFeature.showComponentData, and any other kind passes it as a Boolean to
 * SearchTitleView.onAiSummaryChanged.
 */
package com.alibaba.wireless.newdetailv3.feature;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

public final class AiSummaryListener
  implements Observer
{
  // Selects which target method this shared observer forwards to.
  public final int kind;
  public final Object target;
  
  public AiSummaryListener(int kind, Object target)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    switch (kind)
    {
    case 0:
      // The casts of target and value throw ClassCastException if kind does not match the objects
      // supplied to the constructor.
      DebugFeature.showComponentData((DebugFeature)target, (Component)paramObject);
      return;
    default:
      SearchTitleView.onAiSummaryChanged((SearchTitleView)target, (Boolean)paramObject);
      return;
    }
  }
}
