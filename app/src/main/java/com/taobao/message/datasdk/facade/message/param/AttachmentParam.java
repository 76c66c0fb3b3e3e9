/*
 * Immutable base holding the MIME type and file path that the audio, image and video parameter
 * subclasses share; both are set once in the constructor.
 */
package com.taobao.message.datasdk.facade.message.param;

import androidx.annotation.NonNull;

class AttachmentParam {
    @NonNull
    protected final String mimeType;
    @NonNull
    protected final String path;

    public AttachmentParam(@NonNull String mimeType,@NonNull String path) {
        this.mimeType = mimeType;
        this.path = path;
    }

    public String getMimeType(){
        return mimeType;
    }

    public String getPath(){
        return path;
    }
}
