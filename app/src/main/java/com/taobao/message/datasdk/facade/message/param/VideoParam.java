/*
 * Video attachment parameters: the base path and MIME type plus a duration, all fixed at
 * construction.
 */
package com.taobao.message.datasdk.facade.message.param;

import androidx.annotation.NonNull;

public class VideoParam extends AttachmentParam {
    private final int duration;
    public VideoParam(@NonNull  String path, int duration, @NonNull String mimeType) {
        super(mimeType,path);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

}
