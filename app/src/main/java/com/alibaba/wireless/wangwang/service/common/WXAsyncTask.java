/*
 * Lets subclasses write a parameterless background step, plus an optional result callback, on top
 * of AsyncTask.
 */
package com.alibaba.wireless.wangwang.service.common;

import android.os.AsyncTask;

/**
 * 异步执行任务
 * 
 * @param <T> 过程执行结果类型
 */
public abstract class WXAsyncTask<T> extends AsyncTask<Integer, Void, T> {

    /**
     * 执行异步任务
     * 
     * @return 任务执行后的反回数据
     */
    protected abstract T doInBackground();

    /**
     * Any Integer arguments given to execute are ignored.
     */
    @Override
    protected T doInBackground(final Integer... params) {
        return doInBackground();
    }

    @Override
    protected void onPostExecute(T result) {
        // Runs on the main thread after the background step; the default callback does nothing.
        this.postCallback(result);
    };

    /**
     * 执行完成后回调
     * 
     * @param result 任务执行结果
     */
    protected void postCallback(T result) {

    }
}
