package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Favorite-remove client: after the superclass constructor runs, it sets the API name and requires
 * login and encoding on the given parameters in place.
 */
public class RemoveFavorClient extends AbstractFavorClient{

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public RemoveFavorClient(RemoveFavorOptParam requestParams,
                             CommonListener<Boolean, Boolean> commonListener) {
        super(requestParams, commonListener);
        requestParams.api = "mtop.taobao.miniapp.user.remove.favorite";
        requestParams.needLogin = true;
        requestParams.needEncode = true;
    }
}
