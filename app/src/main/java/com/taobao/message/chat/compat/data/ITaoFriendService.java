/*
 * Declares the contract for managing the current user's follow and friend relations: checking
 * relations for given targets, following and unfollowing, listing all or one page of follows,
 * setting a remark name, and accepting a friend request.
 */
package com.taobao.message.chat.compat.data;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.List;

/**
 * Every method returns void and reports its outcome only through the DataCallback it is given, so
 * callers must not treat the result as ready when the call returns.
 */
public interface ITaoFriendService {


    /**
     * 查询本人与关注列表中的TargetID列表对应的关注关系
     */
    public void queryRelations(List<Target> targets, FetchStrategy fetchStrategy,
                               DataCallback<List<Relation>> callback);


    /**
     * 创建关注关系
     */
    public void createRelation(Target target, String nickname, String extInfo,
                               DataCallback<Boolean> callback);

    /**
     * 删除关注关系
     */
    public void deleteRelation(Target target, DataCallback<Boolean> callback);

    /**
     * 列出关注列表
     */
    public void listAllRelation(final DataCallback<List<Relation>> callback);

    /**
     * Paged counterpart of listAllRelation; the numbering base of pageno and any limit on pagesize
     * are left to implementations.
     */
    public void listRelation(int pageno, int pagesize, final DataCallback<List<Relation>> callback);

    /**
     * 更新关系备注
     */
    public void updateRemarkName(Target target, String remarkName,
                                 DataCallback<Boolean> callback);

    /**
     * 处理收到的好友申请
     */
    public void acceptFriend(Target from, String token, String extInfo, String extInfo2,
                             DataCallback<String> callback);

}
