package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabListDO;

/**
 * ClassName: ConversationFooterView
 * Description:首页底部接口
 */

public interface ConversationFooterView {

    /**
     * 初始化 view
     *
     * @return footer 需要添加的view
     */
    View initView(Context context, Fragment fragment, ViewGroup parent);

    void onResume();

    void onPause();

    void unInit();

    TabListComponent<CTTabListDO> getTabComponent();

    void refreshView();
}
