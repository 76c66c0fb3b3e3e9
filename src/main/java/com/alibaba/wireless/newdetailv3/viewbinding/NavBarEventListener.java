package com.alibaba.wireless.newdetailv3.viewbinding;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

/**
 * Forwards every ZenlaRex event, with this binding, to NavBarBinding.handleWVEvent and returns its
 * result unchanged. It does no filtering of its own.
 */
public final class NavBarEventListener
  implements WVEventListener
{
  public final NavBarBinding binding;
  
  public NavBarEventListener(NavBarBinding binding)
  {
    this.binding = binding;
  }
  
  @Override
  public final WVEventResult onEvent(int paramInt, WVEventContext paramWVEventContext, Object[] paramArrayOfObject)
  {
    return NavBarBinding.handleWVEvent(binding, paramInt, paramWVEventContext, paramArrayOfObject);
  }
}
