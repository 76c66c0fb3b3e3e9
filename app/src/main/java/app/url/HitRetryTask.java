/*
 * Requests hot search keywords for an item from a remote API and sends the request asynchronously,
 * so the result reaches the given listener rather than the caller. The method returns without a
 * value, and a hot-patch hook can replace the whole call.
 */
package app.url;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.navbar.ODNavBar;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HitRetryTask {
      private static transient ISurgeon $surgeonFlag;

      @JvmStatic
      public static final void fetchHotKeywords(@Nullable String itemId, @NotNull ODNavBar.HotWordListener callback) {
         ISurgeon surgeon = HitRetryTask.$surgeonFlag;
         // Hot-patch hook: a patched implementation takes over when installed
         if (InstrumentAPI.support(surgeon, "1")) {
            Object[] args = new Object[]{itemId, callback};
            surgeon.surgeon$dispatch("1", args);
         } else {
            // Every parameter is fixed except itemId, which is passed through even when null; the
            // request needs neither a session nor an ecode.
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.1688.wireless.hotkeyword.getShopSearchHotKeyWordsV2";
            api.VERSION = "1.0";
            api.NEED_ECODE = false;
            api.NEED_SESSION = false;
            api.put("appName", "android");
            api.put("itemId", itemId);
            api.put("rescnt", 3);
            api.put("source", "od_shop_shade");
            api.put("subScene", "od_search");
            // The network service gets the request together with the callback and parses the
            // response as POJOResponse, so any handling of the result belongs in the listener.
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(api, POJOResponse.class), callback);
         }
      }
}
