/*
 * A listener that receives an UploaderPublicationJob on updates and again when it finishes.
 */
package com.taobao.taopai.publish;

public interface JobCallback {
    void onJobUpdate(UploaderPublicationJob job);
    void onJobFinish(UploaderPublicationJob job);
}
