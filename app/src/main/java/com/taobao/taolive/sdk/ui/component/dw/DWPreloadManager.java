/*
 * Keeps a queue of video ids to pre-download and feeds them one at a time to DWPreDownloadManager,
 * plus a bounded record of ids already started so none is fetched twice. Callers add ids with
 * putVideoId and then call preload. Each finished download triggers preload again until the queue
 * is empty. The busy flag and both deques are shared by the singleton and its download callbacks.
 */
package com.taobao.taolive.sdk.ui.component.dw;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.avplayer.DWPreDownloadManager;
import com.taobao.mediaplay.IPreDownloadListener;
import com.taobao.taobaoavsdk.cache.PlayerEnvironment;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;

public class DWPreloadManager {
    private static final String TAG = "DWPreloadManager";
    private static DWPreloadManager mInstance = null;
    private boolean isPreloading = false;
    /**
     * Ids waiting to be preloaded. Ids are added and popped at the front, so the most recently
     * added id is fetched first.
     */
    private Deque<String> mPreloadStack;
    /**
     * Ids whose download has started, newest first, kept so later putVideoId and preload calls
     * skip them.
     */
    private Deque<String> mPreloadedList;

    /**
     * Trimming happens only when the size is already above this, so the record can grow to 21
     * entries: at 20 nothing is removed and the add makes 21, while at 21 one is removed and the
     * add makes 21 again.
     */
    private static final int MAX_SAVED_PRELOADED_SIZE = 20;

    public DWPreloadManager() {
        mPreloadStack = new LinkedList<>();
        mPreloadedList = new LinkedList<>();
    }

    public static DWPreloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DWPreloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DWPreloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * An id already waiting or already started is ignored, so repeated calls for the same id queue
     * it only once.
     */
    public void putVideoId(String videoId) {
        if (!mPreloadStack.contains(videoId) && !mPreloadedList.contains(videoId)) {
            Log.i(TAG, "need Preload:" + videoId);
            mPreloadStack.addFirst(videoId);
        }
    }

    private void putPreloadedVideoId(String videoId) {
        if (mPreloadedList.size() > MAX_SAVED_PRELOADED_SIZE) {
            mPreloadedList.removeLast();
        }
        mPreloadedList.addFirst(videoId);
    }

    /**
     * Each guard returns without starting anything. A null or empty playFrom falls back to
     * "cbu_tab2" for the tracking map. The flag check keeps at most one download in flight.
     */
    public void preload(final Context context, String playFrom) {
        if(TextUtils.isEmpty(playFrom)){
            playFrom = "cbu_tab2";
        }
        if (!PlayerEnvironment.getProxy(context).isCacheAvaiable()) {
            //cache不可用
            return;
        }
        if (isPreloading) {
            return;
        }
        if (mPreloadStack.isEmpty()) {
            // 队列已空
            return;
        }
        // The id is removed before the duplicate check, so an id that was already preloaded is
        // dropped. That call then ends without trying the next id.
        final String videoId = mPreloadStack.pop();
        if (mPreloadedList.contains(videoId)) {
            // 重复的id不再执行
            return;
        }
        // Set before the download starts and cleared only in onFinish, so any preload call made in
        // between returns at once.
        isPreloading = true;

        //设置埋点数据
        HashMap<String, String> map = new HashMap<>();
        map.put("playScenes", "community");
        map.put("from", playFrom);

        DWPreDownloadManager.preLoadWithVideoId(context, videoId, map, LiveSdkOrangeHelper.getInstance().getPreloadSize(),
                new IPreDownloadListener() {
                    @Override
                    public void onStart(String s) {
                        // The id is recorded when the download starts, not when it succeeds, so a
                        // failed download is still never retried.
                        putPreloadedVideoId(videoId);
                    }

                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onFinish(int returnCode) {
                        isPreloading = false;
                        // Chains the next download through the one-argument overload, which passes
                        // a null playFrom. Later items are therefore tagged "cbu_tab2", whatever
                        // playFrom the first call used.
                        if (!mPreloadStack.isEmpty()) {
                            preload(context);
                        } else {
                            Log.i(TAG, "队列已空");
                        }
                    }
                });
    }
    public void preload(Context context) {
        preload(context,null);
    }

}
