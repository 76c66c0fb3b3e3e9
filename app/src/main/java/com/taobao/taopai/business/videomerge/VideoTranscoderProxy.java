/*
 * Wraps a DefaultMediaTranscoder that re-encodes an unedited session into outputFile and forwards
 * its events to an IExportCallBack. start builds and starts the transcoder. The proxy itself
 * receives completion and errors, and onProgress receives progress.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;

/**
 * 视频代理
 */
class VideoTranscoderProxy implements DefaultMediaTranscoder.Callback {
    private static final String TAG = "VideoTranscoderProxy";
    private final Context mContext;
    private final IExportCallBack mCallBack;
    private DefaultMediaTranscoder mTranscoder;
    private SessionClient mSessionClient;
    private File mOutputFile;

    VideoTranscoderProxy(Context context, IExportCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    void cancel() {
        if (mTranscoder != null) {
            mTranscoder.cancel();
        }
    }

    void start(SessionBootstrap bootstrap, SessionClient client, final File outputFile, boolean isForceUltraFast,int maxRate) {
        this.mSessionClient = client;
        this.mOutputFile = outputFile;
        // A positive maxRate selects the bitrate-limited transcoder; otherwise isForceUltraFast
        // chooses the speed setting.
        if (maxRate > 0) {
            mTranscoder = bootstrap.createExportTranscoder(client, outputFile, this, this::onProgress, maxRate);

        } else {
            mTranscoder = bootstrap.createExportTranscoder(client, outputFile, this, this::onProgress, isForceUltraFast);
        }
        mTranscoder.start();

    }

    @Override
    public void onComplete(DefaultMediaTranscoder transcoder) {
        // Registration with the media store is queued in the background and not awaited, and the
        // callback gets the stored output file's absolute path.
        if (mSessionClient != null) {
            AsyncTask.THREAD_POOL_EXECUTOR
                .execute(() -> TPFileUtils.createVideoInMediaStore(mContext, mOutputFile));
        }
        mCallBack.onComplete(mOutputFile.getAbsolutePath());
    }

    @Override
    public void onError(DefaultMediaTranscoder transcoder, MediaPipelineException e) {
        mCallBack.onError(e);
    }

    private void onProgress(DefaultMediaTranscoder videoTranscoder, int i, float v) {
        // The value is forwarded unchanged and the track argument is ignored, unlike the
        // compositor proxy, which reports only track 0 divided by duration.
        mCallBack.onProgress(v);
    }
}
