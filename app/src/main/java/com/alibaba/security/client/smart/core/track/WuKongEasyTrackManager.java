/*
 * Collects serialized TrackLog JSON strings and passes them to the uploader set by init. submitLog
 * and uploadAtOnce only queue work on a single-thread executor, so the buffer is touched from that
 * one thread and tasks run in submission order. Because the threshold is 1, each submitted log is
 * uploaded by itself right away. If init has not run, buffered entries are cleared without being
 * uploaded.
 */
package com.alibaba.security.client.smart.core.track;

import android.content.Context;

import com.alibaba.security.client.smart.core.track.model.TrackLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WuKongEasyTrackManager {
    private static final String TAG = "WuKongEasyTrackManager";

    /**
     * Buffer size that makes trace upload. At 1, every log triggers an upload.
     */
    private static final int THRESHOLD_VALUE = 1;

    private ExecutorService mAudioExecutorService;
    private Context mContext;
    private List<String> mTraceLogBuffer;
    private ITrackUpload mTrackUpload;

    public static WuKongEasyTrackManager getInstance() {
        return HOLDER.INSTANCE;
    }

    public WuKongEasyTrackManager init(Context context, ITrackUpload uploadInterface) {
        this.mContext = context.getApplicationContext();
        this.mTrackUpload = uploadInterface;
        return HOLDER.INSTANCE;
    }

    private static final class HOLDER {
        private static final WuKongEasyTrackManager INSTANCE = new WuKongEasyTrackManager();
    }

    private WuKongEasyTrackManager() {
        this.mTraceLogBuffer = new ArrayList<String>();
        // One worker and an unbounded queue: tasks are never rejected for lack of capacity, and
        // they run strictly one at a time.
        this.mAudioExecutorService = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void submitLog(final TrackLog trackLog, final String sdkVersion) {
        mAudioExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                trace(trackLog.toString(), sdkVersion);
            }
        });
    }

    public void uploadAtOnce(final String sdkVersion) {
        mAudioExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                doUpload(sdkVersion);
            }
        });
    }

    public interface ITrackUpload {
        public void uploadTrack(String sdkVersion, List<String> logJsonListString);
    }

    private void trace(final String logJsonString, final String sdkVersion) {
        this.mTraceLogBuffer.add(logJsonString);

        if (this.mTraceLogBuffer.size() >= THRESHOLD_VALUE) {
            doUpload(sdkVersion);
        }
    }

    private void doUpload(final String sdkVersion) {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // first filled with nulls to the buffer's size. For example, 3 buffered logs give a list
        // of 3 nulls, which the copy then overwrites.
        final List<String> list = new ArrayList<String>(
                Arrays.asList(new String[this.mTraceLogBuffer.size()]));
        Collections.copy(list, this.mTraceLogBuffer);
        this.upload(sdkVersion, list);
        // The buffer is cleared only after the uploader returns. The copy keeps the uploader's
        // list separate from this buffer.
        this.mTraceLogBuffer.clear();
    }

    private void upload(final String sdkVersion, final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (null != mTrackUpload) {
            mTrackUpload.uploadTrack(sdkVersion, list);
        }
    }
}
