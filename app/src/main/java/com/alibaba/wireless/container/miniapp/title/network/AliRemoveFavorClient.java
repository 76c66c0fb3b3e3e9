/*
 * Revokes a follow: after the base constructor runs, it sets the revoke API on the passed
 * parameters and requires login and gateway encryption.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AliRemoveFavorClient extends AliAbsFavorClient {

    public AliRemoveFavorClient(AliFavorParam params, CommonListener<Boolean, Boolean> requestListener) {
        super(params, requestListener);
        params.api = "mtop.alibaba.wireless.hetu.commonRevokeFollow";
        params.needLogin = true; //是否登陆后访问
        params.needEncode = true; //是否MTOP网关加密
    }
}
