/*
 * Network listener that writes a fresh layout protocol, serialized to JSON, into
 * LayoutProtocolService under the key given at construction; unsuccessful, null or data-less
 * results leave the cache unchanged.
 */
package page.cyber;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import cyber.layout.LayoutProtocolService;

/** 缓存刷新的listener */
public final class CacheSaveListener implements NetDataListener {
  public final String cacheKey;

  public CacheSaveListener(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  @Override
  public void onProgress(String s, int i, int i1) {}

  @Override
  public void onDataArrive(NetResult netResult) {
    // 获取最新版本的数据进行更新。
    if (netResult != null && netResult.isApiSuccess()) {
      if (null != netResult.getData()) {
        // The cast assumes the request was made with LayoutProtocolResponse, as
        // LayoutProtocolDataSource does; any other data type throws.
        LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
        if (null != response.getData()) {
          LayoutProtocolService.getInstance()
              .putProtocol(cacheKey, JSON.toJSONString(response.getData()));
        }
      }
    }
  }
}
