/*
 * Declares two position-keyed callbacks: one for when an item is exposed again, one for when that
 * repeated exposure is removed.
 */
package com.taobao.android.dinamicx.widget.recycler.expose.listener;

public interface IRepeatExposeCallback {

    /**
     *  重复曝光回调
     * */
    void repeatExpose(int position);

    /**
     * 重复曝光移除回调
     * */
    void repeatRemoved(int position);

}
