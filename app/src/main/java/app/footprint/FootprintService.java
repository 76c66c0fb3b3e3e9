/*
 * Sends footprint requests: deleteOffers removes offers by id through the inherited request method
 * and returns its result as a DataBindingPOJO, while fetchFootprints asks for one page of
 * footprints asynchronously and reports to a UI listener. Each method first checks the static
 * ISurgeon hook and, when it supports the method's key, hands the call and its arguments to the
 * hook instead.
 */
package app.footprint;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.DataBindingPOJO;
import com.alibaba.wireless.footprint.mtop.FootprintRequest;
import com.alibaba.wireless.footprint.mtop.FootprintResponse;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.UiRequestListener;

import il.FavoriteApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FootprintService extends FavoriteApi {
   private static transient ISurgeon $surgeonFlag;

   /**
    * Builds a new instance on every call unless the hook supplies one; no instance is shared.
    */
   public static FootprintService getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "1") ? (FootprintService)surgeon.surgeon$dispatch("1", new Object[0]) : new FootprintService();
   }

   public final DataBindingPOJO deleteOffers(List<String> offerIds) throws MVVMException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (DataBindingPOJO)surgeon.surgeon$dispatch("2", new Object[]{this, offerIds});
      } else {
         Map paramMap = new HashMap();
         paramMap.put("offerIds", offerIds);
         return this.request(paramMap, "mtop.1688.buyertoos.footprint.deleteoffer", DataBindingPOJO.class);
      }
   }

   public final void fetchFootprints(long lastId, String time, UiRequestListener l) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, lastId, time, l});
      } else {
         NetClient client = new NetClient();
         FootprintRequest reqObj = new FootprintRequest();
         reqObj.setLastId(lastId);
         reqObj.setTime(time);
         // Page size is fixed at 10; the response is parsed as FootprintResponse and delivered to
         // l after this method returns.
         reqObj.setPageSize(10L);
         client.asyncConnect(reqObj, FootprintResponse.class, l);
      }
   }
}
