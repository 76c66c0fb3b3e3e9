/*
 * A contract for a long-lived push channel. Callers send tagged bytes and register listeners,
 * which hear of incoming data, of connects and disconnects, and of send results.
 */
package com.alibaba.dingtalk.accs;

import com.taobao.accs.base.TaoBaseService;

/**
 * 长连通道
 */
public interface Connection {

    /**
     * Channel states, with numeric codes 0, 1 and 2.
     */
    enum Status {
        INIT(0),
        CONNECTED(1),
        DISCONNECTED(2);

        public int code;

        Status(int code) {
            this.code = code;
        }
    }

    interface Listener {

        /**
         * 接收到数据
         *
         * @param dataId 数据端id
         * @param tag    数据tag
         * @param data   数据本体
         */
        void onReceived(String dataId, String tag, byte[] data);

        /**
         * 连接
         */
        void onConnected(TaoBaseService.ConnectInfo info);

        /**
         * 长连断开
         */
        void onDisconnected(TaoBaseService.ConnectInfo info);

        void onSendDataAfter(String dataId, String tag, byte[] data);

        /**
         * Here tag comes before dataId, the reverse of the order in onReceived and
         * onSendDataAfter.
         */
        void onSendDataError(String tag, String dataId, int errorCode);

    }

    /**
     * 发送数据
     */
    String sendData(String tag, byte[] data);


    /**
     * 注册监听器
     */
    void registerListener(Listener listener);

    /**
     * 注销监听器
     */
    void unregisterListener(Listener listener);

}
