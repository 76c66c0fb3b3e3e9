/*
 * Abstract monitor with an ID that subclasses must supply; its combined and independent element
 * hooks return null unless a subclass overrides them.
 */
package app.probe2;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public abstract class ProbeElementMonitor
{
  public abstract String getID();
  
  public SelriTiaElementMonitorInfo monitorCombined(CombinedElement paramCombinedElement)
  {
    return null;
  }
  
  public SelriTiaElementMonitorInfo monitorIndependent(IndependentElement paramIndependentElement)
  {
    return null;
  }
}
