// Stand-in for the AMap 3D map SDK interface ExceptionLogger: where the SDK reports its own failures.
package com.amap.api.maps;

public interface ExceptionLogger {
    void onException(Throwable throwable);
    void onDownloaderException(int code, int subCode);
}
