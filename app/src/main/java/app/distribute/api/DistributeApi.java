/*
 * Sends two asynchronous MtopApi requests keyed by an offer id through the NetService from
 * ServiceLocator, and the listener receives the parsed response. Each static method first checks
 * the $surgeonFlag hook. If the hook supports the method's key, the method passes its arguments to
 * the hook and sends no request.
 */
package app.distribute.api;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.utils.consign.AddInConsignListResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

import app.remind.OfferUrlListener;

public final class DistributeApi {
  private static transient ISurgeon $surgeonFlag;

  public static void addConsignOffer(String offerId, NetDataListener listener) {
    ISurgeon $surgeon = $surgeonFlag;
    if (InstrumentAPI.support($surgeon, "2")) {
      $surgeon.surgeon$dispatch("2", new Object[]{offerId, listener});
      return;
    }
    MtopApi mtopApi = new MtopApi();
    mtopApi.API_NAME = "mtop.alibaba.distribute.chosen.distribute.add";
    mtopApi.VERSION = "1.0";
    // The add request goes out without session or ecode, while the redirect query below sets both;
    // its response is parsed as AddInConsignListResponse.
    mtopApi.NEED_SESSION = false;
    mtopApi.NEED_ECODE = false;
    mtopApi.put("offerId", offerId);
    NetService netService = ServiceLocator.get(NetService.class);
    netService.asynConnect(new NetRequest(mtopApi, AddInConsignListResponse.class), listener);
  }

  public static void queryRedirectUrl(String offerId, OfferUrlListener listener) {
    ISurgeon $surgeon = $surgeonFlag;
    if (InstrumentAPI.support($surgeon, "3")) {
      $surgeon.surgeon$dispatch("3", new Object[]{offerId, listener});
      return;
    }
    MtopApi mtopApi = new MtopApi();
    mtopApi.API_NAME = "mtop.alibaba.cbu.distributePlugin.redirectUrl.query";
    mtopApi.VERSION = "1.0";
    mtopApi.NEED_SESSION = true;
    mtopApi.NEED_ECODE = true;
    mtopApi.put("offerId", offerId);
    NetService netService = ServiceLocator.get(NetService.class);
    // The redirect query's response is parsed as a generic POJOResponse before it reaches the
    // listener.
    netService.asynConnect(new NetRequest(mtopApi, POJOResponse.class), listener);
  }
}
