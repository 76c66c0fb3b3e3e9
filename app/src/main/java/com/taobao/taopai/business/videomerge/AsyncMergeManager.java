/*
 * Runs one video merge from a start intent and reports it as local broadcasts. start reads the
 * TaopaiParams extra, builds a session and hands it to a VideoMergeExporter, which calls back into
 * onProgress, onComplete or onError as the export's callback. Each callback broadcasts an intent
 * carrying a state code and its payload. Completion and error also notify the owner through
 * IAsyncMergeManagerCallBack. The last state and output path are kept in static fields, so every
 * instance shares them and they are read through the static getters.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AsyncMergeManager implements IExportCallBack {
    /**
     * Static, so a later merge overwrites an earlier one's state. start resets it to 1, onComplete
     * sets 4 and onError sets 0.
     */
    private static int mVideoMergeState = 1;
    private static String mVideoOutPath;
    private final Context mContext;
    private final IAsyncMergeManagerCallBack mCallBack;
    private final VideoMergeExporter mVideoMergeExporter;

    interface IAsyncMergeManagerCallBack {
        void onCompleteMerge();
    }

    public AsyncMergeManager(Context context, IAsyncMergeManagerCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        this.mVideoMergeExporter = VideoMergeExporter.obtain(mContext);
    }

    public void start(Intent intent) {
        if (intent == null) {
            // Invalid input goes through onError, so the owner still gets onCompleteMerge and a
            // state-0 broadcast.
            onError(new IllegalArgumentException("intent is null"));
            return;
        }
        TaopaiParams taopaiParams = (TaopaiParams)intent.getSerializableExtra("taopai_enter_param");
        if (taopaiParams == null) {
            onError(new IllegalArgumentException("TaopaiParams is null"));
            return;
        }
        mVideoMergeState = 1;
        SessionBootstrap bootstrap = Sessions.bootstrap(mContext, intent, null);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(taopaiParams));
        SessionClient sessionClient = bootstrap.createSessionClient();
        setBizInfo(sessionClient, taopaiParams);
        mVideoMergeExporter.start(bootstrap, sessionClient, taopaiParams, this);
    }

    public void cancel() {
        mVideoMergeExporter.cancel();
    }

    public static int getVideoMergeState() {
        return mVideoMergeState;
    }

    public static String getVideoOutPath() {
        return mVideoOutPath;
    }

    @Override
    public void onProgress(float progress) {
        // Progress broadcasts carry state 2 but leave the static state unchanged.
        Intent intent = createBaseIntent(2);
        intent.putExtra(AsyncMergeConst.KEY_MERGE_PROGRESS, progress);
        notifyResult(intent);
    }

    @Override
    public void onComplete(String outputPath) {
        mVideoMergeState = 4;
        mVideoOutPath = outputPath;
        Intent intent = createBaseIntent(4);
        intent.putExtra(AsyncMergeConst.KEY_OUTPUT_PATH, outputPath);
        notifyResult(intent);
        // The broadcast is sent before the owner is told, because in VideoMergeService this call
        // may stop the service.
        mCallBack.onCompleteMerge();
    }

    @Override
    public void onError(Exception e) {
        mVideoMergeState = 0;
        Intent intent = createBaseIntent(0);
        intent.putExtra(AsyncMergeConst.KEY_ERROR_MSG, e.getMessage());
        notifyResult(intent);
        mCallBack.onCompleteMerge();
    }

    private Intent createBaseIntent(int state) {
        Intent intent = new Intent();
        intent.setAction(AsyncMergeConst.ACTION_MERGE_VIDEO);
        intent.putExtra(AsyncMergeConst.KEY_MERGE_STATE, state);
        return intent;
    }

    private void notifyResult(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void setBizInfo(SessionClient sessionClient, TaopaiParams taopaiParams) {
        // With a null or empty uri no biz info is set. A uri like x?a=1&b=2 gives the map {a=1,
        // b=2}, and for a repeated key the first value wins because getQueryParameter returns the
        // first.
        if (!TextUtils.isEmpty(taopaiParams.uri)) {
            Uri uri = Uri.parse(taopaiParams.uri);
            Map<String, String> bizInfo = new HashMap<>();
            Set<String> parmeters = uri.getQueryParameterNames();
            for (String key : parmeters) {
                String value = uri.getQueryParameter(key);
                bizInfo.put(key, value);
            }
            sessionClient.setBizInfo(bizInfo);
        }
    }

}
