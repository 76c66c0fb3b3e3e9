/*
 * Handles a DinamicX event whose first argument names an action; only "followShop" is acted on.
 * For a logged-in user it sends the doAttention MTOP request asynchronously, with the memberId
 * from the runtime data. On success the listener marks that data with userIsFollow and passes it
 * to updateData, which posts a FollowShopDataUpdater to refresh the component; on failure it shows
 * a toast. A user who is not logged in is sent to login instead, and no request is made. Each
 * method forwards to surgeon$dispatch when the surgeon flag takes its key.
 */
package com.alibaba.wireless.categoryplus.widget.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.categoryplus.widget.model.CategoryOfferFavoriteResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import service.ServiceLocator;

public class DXAMCategoryGeneralEventEventHandler extends DXAbsEventHandler
{
  private static transient ISurgeon $surgeonFlag;
  public static final long DX_EVENT_AMCATEGORYGENERALEVENT = -2578504259349129054L;

  /**
   * Does not update in place: it posts a FollowShopDataUpdater to the Handler_ handler, which runs
   * it later.
   */
  private void updateData(Object data, DinamicContext dinamicContext)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3"))
    {
      surgeon.surgeon$dispatch("3", new Object[] { this, data, dinamicContext });
    }
    else
    {
      Handler_.getHandler().post(new FollowShopDataUpdater(data, dinamicContext));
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
    // With null args the event ends here; a null first element makes equals return false, so
    // nothing happens either.
    if (args == null)
      return;
    if ("followShop".equals((String)args[0]))
    {
      if (MemberServiceHolder.getInstance().isLogin())
      {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.lark.wirelesswinport.service.doAttention";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("companyId", "0");
        JSONObject data = runtimeContext.getData();
        // memberId is sent only when the runtime data has that key; otherwise the request goes out
        // without it.
        if ((data != null) && (data.containsKey("memberId")))
          api.put("memberId", data.getString("memberId"));
        // The response is parsed into CategoryOfferFavoriteResponse, and the listener below runs
        // when the call finishes.
        ServiceLocator.get(NetService.class).asynConnect(new NetRequest(api, CategoryOfferFavoriteResponse.class), new NetDataListener()
        {
          private static transient ISurgeon $surgeonFlag;

          public final void onDataArrive(NetResult result)
          {
            ISurgeon listenerSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(listenerSurgeon, "2"))
            {
              listenerSurgeon.surgeon$dispatch("2", new Object[] { this, result });
              return;
            }
            // Success needs a non-null result, API success and non-null data together; any other
            // outcome shows the failure toast.
            if ((result != null) && (result.isApiSuccess()) && (result.getData() != null))
            {
              // The flag is written into the template's own runtime data object, so the stored
              // data is already changed before the posted refresh runs.
              JSONObject resultData = runtimeContext.getData();
              resultData.put("userIsFollow", "true");
              DinamicContext dinamicContext = (DinamicContext)runtimeContext.getDxUserContext();
              DXAMCategoryGeneralEventEventHandler.this.updateData(resultData, dinamicContext);
            }
            else
            {
              ToastUtils.showToastSafe(0, "关注失败", false);
            }
          }

          // Progress reports do nothing unless the surgeon path takes them.
          public final void onProgress(String name, int current, int total)
          {
            ISurgeon listenerSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(listenerSurgeon, "1"))
              listenerSurgeon.surgeon$dispatch("1", new Object[] { this, name, Integer.valueOf(current), Integer.valueOf(total) });
          }
        });
      }
      else
      {
        // Not logged in: login is started and no follow request is sent for this event.
        MemberServiceHolder.getInstance().login(true);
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
