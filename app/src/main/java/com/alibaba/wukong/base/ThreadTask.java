/*
 * Runs an RPC off the main thread and delivers its outcome on the main thread. start hands a job
 * to the executor that calls onBeforeRpc and passes its value to onExecuteRpc together with an
 * internal Callback. That callback wraps each outcome in an RPCResult, optionally runs onAfterRpc
 * on the executor, and posts the result to the main thread through EventPoster. The mTimeout flag
 * is shared by all results of one task: once a "408" failure has been handled, later results are
 * dropped.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;

public abstract class ThreadTask<V, T> {
    /**
     * One main-looper Handler for all tasks, so listener callbacks run on the main thread.
     */
    private static Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    private Executor mExecutor;
    private boolean mTimeout = false;
    /**
     * When true, each result takes a second executor hop so onAfterRpc can do work off the main
     * thread before delivery.
     */
    private boolean mNeedAfterRpc;
    private Callback<? super T> mListener;

    public ThreadTask(Callback<? super T> listener, boolean needAfterRpc, Executor executor) {
        mNeedAfterRpc = needAfterRpc;
        mListener = listener;
        mExecutor = executor;
    }

    /**
     * Carries one outcome from the RPC callback through onAfterRpc to EventPoster; mRpcResult is
     * set only on success, mErrCode and mErrDesc only on failure.
     */
    public class RPCResult {
        public boolean mIsSuccess;
        public boolean mTimeout;
        public T mRpcResult;
        public String mErrCode;
        public String mErrDesc;
    }

    public void start() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {

                final Callback<T> listener = new Callback<T>() {

                    @Override
                    public void onSuccess(final T data) {
                        if (mNeedAfterRpc) {
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    RPCResult result = new RPCResult();
                                    result.mIsSuccess = true;
                                    result.mRpcResult = data;
                                    result.mTimeout = mTimeout;

                                    result = onAfterRpc(result);
                                    postEvent(result);
                                }
                            });
                        } else {
                            RPCResult result = new RPCResult();
                            result.mIsSuccess = true;
                            result.mRpcResult = data;
                            result.mTimeout = mTimeout;
                            postEvent(result);
                        }
                    }

                    // Progress bypasses RPCResult and the mTimeout check, so it still reaches
                    // mListener after a timeout.
                    @Override
                    public void onProgress(final T data, final int progress) {
                        mMainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onProgress(data, progress);
                            }
                        });
                    }

                    @Override
                    public void onException(final String code, final String reason) {
                        if (mNeedAfterRpc) {
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    RPCResult result = new RPCResult();
                                    result.mIsSuccess = false;
                                    result.mErrCode = code;
                                    result.mErrDesc = reason;
                                    result.mTimeout = mTimeout;

                                    result = onAfterRpc(result);
                                    postEvent(result);
                                    // The flag is raised after postEvent, so the 408 itself is
                                    // still delivered; e.g. a 408 followed by a late onSuccess
                                    // posts only the 408.
                                    if ("408".equals(code))
                                        mTimeout = true;
                                }
                            });
                        } else {
                            RPCResult result = new RPCResult();
                            result.mIsSuccess = false;
                            result.mErrCode = code;
                            result.mErrDesc = reason;
                            result.mTimeout = mTimeout;

                            postEvent(result);
                            // Same ordering as the executor branch: the 408 is posted first, then
                            // further results are suppressed.
                            if ("408".equals(code))
                                mTimeout = true;

                        }
                    }
                };

                // Both hooks run on the executor thread, before any result can arrive.
                V param = onBeforeRpc();
                onExecuteRpc(param, listener);
            }
        });
    }

    /**
     * Drops the result once mTimeout is set; otherwise EventPoster runs it on the main thread.
     */
    private void postEvent(RPCResult result) {
        if (mTimeout == false) {
            mMainThreadHandler.post(new EventPoster(result));
        }
    }


    class EventPoster implements Runnable {
        private RPCResult mResult;

        public EventPoster(RPCResult result) {
            mResult = result;
        }

        /**
         * Routes by mIsSuccess; with a null listener the result is silently discarded.
         */
        @Override
        public void run() {
            if (mResult.mIsSuccess) {
                if (mListener != null)
                    mListener.onSuccess(mResult.mRpcResult);
            } else {
                if (mListener != null)
                    mListener.onException(mResult.mErrCode,
                            mResult.mErrDesc);
            }
        }
    }

    public V onBeforeRpc() {
        return null;
    }

    /**
     * Default passes the result through unchanged; an override may alter it or return another, and
     * whatever it returns is what gets posted.
     */
    public RPCResult onAfterRpc(RPCResult result) {
        return result;
    }

    /**
     * Called on the executor thread; results reach mListener only when the implementation reports
     * them through callback.
     */
    public abstract void onExecuteRpc(V param, Callback<T> callback);
}
