/*
 * Runnable that copies a JSONObject into a new DinamicComponentData and sets it on the context's
 * attached UI component, or on the context's own component when none is attached. It does the work
 * only when the context, its component and that component's render are all non-null. An exception
 * thrown by setData is printed and then dropped.
 */
package com.alibaba.wireless.categoryplus.widget.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

// Pushes the updated data into the attached component, or into the context's own component.
public final class OfferFavoriteDataUpdater
  implements Runnable
{
  private static transient ISurgeon $surgeonFlag;
  public final DinamicContext context;
  public final Object data;

  public OfferFavoriteDataUpdater(Object data, DinamicContext context)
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
      if ((uiComponent != null) && (uiComponent.getDinamicRender() != null))
      {
        // The attached component is looked up only after the render check passed on the outer
        // component; the attached one's render is not checked.
        RocUIComponent attachedComponent = uiComponent.getAttachedUIComponent();
        JSONObject componentData = new DinamicComponentData();
        // The cast needs data to be a JSONObject and sits outside the try, and putAll copies only
        // top-level entries.
        componentData.putAll((JSONObject)this.data);
        try
        {
          if (attachedComponent != null)
            attachedComponent.setData(componentData);
          else
            uiComponent.setData(componentData);
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return;
        }
      }
    }
  }
}
