/*
 * Runnable that refreshes a card component with new data. It first picks the target component,
 * then copies the data into a DinamicComponentData and sets it. Unlike the other updaters, the
 * render check applies to the attached component when there is one. The copy also sits inside the
 * try, so a failure during copy or setData is printed and swallowed.
 */
package com.alibaba.wireless.categoryplus.widget.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

// Pushes the updated data into the attached component when there is one, else into the context's own component.
public final class PinleiCardDataUpdater
  implements Runnable
{
  private static transient ISurgeon $surgeonFlag;
  public final DinamicContext context;
  public final Object data;

  /**
   * The parameter order is (context, data), the reverse of the other updaters' constructors.
   */
  public PinleiCardDataUpdater(DinamicContext context, Object data)
  {
    this.context = context;
    this.data = data;
  }

  public final void run()
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1"))
    {
      surgeon.surgeon$dispatch("1", new Object[] { this });
    }
    else if (this.context != null)
    {
      DinamicUIComponent uiComponent = (DinamicUIComponent)this.context.getUiComponent();
      // The attached component is cast to DinamicUIComponent because it replaces the outer one for
      // both the render check and setData.
      if ((uiComponent != null) && (uiComponent.getAttachedUIComponent() != null))
        uiComponent = (DinamicUIComponent)uiComponent.getAttachedUIComponent();
      if ((uiComponent != null) && (uiComponent.getDinamicRender() != null))
      {
        try
        {
          // A fresh DinamicComponentData gets only the top-level entries of data, so nested
          // objects stay shared with the source.
          JSONObject componentData = new DinamicComponentData();
          componentData.putAll((JSONObject)this.data);
          uiComponent.setData(componentData);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
