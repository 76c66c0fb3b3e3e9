/*
 * Wraps a CompositionExporter that renders an edited session to a file and forwards its events to
 * an IExportCallBack. start picks the exporter variant, wires the completion, error and progress
 * callbacks and then starts it. cancel has an effect only after start has created the exporter.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;

import java.io.File;

/**
 * 视频合成代理
 */
class VideoCompositorProxy {
    private static final String TAG = "VideoCompositorProxy";
    private final IExportCallBack mCallBack;
    private CompositionExporter mCompositionExporter;
    private SessionClient mSessionClient;
    private Context mContext;

    VideoCompositorProxy(Context context, IExportCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    void cancel() {
        if (mCompositionExporter != null) {
            mCompositionExporter.cancel();
        }
    }

    void start(SessionBootstrap bootstrap, SessionClient sessionClient, File outputPath, boolean isForceUltraFast,
        int maxRate) {

        this.mSessionClient = sessionClient;
        // A positive maxRate selects the bitrate-limited exporter, and isForceUltraFast is then
        // ignored; otherwise the speed flag is used.
        if (maxRate > 0) {
            mCompositionExporter = bootstrap.createExporter(sessionClient, maxRate);

        } else {
            mCompositionExporter = bootstrap.createExporter(sessionClient, isForceUltraFast);
        }
        mCompositionExporter.setShardMask(0xFFFDFFFF);
        mCompositionExporter.setOnCompletionCallback(this::onExportComplete);
        mCompositionExporter.setOnErrorCallback(this::onExportError);
        mCompositionExporter.setOnProgressCallback(this::onExportProgress);
        Log.fi(TAG, "VideoExport: path=%s", outputPath);
        mCompositionExporter.setOutputPath(outputPath);
        mCompositionExporter.start();
    }

    /**
     * Media store registration runs on a background pool and is not awaited, so onComplete may
     * fire before the file is registered.
     */
    private void onExportComplete(CompositionExporter exporter, String path) {
        if (mSessionClient != null) {
            AsyncTask.THREAD_POOL_EXECUTOR
                .execute(() -> TPFileUtils.createVideoInMediaStore(mContext, new File(path)));
        }
        mCallBack.onComplete(path);
    }

    private void onExportError(CompositionExporter exporter, Throwable throwable) {
        // Only the throwable's message is carried into the new exception.
        mCallBack.onError(new RuntimeException(throwable.getMessage()));
    }

    private void onExportProgress(CompositionExporter exporter, int trackId, float progress) {

        // Only track 0 is reported, as a fraction of the exporter's duration: progress 5 with
        // duration 10 gives 0.5. A zero duration reports nothing, which avoids dividing by zero.
        if (trackId == 0) {
            float total = mCompositionExporter.getDuration();
            if (Float.compare(total, 0.0F) != 0) {
                mCallBack.onProgress(progress / total);
            }
        }
    }
}
