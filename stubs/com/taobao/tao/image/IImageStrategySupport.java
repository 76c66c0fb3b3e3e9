// Stand-in for the Phenix image-loading SDK interface IImageStrategySupport: only what the app calls.
package com.taobao.tao.image;

public interface IImageStrategySupport {
    String getConfigString(String namespace, String key, String defaultValue);
    boolean isNetworkSlow();
    boolean isSupportWebP();
}
