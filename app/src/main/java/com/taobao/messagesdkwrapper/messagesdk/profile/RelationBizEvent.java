package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import java.util.ArrayList;

/**
 * 关系链更新事件
 */

@Keep
public interface RelationBizEvent {
    /**
     * 关系链更新流 - 数据追加时回调
     * tips: 新关系链事件监听，返回新的关系对象模型对象
     *
     * @param relationAdd 追加的关系链数据集合,参考{@link Relation}
     */
    void onRelationAdd(ArrayList<Relation> relationAdd);

    /**
     * 关系链更新流 - 数据需要更新时回调
     * tips: 新关系链事件监听，返回标记是删除的模型对象
     *
     * @param relationUpdate 需要更新的关系链数据集合,参考{@link NtyRelationJVData}
     */
    void onRelationUpdate(ArrayList<NtyRelationJVData> relationUpdate);

    /**
     * 关系链更新流 - 数据删除时回调
     * tips: 新关系链事件监听，返回标记是删除的模型对象
     *
     * @param relationDel 删除的关系链数据集合,参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}
     */
    void onRelationDel(ArrayList<ProfileTarget> relationDel);

    /**
     * 黑名单更新流 - 数据追加时回调
     * tips: 新黑名单关系链事件监听
     *
     * @param bkAdd 追加的关系链数据集合,参考{@link BlackMember}
     */
    void onBlacklistAdd(ArrayList<BlackMember> bkAdd);

    /**
     * 黑名单更新流 - 数据删除时回调
     * tips: 新黑名单关系链事件监听
     *
     * @param bkDel 删除的关系链数据集合,参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}
     */
    void onBlacklistDel(ArrayList<ProfileTarget> bkDel);

    /**
     * 黑名单更新流 - 数据更新时回调
     * tips: 新黑名单关系链事件监听
     *
     * @param bkUpdate 需要更新的关系链数据集合,参考{@link NtyBlackMemberJVData}
     */
    void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> bkUpdate);

    /**
     * 好友验证更新流 - 数据追加时回调；不关心验证的监听者不必实现
     *
     * @param relationVerifyAdd 追加的验证数据集合,参考{@link RelationVerify}
     */
    default void onRelationVerifyAdd(ArrayList<RelationVerify> relationVerifyAdd) {
    }

    /**
     * 好友验证更新流 - 数据删除时回调
     *
     * @param relationVerifyDel 删除的验证数据集合,参考{@link RelationVerifyParam}
     */
    default void onRelationVerifyDel(ArrayList<RelationVerifyParam> relationVerifyDel) {
    }

    /**
     * 好友验证更新流 - 数据更新时回调
     *
     * @param relationVerifyUpdate 需要更新的验证数据集合,参考{@link NtyRelationVerifyJVData}
     */
    default void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> relationVerifyUpdate) {
    }
}
