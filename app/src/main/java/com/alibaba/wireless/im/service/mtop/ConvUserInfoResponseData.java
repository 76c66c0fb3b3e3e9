/*
 * Payload of the chat list extras reply: a success flag plus a map from String keys to
 * UserExtInfo. Both fields are package-private; success is false and the map is null until they
 * are set.
 */
package com.alibaba.wireless.im.service.mtop;

import android.util.ArrayMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConvUserInfoResponseData implements IMTOPDataObject {

    ArrayMap<String, UserExtInfo> userInfoMap;
    boolean success;

    public boolean getSuccess() {
        return success;
    }

    public ArrayMap<String, UserExtInfo> getUserInfoMap() {
        return userInfoMap;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserInfoMap(ArrayMap<String, UserExtInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }
}
