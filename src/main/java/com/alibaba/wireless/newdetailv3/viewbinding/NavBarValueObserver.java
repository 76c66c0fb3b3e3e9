/*
 * Observer that passes each changed value, with the stored Function1, to
 * NavBarBinding.invokeCallback and does nothing else with it.
 */
package com.alibaba.wireless.newdetailv3.viewbinding;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class NavBarValueObserver
  implements Observer
{
  public final Function1 callback;
  
  public NavBarValueObserver(Function1 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    NavBarBinding.invokeCallback(paramObject, callback);
  }
}
