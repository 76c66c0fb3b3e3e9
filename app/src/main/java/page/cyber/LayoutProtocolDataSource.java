/*
 * Cache-first layout protocol source: a cached protocol for the request's scene goes to the
 * listener at once while a background request refreshes the cache for next time, and only a miss
 * fetches from the network for this listener.
 */
package page.cyber;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtils;

import cyber.layout.LayoutProtocolService;

import service.ServiceLocator;

import logging.GlobalFlags;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class LayoutProtocolDataSource
    extends com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource {

  @Override
  public final void submitRequest(ILayoutProtocolListener listener) {
    this.listener = listener;
    IMTOPDataObject dataObject = getMtopRequestData();
    NetRequest request = new NetRequest(dataObject, LayoutProtocolResponse.class);
    // The cast requires getMtopRequestData to return a LayoutProtocolMtopRequest; its scene name
    // is the cache key that CacheSaveListener writes back to.
    String sceneName = ((LayoutProtocolMtopRequest) dataObject).getSceneName();
    // 获取缓存， 如果缓存命中， 先显示， 同时异步刷新。
    String cacheStr = LayoutProtocolService.getInstance().getProtocol(sceneName);
    if (!TextUtils.isEmpty(cacheStr)) {
      LayoutProtocolDO protocolDO = JSON.parseObject(cacheStr, LayoutProtocolDO.class);
      // If the listener is null or the cached JSON parses to null, the code falls through to a
      // normal network fetch.
      if (null != listener && null != protocolDO) {
        listener.onRequestSuccess(protocolDO);
        // The refreshed result only updates the cache; the listener already served keeps the
        // cached protocol.
        asyncRefreshCache(sceneName, request);
        if (GlobalFlags.isDebuggable()) ToastUtils.showToastSafe(0, "cyber layout hit cache!", false);
        return;
      }
    }
    // 获取缓存未命中的时候， 获取数据。
    getDataFromNet(request);
  }

  // 刷新缓存
  private void asyncRefreshCache(String sceneName, final NetRequest request) {
    ServiceLocator.get(NetService.class)
        .asynConnect(request, new CacheSaveListener(sceneName));
  }
}
