// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.CompositionExporter: exports a project's
// composition to a video file. Abstract: the app's own exporter (DefaultCompositionExporter, created by the session
// bootstrap) does the export and calls the completion, error and progress callbacks.
package com.taobao.tixel.api.media;

public abstract class CompositionExporter {
    public abstract void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback);

    public abstract void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback);

    public abstract void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback);

    public abstract void setOutputPath(java.io.File path);

    public abstract void setShardMask(int mask);

    public abstract void start() throws IllegalStateException;

    public abstract void cancel();

    /** Duration of the composition, in seconds. */
    public abstract float getDuration();
}
