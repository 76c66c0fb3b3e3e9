/*
 * Uploads client log records to the server as JSON over the socket channel, and keeps a stored
 * retry queue for records that fail. commitLogDataToServer builds and sends the payload. Its
 * callback reports to the caller, then either queues the payload string on error or starts
 * handleFailedData on the thread pool on success. handleFailedData resends every queued payload
 * and removes those that were confirmed. Both paths read, change and write the queue while holding
 * the CommonLogManager class lock, so an error that arrives during a retry round is not lost.
 */
package com.alibaba.mobileim.channel.log;

import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLogManager {
	private static final String TAG = "CommonLogManager";

    static {
        ReportUtil.addClassCallTime(1410600147);
    }

    /**
     * Entries from params are put after "logid", so a params key named "logid" replaces the logId
     * argument, and a null map sends only the id. If a put throws JSONException, the exception is
     * only logged: nothing is sent and callback is never called.
     */
    public static void commitLogDataToServer(final EgoAccount account, int logId, Map<String, Object> params, final IWxCallback callback) {
        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("logid", logId);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            // Captured by the error callback so the exact serialized payload is queued; queued
            // entries are later resent as-is as request bodies.
            final JSONObject finalParam = jsonObject;
            IWxCallback wxCallback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // The caller is told the result before any retry work starts, and the retry
                    // runs off this callback's thread.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    // Retry previously failed uploads in the background
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            handleFailedData(account);
                        }
                    });

                }

                @Override
                public void onError(int code, String info) {
                    if (callback != null) {
                        callback.onError(code, info);
                    }
                    // Keep the failed payload for a later retry
                    synchronized (CommonLogManager.class) {
                        SharedPreferences preferences = IMPrefsTools.getPreferences(IMChannel.getApplication(), "CommonLogData");
                        // The queue is a string set, so an identical payload queued twice is kept
                        // once.
                        Set<String> failed = preferences.getStringSet("FailedData", null);
                        if (failed == null) {
                            failed = new HashSet<>();
                        }
                        // The set returned by getStringSet must not be changed in place, so a copy
                        // is changed and written back.
                        Set<String> tmp = new HashSet<>(failed);
                        tmp.add(finalParam.toString());
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putStringSet("FailedData", tmp);
                        edit.commit();
                        WxLog.d(TAG, "OnError commit data:" + tmp.toString());
                    }

                }

                @Override
                public void onProgress(int progress) {

                }
            };
            // The reply drives wxCallback above; handleFailedData resends queued payloads with
            // these same arguments.
            SocketChannel.getInstance().reqCascSiteApp(account, wxCallback, jsonObject.toString(), "clientdata", "cntaobao", 10);
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs on a pool thread after a successful upload and can block that thread for up to 30
     * seconds. A missing or empty queue returns at once.
     */
    private static void handleFailedData(final EgoAccount account) {
        SharedPreferences preferences = IMPrefsTools.getPreferences(IMChannel.getApplication(), "CommonLogData");
        Set<String> failed = preferences.getStringSet("FailedData", null);
        if (failed != null && failed.size() > 0) {
            Set<String> tmp = new HashSet<>(failed);

            // A concurrent set, because the callbacks may run on other threads. Each success
            // removes its payload, so after the wait the set holds the payloads that were not
            // confirmed.
            final Set<String> temp = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            temp.addAll(tmp);
            // One count per payload, counted down on success and on error alike. Example: with 3
            // queued, 2 succeeding and 1 failing, the latch reaches zero and temp keeps the one
            // that failed.
            final CountDownLatch countDownLatch = new CountDownLatch(tmp.size());
            WxLog.d(TAG, "handleFailed data:" + tmp.toString());
            for (final String resultStr :tmp) {
                IWxCallback wxCallback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        temp.remove(resultStr);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(int code, String info) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                };
                SocketChannel.getInstance().reqCascSiteApp(account, wxCallback, resultStr, "clientdata", "cntaobao", 10);
            }
            try {
                // Wait for the retries, then store whatever is still unsent
                countDownLatch.await(30, TimeUnit.SECONDS);
                // Payloads that succeeded before the wait or the 30-second timeout ended are
                // removed from the currently stored set. A payload whose reply arrives after the
                // timeout stays stored and is resent on the next successful upload.
                synchronized (CommonLogManager.class) {
                    // The queue is read again instead of reusing tmp, because onError may have
                    // added payloads during the wait. Example: snapshot {A,B}, A confirmed, C
                    // queued meanwhile, so {B,C} is stored.
                    Set<String> current = preferences.getStringSet("FailedData", null);
                    Set<String> remaining = current == null ? new HashSet<String>() : new HashSet<>(current);
                    for (String sent : tmp) {
                        if (!temp.contains(sent)) {
                            remaining.remove(sent);
                        }
                    }
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putStringSet("FailedData", remaining);
                    edit.commit();
                    WxLog.d(TAG, "handleFailed commit data:" + remaining.toString());
                }
            } catch (InterruptedException e) {
                // On interruption the cleanup is skipped and the stored queue is left as it was,
                // so every snapshot entry is resent next time.
                e.printStackTrace();
            }
        }
    }
}
