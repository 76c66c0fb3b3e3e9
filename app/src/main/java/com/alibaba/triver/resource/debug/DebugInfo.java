/*
 * Serializable holder for one download URL, placed in scene params under the key debugInfo and
 * read back by LocalDebugInterceptor.
 */
package com.alibaba.triver.resource.debug;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class DebugInfo implements Serializable {
    private String mDownloadUrl;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public DebugInfo(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return this.mDownloadUrl;
    }
}
