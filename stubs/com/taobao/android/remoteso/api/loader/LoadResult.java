// Stand-in for the remote-so SDK class com.taobao.android.remoteso.api.loader.LoadResult: whether a native
// library loaded.
package com.taobao.android.remoteso.api.loader;

import com.taobao.android.remoteso.api.RSoException;

public class LoadResult {
    public final String libName;
    public final RSoException exception;

    public LoadResult(String libName, RSoException exception) {
        this.libName = libName;
        this.exception = exception;
    }

    public boolean isLoadSuccess() {
        return exception == null;
    }
}
