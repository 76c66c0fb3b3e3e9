/*
 * Plain field holder marked as an MTOP data object, describing a fan-reward task: its scope, task
 * id, the fan level obtainable now and the purchase conditions for each level.
 */
package com.taobao.taolive.sdk.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RewardDetailMsg implements IMTOPDataObject{

    public String scopeId;
    /**
     * 任务id
     */
    public String taskId;
    /**
     * 当前可获得的粉丝等级
     */
    public String presentingHierarchy;
    /**
     * 分享指定房间还是自己的房间 OTHER_ROOM_ROOM_DETAIL分享自己的直播间，OWN_ROOM_ROOM_DETAIL指定对方直播间
     */
    public String subScope;
    /**
     * 每个粉丝等级对应的粉丝端购买条件
     */
    public ArrayList<FansLevelCondition> condition;
}
