/*
 * Adapts an MtopResponse or a bare status code to INetworkResponse for prefetching; the getters
 * return the fields set by the constructors unchanged.
 */
package com.taobao.pha.prefetch.mtop;

import com.taobao.pha.core.network.INetworkResponse;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

class MtopPrefetchResponse implements INetworkResponse {
  private static final String TAG = "MtopPrefetchHandler";
  int mStatusCode;
  Map<String, List<String>> mHeaders;
  byte[] mByteData;

  MtopPrefetchResponse(int statusCode) {
    mStatusCode = statusCode;
  }

  /**
   * A failed API call reports status -1 but still keeps its headers and body; a null response
   * leaves status 0 and null headers and data.
   */
  MtopPrefetchResponse(MtopResponse response) {
    if (response != null) {
      if ( response.isApiSuccess() ) {
        mStatusCode = response.getResponseCode();
      } else {
        mStatusCode = -1;
      }
      mHeaders = response.getHeaderFields();
      mByteData = response.getBytedata();
    }
  }

  @Override
  public int getStatusCode() {
    return mStatusCode;
  }

  @Override
  public byte[] getByteData() { return mByteData; }

  @Override
  public Map<String, List<String>> getHeaders() {
    return mHeaders;
  }
}
