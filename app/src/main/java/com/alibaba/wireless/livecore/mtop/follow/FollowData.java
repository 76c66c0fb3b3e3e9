/*
 * Holds a follow-status map keyed by user ID; success is true only when that user's entry exists
 * and is true.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowData implements IMTOPDataObject {

    public JSONObject followStatusOperationMap;

    public boolean success(String userId) {
        return followStatusOperationMap.containsKey(userId) && followStatusOperationMap.getBoolean(userId);
    }
}
