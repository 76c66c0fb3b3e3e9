/*
 * One Observer class serving two targets. Kind 0 passes each value as an Integer to
 * ExposeFeature.handleIndexChange, and any other kind passes it as a HeaderThemeOverlay to
 * SearchTitleView.onThemeOverlayChanged.
 */
package com.alibaba.wireless.newdetailv3.feature;

import androidx.lifecycle.Observer;

import app.header.HeaderThemeOverlay;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;

public final class ExposeIndexObserver
  implements Observer
{
  // Selects which target method this shared observer forwards to.
  public final int kind;
  public final Object target;
  
  public ExposeIndexObserver(int kind, Object target)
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
      ExposeFeature.handleIndexChange((ExposeFeature)target, (Integer)paramObject);
      return;
    // Any kind other than 0, not only 1, takes this branch, so a wrong kind fails at the casts.
    default:
      SearchTitleView.onThemeOverlayChanged((SearchTitleView)target, (HeaderThemeOverlay)paramObject);
      return;
    }
  }
}
