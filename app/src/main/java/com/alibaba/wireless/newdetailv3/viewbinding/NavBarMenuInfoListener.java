package com.alibaba.wireless.newdetailv3.viewbinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import org.jetbrains.annotations.Nullable;

/**
 * Passes each menu info change from the title bar to the bound nav bar, which updates its
 * more-button red dot from the info's order and count. A null MenuInfo is ignored.
 */
public final class NavBarMenuInfoListener
  implements AlibabaTitleBarView.MenuInfoChangeCallBack
{
  private static transient ISurgeon $surgeonFlag;
  public final NavBarBinding binding;
  
  public NavBarMenuInfoListener(NavBarBinding binding)
  {
    this.binding = binding;
  }
  
  @Override
  public final void onMenuInfoChangeCallBack(@Nullable MenuInfo paramMenuInfo)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    // When InstrumentAPI.support accepts key "1", the call goes to surgeon$dispatch and the red
    // dot is left untouched.
    if (InstrumentAPI.support(localISurgeon, "1"))
    {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramMenuInfo });
      return;
    }
    if (paramMenuInfo != null) {
      binding.getNavBar().updateMoreButtonRedDot(paramMenuInfo.getOrder(), paramMenuInfo.getCount());
    }
  }
}
