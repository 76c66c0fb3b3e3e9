/*
 * Mutable holder for one conversation's partner id, partner display name, logged-in account and
 * group flag. The private constructor means instances come only from createInstance.
 */
package com.alibaba.wireless.wangwang.model;

public final class TalkingModel {
    /**
     * false是个人，true是群
     */
    public boolean mIsGroup = false;
    /**
     * 与谁会话群账号或个人账号
     */
    public String mFriendUserId;
    /**
     * 与谁会话群名称或个人呢称
     */
    public String mFriendNickName;
    /**
     * 自己登录的账号
     */
    public String mCurrLoginId;

    /**
     * Starts at -1 until a caller assigns a type.
     */
    public int mFriendType = -1;

    /**
     * 创建TalkingModel实例
     *
     * @return TalkingModel对象
     */
    public static final TalkingModel createInstance() {
        return new TalkingModel();
    }

    private TalkingModel() {
    }

}
