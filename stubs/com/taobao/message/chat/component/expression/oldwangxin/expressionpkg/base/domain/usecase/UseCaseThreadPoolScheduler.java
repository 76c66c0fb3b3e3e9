// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseThreadPoolScheduler (outside code, not in the tree):
// runs use cases on a small thread pool and delivers their results on the main thread.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {
    private static final int POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 4;
    private static final int TIMEOUT = 30;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, TIMEOUT,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        mHandler.post(new Runnable() { @Override public void run() { useCaseCallback.onSuccess(response); } });
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyProgress(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        mHandler.post(new Runnable() { @Override public void run() { useCaseCallback.onProgress(response); } });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        mHandler.post(new Runnable() { @Override public void run() { useCaseCallback.onError(response); } });
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyWaiting(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        mHandler.post(new Runnable() { @Override public void run() { useCaseCallback.onWaiting(response); } });
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyPaused(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        mHandler.post(new Runnable() { @Override public void run() { useCaseCallback.onPaused(response); } });
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyCancel(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        mHandler.post(new Runnable() { @Override public void run() { useCaseCallback.onCancel(response); } });
    }
}
