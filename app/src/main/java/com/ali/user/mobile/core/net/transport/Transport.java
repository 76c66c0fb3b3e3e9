package com.ali.user.mobile.core.net.transport;

import java.util.concurrent.Future;

/**
 * 请求序列化以及网络请求过程
 */
public interface Transport {

    /**
     * 发送HTTP请求
     *
     * @param request
     * @return
     */
    Future<Response> execute(Request request);

}
