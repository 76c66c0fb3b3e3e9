/*
 * Refreshes watermark state on account changes. On success and on weedout it logs, clears
 * WatermarkManager.watermarkContent and reparses the Orange watermark config. cancel and failured
 * do nothing locally. Each callback first hands off to the surgeon dispatcher when it supports
 * that callback's id.
 */
package app.cart3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.orderlistV2.util.WatermarkManager;
import com.alibaba.wireless.user.LoginListener;
import com.taobao.tao.log.TLog;

public final class WatermarkLoginListener
  implements LoginListener
{
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void cancel()
  {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }
  }
  
  @Override
  public final void failured()
  {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
  }
  
  @Override
  public final boolean isOnlyCallback()
  {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "5")) {
      return (Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }
    // Without a dispatcher result the answer is false.
    return false;
  }
  
  @Override
  public final void success()
  {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2"))
    {
      iSurgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    TLog.logi("OrderList", "WatermarkManager", "refreshWatermark");
    // Cleared before parsing, so WatermarkRefreshTask will not start work from the earlier content
    // unless the parse sets it again.
    WatermarkManager.watermarkContent = null;
    WatermarkManager.parseOrangeConfig();
  }
  
  @Override
  public final void weedout()
  {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4"))
    {
      iSurgeon.surgeon$dispatch("4", new Object[]{this});
      return;
    }
    TLog.logi("OrderList", "WatermarkManager", "refreshWatermark");
    WatermarkManager.watermarkContent = null;
    WatermarkManager.parseOrangeConfig();
  }
}
