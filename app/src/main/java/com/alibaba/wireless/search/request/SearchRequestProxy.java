/*
 * Thin subclass of AliApiProxy whose call forwards unchanged to the parent; the constructor
 * argument is not used.
 */
package com.alibaba.wireless.search.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class SearchRequestProxy extends AliApiProxy {

  public SearchRequestProxy(Object object) {
  }

  public void asyncApiCall(Object object, Class<?> output, NetDataListener listener) {
    super.asyncApiCall(object, output, listener);

  }
}
