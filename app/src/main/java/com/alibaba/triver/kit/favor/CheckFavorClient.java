/*
 * Favorite-check client: it sets only the API name, so login and encoding flags stay as
 * FavorOptParam has them, and it reuses the shared Boolean parsing.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

public class CheckFavorClient extends AbstractFavorClient {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public CheckFavorClient(FavorOptParam requestParams, CommonListener<Boolean, Boolean> commonListener) {
        super(requestParams,  commonListener);
        requestParams.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
