/*
 * Serializable holder for the single userToken field that the token RPC in setUccDataProvider maps
 * its response into.
 */
package com.alibaba.triver.alibaba.api.ucc;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class UserTokenModel implements Serializable {

    public String userToken;

    static {
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }
}
