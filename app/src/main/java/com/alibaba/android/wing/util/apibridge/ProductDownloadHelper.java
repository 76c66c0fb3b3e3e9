/*
 * Checks a URL before loading it with a callback, tests whether a URL needs downloading, and
 * checks product upgrades.
 */
package com.alibaba.android.wing.util.apibridge;

public interface ProductDownloadHelper {

    String API = "productDownloadHelper";

    boolean needDownload(String url);

    void checkBeforeLoadUrl(String url, Runnable callback);

    void checkUpgrade(String productId);
}
