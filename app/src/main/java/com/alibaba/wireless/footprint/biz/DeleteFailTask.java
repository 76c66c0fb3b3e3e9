/*
 * Runs on the main thread to show a delete-failure toast with the server or exception message
 * appended.
 */
package com.alibaba.wireless.footprint.biz;

import com.alibaba.wireless.util.ToastUtils;

public final class DeleteFailTask implements Runnable {
    public DeleteFailTask(String message) {
        this.message = message;
    }

    public final String message;

    @Override
    public final void run() {
        ToastUtils.showToastSafe(0, "删除足迹失败:" + this.message, false);
    }
}
