// Stand-in for the Phenix image-loading SDK interface IImageQualityStrategy: only what the app calls.
package com.taobao.tao.imagepool;

public interface IImageQualityStrategy {
    String decideStoragePath(String origin, String[] values);
    String decideUrl(String origin);
    String getBaseUrl(String origin);
    int getStrategyMode();
    Object hitCache(String cacheURL, int indexoff, int[] storageSizes);
    String onURLtoCacheFileName(String URL);
    void setStrategyMode(int mode);
    Object toCacheIndex(String URL);
}
