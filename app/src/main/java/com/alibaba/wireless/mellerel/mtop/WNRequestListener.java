/*
 * Extends V5RequestListener with empty bodies for the data-arrival and progress callbacks, so a
 * subclass overrides only the callbacks it needs.
 */
package com.alibaba.wireless.mellerel.mtop;

import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: 网络请求监听对象
 */
public class WNRequestListener<T extends IMTOPDataObject> extends V5RequestListener<T> {

    @Override
    public void onUIDataArrive(Object data, T ret) {
    }

    /**
     * 表示下载进度
     *
     * @param position 当前位置
     * @param maxsize  总长度
     */
    @Override
    public void onUIProgress(Object data, String by, int position, int maxsize) {
    }
}
