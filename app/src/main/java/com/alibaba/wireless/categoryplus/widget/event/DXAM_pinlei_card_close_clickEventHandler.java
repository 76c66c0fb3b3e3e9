/*
 * Handles the fold and unfold click on a category card. It reads the tabClose string from the
 * runtime data, logs a click under unfold_and_fold_event, flips tabClose, and posts the changed
 * data through a PinleiCardDataUpdater to re-render the card. Tracking parameters come from
 * trackInfo when present, otherwise from the header's mainTitle and groupId. Each method forwards
 * to surgeon$dispatch when the surgeon flag takes its key.
 */
package com.alibaba.wireless.categoryplus.widget.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXAM_pinlei_card_close_clickEventHandler extends DXAbsEventHandler
{
  private static transient ISurgeon $surgeonFlag;
  public static final long DX_EVENT_AM_PINLEI_CARD_CLOSE_CLICK = -7592354736770591909L;
  private static final String UNFOLD_AND_FOLD_EVENT = "unfold_and_fold_event";

  private void updateData(Object data, DinamicContext dinamicContext)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3"))
    {
      surgeon.surgeon$dispatch("3", new Object[] { this, data, dinamicContext });
    }
    else
    {
      Handler_.getHandler().post(new PinleiCardDataUpdater(dinamicContext, data));
    }
  }

  public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2"))
    {
      surgeon.surgeon$dispatch("2", new Object[] { this, event, args, runtimeContext });
      return;
    }
    JSONObject data = runtimeContext.getData();
    if (data != null)
    {
      // parseBoolean is true only for "true" in any case, so a missing or other value counts as
      // false; the logged appTabClose is the state before the flip.
      boolean tabClose = Boolean.parseBoolean(data.getString("tabClose"));
      JSONObject trackInfo = data.getJSONObject("trackInfo");
      if (trackInfo != null)
      {
        // Writes into the stored trackInfo object itself, so appTabClose stays in the data after
        // the event.
        trackInfo.put("appTabClose", String.valueOf(tabClose));
        HashMap<String, String> params = new HashMap<String, String>();
        for (String key : trackInfo.keySet())
        {
          // A null value in trackInfo is passed on as null; other values are logged via toString.
          params.put(key, trackInfo.getString(key));
        }
        DataTrack.getInstance().viewClick("", "unfold_and_fold_event", params);
      }
      else
      {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appTabClose", String.valueOf(tabClose));
        // Without trackInfo only appTabClose is certain; the header fields are added only when
        // header exists, and they may be null.
        JSONObject header = data.getJSONObject("header");
        if (header != null)
        {
          String mainTitle = header.getString("mainTitle");
          String groupId = header.getString("groupId");
          params.put("mainTitle", mainTitle);
          params.put("groupId", groupId);
        }
        DataTrack.getInstance().viewClick("", "unfold_and_fold_event", params);
      }
      // Toggle: "true" becomes "false", while "false", a missing value or any other text becomes
      // "true".
      data.put("tabClose", String.valueOf(!tabClose));
      DinamicContext dinamicContext = (DinamicContext)runtimeContext.getDxUserContext();
      // The same data object, now changed, is handed on for a deferred refresh.
      updateData(data, dinamicContext);
    }
  }

  public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1"))
    {
      surgeon.surgeon$dispatch("1", new Object[] { this, args, runtimeContext });
    }
    else
    {
      super.prepareBindEventWithArgs(args, runtimeContext);
    }
  }
}
