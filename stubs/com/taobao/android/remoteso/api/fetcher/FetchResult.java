// Stand-in for the remote-so SDK class com.taobao.android.remoteso.api.fetcher.FetchResult: where a native
// library was fetched to, or why it was not.
package com.taobao.android.remoteso.api.fetcher;

import com.taobao.android.remoteso.api.RSoException;

public class FetchResult {
    public final String libName;
    public final String libFullPath;
    public final RSoException exception;

    public FetchResult(String libName, String libFullPath, RSoException exception) {
        this.libName = libName;
        this.libFullPath = libFullPath;
        this.exception = exception;
    }

    public boolean isFetchSuccess() {
        return exception == null && libFullPath != null;
    }

    @Override
    public String toString() {
        return "FetchResult{libName='" + libName + "', libFullPath='" + libFullPath + "', exception=" + exception + "}";
    }
}
