/*
 * Accepts Runnable tasks for execution; TAG holds a constant label string.
 */
package com.alibaba.sharkupload.core.threadpool;

/**
 * Description: ISharkThreadPool
 */
public interface IThreadPool {

    String TAG = "ISharkThreadPool";

    void execute(Runnable task);

}
