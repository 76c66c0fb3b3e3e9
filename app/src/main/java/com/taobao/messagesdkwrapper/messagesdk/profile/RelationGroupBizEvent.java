package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationGroupUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.ArrayList;

//资料关系组事件列表
@Keep
public interface RelationGroupBizEvent {
    /**
     * 更新了关系组
     *
     * @param paramArrayList 更新的关系组列表数据
     */
    void onGroupUpdate(ArrayList<NtyRelationGroupUpdateData> paramArrayList);

    /**
     * 新增了关系组
     *
     * @param paramArrayList 新增的关系组列表数据
     */
    void onGroupAdd(ArrayList<RelationGroup> paramArrayList);

    /**
     * 删除了关系组
     *
     * @param paramArrayList 删除的关系组列表数据
     */
    void onGroupDel(ArrayList<RelationGroupParam> paramArrayList);
}
