/*
 * Holds a cancel-follow map keyed by user ID; success is true only when that user's entry exists
 * and is true.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowRemoveData implements IMTOPDataObject{

    public JSONObject cancelFollowStatusOpMap;

    public boolean success(String userId) {
        return cancelFollowStatusOpMap.containsKey(userId) && cancelFollowStatusOpMap.getBoolean(userId);
    }

}
