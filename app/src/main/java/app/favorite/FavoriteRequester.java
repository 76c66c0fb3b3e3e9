/*
 * Sends an asynchronous favorite request for a member and a company through NetClient, with the
 * response parsed as WNFavoriteRes and delivered to the callback. When $surgeonFlag supports
 * dispatch id "6", the arguments are handed to it instead, and no request is built.
 */
package app.favorite;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.mellerel.mtop.index.model.action.WNFavoriteRes;
import com.alibaba.wireless.mellerel.mtop.index.request.WNFavoriteRequest;
import api.AbsAPIListener;

public final class FavoriteRequester {
  private transient static ISurgeon $surgeonFlag;

  /**
   * 发起收藏请求。
   *
   * @param memberId 用户id
   * @param companyId 被收藏企业
   * @param callback 回调
   */
  public static void addFavorite(String memberId, String companyId, AbsAPIListener callback) {
    // Reading the field once means the support check and the dispatch use the same instance.
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "6")) {
      iSurgeon.surgeon$dispatch("6", new Object[]{memberId, companyId, callback});
      return;
    }
    WNFavoriteRequest favoriteRequest = new WNFavoriteRequest();
    favoriteRequest.setMemberId(memberId);
    favoriteRequest.setCompanyId(companyId);
    NetClient netClient = new NetClient();
    netClient.asyncConnect(favoriteRequest, WNFavoriteRes.class, callback);
  }
}
