/*
 * Opens CategoryMoreActivity for a URL given as the first event argument. It then posts a
 * CategoryRefreshEvent on the default EventBus and logs a click. Both methods check the surgeon
 * flag first and forward to surgeon$dispatch when it takes their key.
 */
package com.alibaba.wireless.categoryplus.widget.event;

import common.CategoryRefreshEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.categoryplus.more.CategoryMoreActivity;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXMore_category_market_doorwayEventHandler extends DXAbsEventHandler
{
  private static transient ISurgeon $surgeonFlag;
  public static final long DX_EVENT_MORE_CATEGORY_MARKET_DOORWAY = -3700769396930321709L;

  public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2"))
    {
      surgeon.surgeon$dispatch("2", new Object[] { this, event, args, runtimeContext });
    }
    else
    {
      // With null args nothing happens. With a non-null array, the refresh event and the click log
      // are still sent when the URL is null or empty, even though no page opens.
      if (args != null)
      {
        String url = (String)args[0];
        if (!TextUtils.isEmpty(url))
        {
          Intent intent = new Intent(runtimeContext.getContext(), CategoryMoreActivity.class);
          Bundle bundle = new Bundle();
          // The URL is passed in the Bundle under the key "URL".
          bundle.putString("URL", url);
          intent.putExtras(bundle);
          IntentPackageAdapter.startActivity(runtimeContext.getContext(), intent);
        }
        EventBus.getDefault().post(new CategoryRefreshEvent());
        DataTrack.getInstance().viewClick("category_show_more_btn_click");
      }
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
