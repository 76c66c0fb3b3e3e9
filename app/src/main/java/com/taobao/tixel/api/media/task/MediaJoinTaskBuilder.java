/*
 * Abstract builder for a join task: callers add clips, size them and set an output path, then
 * toSingle gives a Single that reports progress through a callback.
 */
package com.taobao.tixel.api.media.task;

import android.content.Context;

import com.taobao.tixel.api.media.OnProgressCallback;

import io.reactivex.Single;

import java.io.File;

public abstract class MediaJoinTaskBuilder {

    /**
     * Only this setter returns the builder for chaining; the others return void.
     */
    public abstract MediaJoinTaskBuilder setContext(Context context);

    public abstract void add(MediaClipCreateInfo info);

    public abstract void fitRectLength(MediaClipCreateInfo info, int length);

    public abstract void setOutputPath(File path);

    public abstract Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> callback) throws Exception;
}
