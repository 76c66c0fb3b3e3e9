/*
 * Describes an image attachment: the base path and MIME type, plus pixel width, height and an
 * optional thumbnail path, all fixed at construction.
 */
package com.taobao.message.datasdk.facade.message.param;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageParam extends AttachmentParam {
    private final int width;
    private final int height;
    private final String thumnailPath;

    /**
     * Width and height are primitive ints, so they always hold a number even though they are
     * annotated as nullable.
     */
    public ImageParam(@NonNull String path, @Nullable int width, @Nullable int height,@Nullable String mimeType, @Nullable String thumnailPath) {
        super(mimeType,path);
        this.width = width;
        this.height = height;
        this.thumnailPath = thumnailPath;
    }

    public int getHeight() {
        return height;
    }

    public String getThumnailPath() {
        return thumnailPath;
    }

    public int getWidth() {
        return width;
    }

}
