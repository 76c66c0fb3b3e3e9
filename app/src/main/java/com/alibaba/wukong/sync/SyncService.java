/*
 * Keeps the client's sync cursor (pts, seq, time) in step with the server. Pushed packages and
 * pulled differences are checked against the stored seq, their items are turned into typed models
 * and handed to handlers registered per object type, and the cursor is then advanced and saved.
 * getSyncInfo loads the cursor from shared preferences once and caches it, and updateSyncInfo
 * writes it back and replaces the cache; both are synchronized on the singleton. A diff pull pages
 * while the server reports more, and acks when it finishes, when the range shows nothing new, or
 * after a second failure. Handlers must be registered before data arrives, since items of an
 * unregistered type are skipped.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.SyncEventManager;
import com.alibaba.wukong.auth.SyncInfo;
import com.alibaba.wukong.auth.SyncRpc;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.pack.common.CastFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncService {

    private static final String TAG = SyncService.class.getSimpleName();
    /**
     * In-memory copy of the persisted cursor; null until getSyncInfo loads it, and null again
     * after reset, which forces a reload.
     */
    private SyncInfo mSyncInfo;
    /**
     * Preference keys built lazily from the current auth identity; reset clears them so they are
     * rebuilt on next use.
     */
    private SharedPrefKey mPrefKey;
    private SyncRpc mSyncRpc;
    /**
     * Bound to the main looper and used only to delay a diff retry by 3000 ms.
     */
    private Handler mHandler;
    /**
     * Counts diff failures starting from 1, so the first failure schedules a retry and the second
     * gives up and acks.
     */
    private AtomicInteger mTryTimes;
    /**
     * Set when a diff pull starts and cleared only by resetAndAckDiff or reset.
     */
    private boolean mIsDiffing;

    /**
     * Static and shared by every instance and call; registerHandler replaces any earlier handler
     * with the same type.
     */
    private final static SparseArray<SyncReceiveHandler<Object>> mHandlers
            = new SparseArray<SyncReceiveHandler<Object>>();

    /**
     * Holder idiom: the class, and so sInstance, is initialized on the first getInstance call, and
     * JVM class initialization makes that thread-safe.
     */
    static class InstanceHolder {
        public static SyncService sInstance = new SyncService();

        private InstanceHolder() {}
    }

    public static SyncService getInstance() {
        return InstanceHolder.sInstance;
    }

    private SyncService() {
        mHandler = new Handler(Looper.getMainLooper());
        mTryTimes = new AtomicInteger(1);
        mIsDiffing = false;
        mSyncRpc = new SyncRpc();
    }

    public void addSyncEventListener(SyncEventListener listener) {
        SyncEventManager.addListener(listener);
    }

    public void removeSyncEventListener(SyncEventListener listener) {
        SyncEventManager.removeListener(listener);
    }

    /**
     * Asks the server for its state using the cached cursor, saves the reply as the new cursor,
     * then pulls differences from it. A null reply or an error stops here, and no diff is
     * requested.
     */
    public void getStateAndDiff() {
        // load local sync info
        getSyncInfo();

        mSyncRpc.getState(mSyncInfo, new Callback<SyncInfo>() {
            @Override
            public void onSuccess(SyncInfo data) {
                if (null != data) {
                    Log.v(TAG, "getState save syncInfo " + data.pts + " " + data.seq + " " + data.time);
                    updateSyncInfo(data);
                    getDifference(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                Log.e(TAG, "[API] getState err:" + code + " " + reason);
            }

            @Override
            public void onProgress(SyncInfo data, int progress) {
                // ignore
            }
        });
    }

    /**
     * Diffs from the locally stored cursor; if preferences are unavailable getSyncInfo returns
     * null and getDifference only logs.
     */
    public void getDifference() {
        getSyncInfo();
        getDifference(mSyncInfo);
    }

    private void getDifference(final SyncInfo syncInfo) {
        if (null == syncInfo) {
            Log.w(TAG, "[API] getDiff syncInfo null");
            return;
        }

        // set differing flag before call rpc
        mIsDiffing = true;

        mSyncRpc.getDiff(syncInfo, new Callback<SyncPushPackageModel>() {
            @Override
            public void onProgress(SyncPushPackageModel data, int progress) {
                // ignore
            }

            @Override
            public void onSuccess(final SyncPushPackageModel data) {
                if (null == data) {
                    // differences is null, ack at once
                    resetAndAckDiff(syncInfo);
                    Log.w(TAG, "[API] getDiff data null. ackDiff");
                } else {
                    long startSeq = Utils.longValue(data.startSeq);
                    // Example with local seq 10: startSeq 11 is processed and the cursor advances;
                    // startSeq 10 with endSeq 10 and no more means nothing new, so it acks at
                    // once; any other range, such as startSeq 15, is neither processed nor acked,
                    // and mIsDiffing stays true.
                    if (syncInfo.seq + 1 == startSeq) {
                        // process difference data, ack after process successfully
                        Log.v(TAG, "[API] getDiff localSeq+1=startSeq");
                        processData(data, new Callback<Void>() {
                            @Override
                            public void onProgress(Void data, int progress) {
                                // ignore
                            }

                            @Override
                            public void onSuccess(Void result) {
                                // The cursor takes the package's maxPts, endSeq and timestamp, so
                                // after endSeq 20 the next expected startSeq is 21.
                                SyncInfo newSyncInfo = getNewSyncInfo(data);
                                // save to local file and memory cache
                                updateSyncInfo(newSyncInfo);
                                Log.v(TAG, "getDiff save syncInfo " + syncInfo.pts + " " + syncInfo.seq + " " + syncInfo.time);
                                // Paging recurses with the new cursor; mTryTimes is not reset on
                                // this path, so a retry already spent earlier in the same chain
                                // still counts.
                                if (Utils.booleanValue(data.hasMore)) {
                                    Log.v(TAG, "[API] getDiff again has more");
                                    // if diff has more, get again but not ack
                                    getDifference(newSyncInfo);
                                } else {
                                    Log.v(TAG, "[API] getDiff process success. ackDiff");
                                    // ack after process successfully & in case of not having
                                    // more differences
                                    resetAndAckDiff(newSyncInfo);
                                }
                            }

                            @Override
                            public void onException(String code, String reason) {
                                // The old cursor is passed on, so a retry fetches the same range
                                // again.
                                Log.e(TAG, "[API] getDiff process data err:" + code + " " + reason);
                                // retry & ack if err
                                tryGetDiffAgain(syncInfo);
                            }
                        });
                    } else if (syncInfo.seq != startSeq || startSeq != Utils.longValue(data.endSeq)
                            || Utils.booleanValue(data.hasMore)) {
                        // not ack if these conditions all don't match
                    } else {
                        Log.v(TAG, "[API] ackDiff 4 localSeq=startSeq=endSeq");
                        // no difference, ack at once
                        resetAndAckDiff(syncInfo);
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                // An RPC failure takes the same retry path as a processing failure.
                Log.e(TAG, "[API] getDiff err " + code + " " + reason);
                // retry & ack if err
                tryGetDiffAgain(syncInfo);
            }
        });
    }

    /**
     * Every path answers the push ack exactly once. With stored seq 10 (nextSeq 11): package
     * 11..13 is processed and the cursor moves to 13; package 0..0 with maxPts 0 is processed
     * without moving the cursor; package 5..9 was already seen and is acked as success; package
     * 14..16 leaves a gap, so it is acked as failed and a diff pull starts.
     */
    public void processPackage(final SyncPushPackageModel model,
                               final ReceiverMessageHandler.AckCallback ack) {
        // get syncInfo before calculate
        SyncInfo syncInfo = getSyncInfo();

        if (null == model) {
            AckUtils.ackFailed(ack, "model is null");
            Log.w(TAG, "[API] processPackage model null");
        } else if (null == syncInfo) {
            AckUtils.ackFailed(ack, "syncInfo is null");
            Log.w(TAG, "[API] processPackage syncInfo null");
        } else {
            long nextSeq = syncInfo.seq + 1;
            long startSeq = Utils.longValue(model.startSeq);
            long endSeq = Utils.longValue(model.endSeq);
            long maxPts = Utils.longValue(model.maxPts);

            if (nextSeq == startSeq) {
                Log.v(TAG, "[API] processPackage nextSeq[" + nextSeq + "] = startSeq[" + startSeq + "]");
                processData(model, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // Handlers are only queued on the executor by processData, so the cursor
                        // can be saved before they finish running.
                        SyncInfo newSyncInfo = getNewSyncInfo(model);
                        updateSyncInfo(newSyncInfo);

                        AckUtils.ackSuccess(ack);

                        Log.v(TAG, "[API] processPackage success " + newSyncInfo.pts + " " + newSyncInfo.seq + " " + newSyncInfo.time);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        AckUtils.ackFailed(ack, reason);

                        Log.e(TAG, "[API] processData err " + code + " " + reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {
                        // ignore
                    }
                });
            } else if (startSeq == 0 && endSeq == 0 && maxPts == 0) {
                // An all-zero package has no sequence position, so its items are delivered but the
                // stored cursor is left unchanged.
                Log.v(TAG, "[API] processPackage startSeq=endSeq=maxPts=0");
                processData(model, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        AckUtils.ackSuccess(ack);

                        Log.v(TAG, "[API] processData success");
                    }

                    @Override
                    public void onException(String code, String reason) {
                        AckUtils.ackFailed(ack, reason);

                        Log.e(TAG, "[API] processData err " + code + " " + reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {
                        // ignore
                    }
                });
            } else if (nextSeq > endSeq) {
                // The package ends at or before the stored seq, so its items are not delivered
                // again.
                AckUtils.ackSuccess(ack);

                Log.v(TAG, "[API] processPackage nextSeq[" + nextSeq + "] > endSeq[" + endSeq + "]");
                // ignore the data if it had been processed
            } else {
                // seq out of sync, get difference
                AckUtils.ackFailed(ack, "seq out of sync");

                Log.w(TAG, "[API] processPackage seq out of sync. nextSeq[" + nextSeq + "] startSeq[" + startSeq + "] endSeq[" + endSeq + "]");
                // Uses the cached cursor, which is the one read at the top of this method unless
                // another path has updated it since.
                getDifference(mSyncInfo);
            }
        }
    }

    /**
     * Checks the range, casts each item to its handler's model type, groups the results by type,
     * posts one executor task per type with that type's list, then reports success. A cast failure
     * aborts before any task is posted.
     */
    private void processData(SyncPushPackageModel model, Callback<Void> callback) {
        long startSeq = Utils.longValue(model.startSeq);
        long endSeq = Utils.longValue(model.endSeq);
        List<SyncDataModel> data = model.data;

        // startSeq is larger than endSeq
        if (startSeq > endSeq) {
            Log.w(TAG, "[API] processData data null or startSeq[" + startSeq + "]>endSeq[" + endSeq + "]");
            callException(callback, "101002", "data null or start large than end");
            return;
        }

        // A null item list goes straight to success, so callers still advance the cursor for an
        // empty package.
        if (null != data) {
            // group deserialized models by object type
            Map<Integer, List<Object>> dataModels = new HashMap<Integer, List<Object>>();
            for (SyncDataModel dataModel : data) {
                // Items with a null payload or with no registered handler are skipped without
                // error.
                if (null != dataModel.data) {
                    int type = Utils.intValue(dataModel.objectType);
                    SyncReceiveHandler<Object> handler = mHandlers.get(type);
                    if (null != handler) {
                        try {
                            // Any exception from the cast, such as a payload that does not fit the
                            // handler's model type, fails the whole package.
                            Object realData = CastFactory.getCast("p").cast(dataModel.data, handler.getModelType());
                            List<Object> models = dataModels.get(type);
                            if (null == models) {
                                models = new ArrayList<Object>();
                                dataModels.put(type, models);
                            }
                            models.add(realData);
                        } catch (Exception e) {
                            Log.e(TAG, "[API] processData err model not matched");
                            callException(callback, "101001", "UNKNOWN_ERR model not matched");
                            return;
                        }
                    }
                }
            }

            // HashMap order means types may be delivered in any order, while each type's list
            // keeps the package order.
            for (Map.Entry<Integer, List<Object>> e : dataModels.entrySet()) {
                final SyncReceiveHandler<Object> handler = mHandlers.get(e.getKey());
                if (null != handler) {
                    try {
                        // Final copy so the anonymous Runnable can capture it; the lists are not
                        // changed after the grouping loop.
                        final Map.Entry entry = e;
                        // If posting throws, tasks already posted for earlier types still run, but
                        // the callback reports failure.
                        WKManager.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                handler.onReceived((List<Object>) entry.getValue());
                            }
                        });
                    } catch (Exception ex) {
                        Log.e(TAG, "[API] processData post model err");
                        callException(callback, "101001", "UNKNOWN_ERR handle err");
                        return;
                    }
                }
            }
        }

        // call back
        callSuccess(callback, null);
    }

    /**
     * Returns null only for a null model; the callers here always pass a non-null package.
     */
    public SyncInfo getNewSyncInfo(SyncPushPackageModel model) {
        if (null == model) {
            return null;
        }
        // generate new syncInfo
        SyncInfo newSyncInfo = new SyncInfo();
        newSyncInfo.pts = Utils.longValue(model.maxPts);
        newSyncInfo.seq = Utils.longValue(model.endSeq);
        newSyncInfo.time = Utils.longValue(model.timestamp);
        return newSyncInfo;
    }

    /**
     * With no preferences it returns null and caches nothing, so the next call tries again.
     * Missing keys default to 0, so a fresh install starts at seq 0 and expects startSeq 1.
     */
    public synchronized SyncInfo getSyncInfo() {
        if (null != mSyncInfo) {
            return mSyncInfo;
        }

        if (null == mPrefKey) {
            mPrefKey = new SharedPrefKey();
        }
        SharedPreferences sp = PrefsTools.getInstance().getDefaultPreferences();
        SyncInfo syncInfo = null;
        if (null != sp) {
            syncInfo = new SyncInfo();
            syncInfo.pts = sp.getLong(mPrefKey.SYNC_PTS, 0);
            syncInfo.seq = sp.getLong(mPrefKey.SYNC_SEQ, 0);
            syncInfo.time = sp.getLong(mPrefKey.SYNC_TIME, 0);
            mSyncInfo = syncInfo;
            Log.v(TAG, "get local syncInfo " + mSyncInfo.pts + " " + mSyncInfo.seq + " " + mSyncInfo.time);
        }
        return syncInfo;
    }

    /**
     * A null cursor or missing preferences leaves both storage and cache unchanged, so the
     * in-memory cursor does not advance either.
     */
    private synchronized void updateSyncInfo(SyncInfo syncInfo) {
        if (null == mPrefKey) {
            mPrefKey = new SharedPrefKey();
        }
        SharedPreferences sp = PrefsTools.getInstance().getDefaultPreferences();
        if (null != sp && null != syncInfo) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(mPrefKey.SYNC_PTS, syncInfo.pts);
            editor.putLong(mPrefKey.SYNC_SEQ, syncInfo.seq);
            editor.putLong(mPrefKey.SYNC_TIME, syncInfo.time);
            PrefsTools.getInstance().apply(editor);
            mSyncInfo = syncInfo;
            Log.v(TAG, "save syncInfo:" + mSyncInfo.pts + " " + mSyncInfo.seq + " " + mSyncInfo.time);
        }
    }

    /**
     * Each key gets a hex MD5 digest of openId@domain as a suffix, giving each identity its own
     * cursor; with no auth info the suffix stays empty.
     */
    class SharedPrefKey {
        protected String SYNC_PTS = "WK_SYNC_PTS_";
        protected String SYNC_SEQ = "WK_SYNC_SEQ_";
        protected String SYNC_TIME = "WK_SYNC_TIME_";

        private SharedPrefKey() {
            AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
            String thirdWay = "";
            if (null != authInfo) {
                try {
                    thirdWay = Utils.digestToHex((authInfo.getOpenId() + "@" + authInfo.getDomain()).getBytes("utf-8"), "MD5");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            SYNC_PTS += thirdWay;
            SYNC_SEQ += thirdWay;
            SYNC_TIME += thirdWay;
        }
    }

    /**
     * Null-tolerant so internal calls can pass no callback.
     */
    private static void callException(Callback<?> callback, String code, String reason) {
        if (null != callback) {
            callback.onException(code, reason);
        }
    }

    private static <T> void callSuccess(Callback<T> callback, T data) {
        if (null != callback) {
            callback.onSuccess(data);
        }
    }

    /**
     * Keyed by getType(); passing null throws NullPointerException when getType is called.
     */
    public static void registerHandler(SyncReceiveHandler<Object> handler) {
        mHandlers.put(handler.getType(), handler);
    }

    /**
     * First failure moves the counter from 1 to 2 and retries after 3 s on the main thread; a
     * second failure finds 2 and acks the cursor it has, which also resets the counter.
     */
    private void tryGetDiffAgain(final SyncInfo syncInfo) {
        if (mTryTimes.getAndIncrement() == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getDifference(syncInfo);
                }
            }, 3000);
        } else {
            resetAndAckDiff(syncInfo);
        }
    }

    /**
     * Ends a diff round: clears the flag, restores the retry counter to 1 and acks with the given
     * cursor; the null callback means the ack's result is not observed.
     */
    private void resetAndAckDiff(SyncInfo syncInfo) {
        mIsDiffing = false;
        mTryTimes.set(1);
        mSyncRpc.ackDiff(syncInfo, null);
    }

    /**
     * Clearing the cache and keys makes the next getSyncInfo rebuild keys from the latest auth
     * info and reload from preferences.
     */
    public void reset() {
        mSyncInfo = null;
        mPrefKey = null;
        mTryTimes.set(1);
        mIsDiffing = false;

        Log.v(TAG, "reset SyncService");
    }

    /**
     * Stays true after a diff whose range matched neither accepted case, because no ack resets it
     * there.
     */
    public boolean isDiffing() {
        return mIsDiffing;
    }
}
