/*
 * Adds a follow: after the base constructor runs, it sets the follow API on the passed parameters
 * and requires gateway encryption and login.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AliAddFavorClient extends AliAbsFavorClient {

    public AliAddFavorClient(AliFavorParam param, CommonListener<Boolean, Boolean> requestListener) {
        super(param, requestListener);
        param.api = "mtop.alibaba.wireless.hetu.commonFollow";
        param.needEncode = true; //是否MTOP网关加密
        param.needLogin = true; //是否登陆后访问
    }
}
