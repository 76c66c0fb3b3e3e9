/*
 * Implemented by the hosting context so upload progress views can register for updates.
 */
package com.taobao.taopai.business.weex;

public interface UploadProgressHost {
    void addVideoProgressListener(UploadProgressClient client);
}
