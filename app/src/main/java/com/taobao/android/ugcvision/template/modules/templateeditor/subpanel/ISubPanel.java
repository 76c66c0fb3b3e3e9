/*
 * Declares what each template-editor sub-panel provides: a type code, creation of its view,
 * handling of forwarded activity results, and show and hide hooks.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.subpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ISubPanel {

    int getPanelType();

    /**
     * 获取subview
     */
    View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 结果回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 隐藏子布局
     */
    void onHide();

    /**
     * 显示子布局
     */
    void onShow();

}
