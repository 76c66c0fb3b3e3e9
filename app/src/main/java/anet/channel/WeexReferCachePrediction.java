package anet.channel;

import anetwork.channel.cache.CachePrediction;

import java.util.Map;

/**
 * Decides cache use from a request header alone; the URL is ignored.
 */
public final class WeexReferCachePrediction implements CachePrediction {
  @Override
  public final boolean handleCache(String url, Map<String, String> headers) {
    // An absent f-refer header returns null, which "weex".equals rejects, giving false.
    return "weex".equals(headers.get("f-refer"));
  }
}
