/*
 * Runs on the main thread after a confirmed delete: it calls onDeleteSuccess on the adapter's
 * selection listener, then shows a success toast.
 */
package com.alibaba.wireless.footprint.biz;

import com.alibaba.wireless.util.ToastUtils;

public final class DeleteSuccessTask implements Runnable {
    public DeleteSuccessTask(DeleteCallback callback) {
        this.callback = callback;
    }

    public final DeleteCallback callback;

    @Override
    public final void run() {
        this.callback.adapter.mFootprintSelectedChangeListener.onDeleteSuccess();
        ToastUtils.showToastSafe(0, "删除足迹成功", false);
    }
}
