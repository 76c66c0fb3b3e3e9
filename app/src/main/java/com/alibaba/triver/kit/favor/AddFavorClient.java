/*
 * Favorite-add client: after the superclass constructor runs, it sets the API name and turns on
 * encoding and required login on the given parameters in place.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

public class AddFavorClient extends AbstractFavorClient {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public AddFavorClient(AddFavorOptParam requestParams,
                          CommonListener<Boolean, Boolean> commonListener) {
        super(requestParams, commonListener);
        requestParams.api = "mtop.taobao.miniapp.user.add.favorite";
        requestParams.needEncode = true;
        requestParams.needLogin = true;
    }
}
