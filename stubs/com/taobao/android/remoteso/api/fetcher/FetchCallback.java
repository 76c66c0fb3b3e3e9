// Stand-in for the remote-so SDK interface com.taobao.android.remoteso.api.fetcher.FetchCallback.
package com.taobao.android.remoteso.api.fetcher;

public interface FetchCallback {
    void onFetchFinished(FetchResult result);
}
