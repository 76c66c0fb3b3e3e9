package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabListDO;

/**
 * ClassName: DefaultConversationFooterView
 * Description:空实现Footer,在未注册footer的情况下使用
 */
public class DefaultConversationFooterView implements ConversationFooterView {
    @Override
    public View initView(Context context, Fragment fragment, ViewGroup parent) {
        return null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void unInit() {

    }

    @Override
    public TabListComponent<CTTabListDO> getTabComponent() {
        return null;
    }

    @Override
    public void refreshView() {

    }
}
