/*
 * Handles a favorite tap on an offer card: a logged-in member's tap sends an asynchronous
 * add-favorite request for the offer id in the first event argument, and any other tap starts
 * login. On a successful reply the listener sets a flag in the card's bound data and passes that
 * object to updateData. updateData posts an OfferFavoriteDataUpdater, built from the data and the
 * user context, to the Handler_ handler. Each method first checks the $surgeonFlag hook and, when
 * it supports that method's key, forwards the call there instead of running its own body.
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

/**
 * Adds the offer to favorites when logged in; otherwise starts login, and the favorite is not
 * retried.
 */
public class DXCategoryOfferCardFavoriteEventHandler extends DXAbsEventHandler
{
  /**
   * When this hook supports a method's key ("1", "2" or "3", as used below), that method passes
   * its arguments to it and skips the rest of its body.
   */
  private static transient ISurgeon $surgeonFlag;
  public static final long DX_EVENT_CATEGORYOFFERCARDFAVORITE = 5446844698142026499L;

  private void updateData(Object data, DinamicContext dinamicContext)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3"))
    {
      surgeon.surgeon$dispatch("3", new Object[] { this, data, dinamicContext });
    }
    else
    {
      Handler_.getHandler().post(new OfferFavoriteDataUpdater(data, dinamicContext));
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
    // A null args array drops the event before the login check, so no login prompt appears either.
    if (args == null)
      return;
    // The login check runs before args[0] is read, so a logged-out tap starts login even when
    // args[0] is empty or the wrong type.
    if (MemberServiceHolder.getInstance().isLogin())
    {
      // args[0] must be a JSONObject; an empty args array or another type throws, and a missing
      // offerId is sent as null.
      String offerId = ((JSONObject)args[0]).getString("offerId");
      MtopApi api = new MtopApi();
      api.API_NAME = "mtop.1688.buyertoos.favorite.addoffer";
      api.VERSION = "1.0";
      api.NEED_ECODE = true;
      api.NEED_SESSION = true;
      api.put("offerId", offerId);
      // handleEvent returns before the reply arrives; the listener reads runtimeContext only
      // later, so it updates the data bound at that time.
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
          // Success needs all three: a result, an API success flag and non-null data; otherwise
          // the failure toast shows and the card is unchanged.
          if ((result != null) && (result.isApiSuccess()) && (result.getData() != null))
          {
            JSONObject data = runtimeContext.getData();
            // Marks the bound data as favorited in place before the card is redrawn from it.
            data.put("offerUserFavoriteStatus", "true");
            // The user context must be a DinamicContext, or this cast throws inside the callback.
            DinamicContext dinamicContext = (DinamicContext)runtimeContext.getDxUserContext();
            DXCategoryOfferCardFavoriteEventHandler.this.updateData(data, dinamicContext);
          }
          else
          {
            ToastUtils.showToastSafe(0, "收藏失败", false);
          }
        }

        // Progress is ignored unless the hook takes it.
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
      MemberServiceHolder.getInstance().login(true);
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
      // Without the hook, argument binding is left to the base class.
      super.prepareBindEventWithArgs(args, runtimeContext);
    }
  }
}
