package com.alibaba.wireless.net;

public interface NetDataListener {
    public void onDataArrive(NetResult netResult);

    /**
     * 进度回调, 单位为 字节Byte
     * 回调并不能保证一定会发生
     *
     * @param api   api.name
     * @param count 下载了多少
     * @param total 合计多大, 可能不存在
     */
    default void onProgress(String api, int count, int total) {
    }
}
