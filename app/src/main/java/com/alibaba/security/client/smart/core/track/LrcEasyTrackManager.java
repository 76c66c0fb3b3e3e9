/*
 * Queues tracking log strings and reports them to a remote API through a singleton that init must
 * set up first. Both t and uploadAtOnce hand their work to one worker thread, so the shared buffer
 * is only touched there and the tasks run in submission order. Buffered logs are copied, turned
 * into JSON inside an HttpEasyTrackModel along with the SDK version, and posted as a
 * TrackHttpRequest. The buffer is then cleared.
 */
package com.alibaba.security.client.smart.core.track;

import android.content.Context;

import com.alibaba.security.client.smart.core.track.model.HttpEasyTrackModel;
import com.alibaba.security.client.smart.core.track.model.TrackLog;
import com.alibaba.security.common.http.MTopHttpManager;
import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 算法埋点管理类
 *
 */
public class LrcEasyTrackManager {

    private final static String TAG = LrcEasyTrackManager.class.getSimpleName();

    /**
     * This is the batch size that triggers an upload. With 1, every traced log is sent at once,
     * since a size of 1 already meets the check. It also sets the worker pool size.
     */
    private static final int THRESHOLD_VALUE = 1;

    private Context mContext;

    private IHttpRequest mHttpRequest;

    private List<String> mTraceLogBuffer = new ArrayList<>();

    /**
     * One thread and an unbounded queue, so tasks wait their turn instead of being turned away
     * when the thread is busy.
     */
    private ExecutorService mAudioExecutorService = new ThreadPoolExecutor(THRESHOLD_VALUE, THRESHOLD_VALUE, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    private static final class HOLDER {
        static {
            Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
        }

        private static final LrcEasyTrackManager INSTANCE = new LrcEasyTrackManager();
    }

    public static LrcEasyTrackManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Until this runs, mHttpRequest is null and upload drops every log without sending it.
     */
    public LrcEasyTrackManager init(Context context) {
        mContext = context.getApplicationContext();
        mHttpRequest = new MTopHttpManager(mContext);
        return HOLDER.INSTANCE;
    }

    private LrcEasyTrackManager() {

    }

    /**
     * The log's toString runs on the worker thread, not in the caller.
     */
    public void t(final TrackLog log, final String sdkVersion) {
        mAudioExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                trace(log.toString(), sdkVersion);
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

    private void trace(String log, String sdkVersion) {
        mTraceLogBuffer.add(log);
        if (mTraceLogBuffer.size() >= THRESHOLD_VALUE) {
            doUpload(sdkVersion);
        }
    }

    private void doUpload(String sdkVersion) {
        // Collections.copy needs a destination at least as long as the source, so a list of nulls
        // of the same size is built first. Copying keeps the list given to upload apart from the
        // buffer cleared below.
        List<String> traceList = new ArrayList<>(Arrays.asList(new String[mTraceLogBuffer.size()]));
        Collections.copy(traceList, mTraceLogBuffer);
        upload(sdkVersion, traceList);
        mTraceLogBuffer.clear();
    }

    /**
     * An empty list, as from uploadAtOnce with nothing buffered, sends nothing. A failure is only
     * logged, and the logs are not put back into the buffer.
     */
    private void upload(String sdkVersion, List<String> logs) {
        if (logs != null && !logs.isEmpty() && mHttpRequest != null) {
            HttpEasyTrackModel httpEasyTrackModel = new HttpEasyTrackModel();
            httpEasyTrackModel.setContentData(JsonUtils.toJSONString(logs));
            httpEasyTrackModel.setSdkVersion(sdkVersion);
            TrackHttpRequest request = new TrackHttpRequest(httpEasyTrackModel);

            mHttpRequest.request(request, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFail(int code, String msg) {
                    Logging.e(TAG, "upload track error: " + msg);
                }
            });
        }
    }
}
