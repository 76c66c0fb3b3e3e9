package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ClassName: ConversationHeader
 */

public interface ConversationHeader {

    /**
     * 初始化 view
     *
     * @return header 需要添加的view
     */
    View initView(Context context, ViewGroup parent);

    void unInit();

    void refreshView();

    /**
     * 显示空列表view
     */
    void showEmptyView();

    /**
     *隐藏空列表的view
     **/
    void hideEmptyView();

}
