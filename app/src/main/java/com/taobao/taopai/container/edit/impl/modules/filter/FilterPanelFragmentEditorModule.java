/*
 * Wraps the filter panel as an editor module. It creates a FilterPanelFragment whose arguments are
 * the module's bundle, and shows and hides it with popup animations built from the value 300.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/**
 * 功能说明: 滤镜编辑器模块，一个模块是一个UI，比如：面板式的Fragment 、 Dialog、悬浮view等
 */

public final class FilterPanelFragmentEditorModule extends CustomModule {



    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300);
    }


    @Override
    protected CustomFragment createFragment() {
        FilterPanelFragment fragment = new FilterPanelFragment();
        // FilterPanelFragment reads its "from" value and its color and background keys from these
        // arguments.
        fragment.setArguments(getBundle());
        return fragment;
    }
}
