package com.alibaba.wireless.wangwang.ui2.detail.listener;

import com.alibaba.wireless.wangwang.model.UserModel;

/**
 * Told when the add button of a user in a search result is pressed.
 */
public interface OnAddFriendListener {

    void addFriend(UserModel userModel);
}
