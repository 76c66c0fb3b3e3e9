/*
 * Builds a horizontal DynamicView when mounted and fills it from the runtime context's business
 * data, a JSON array string of view descriptions. That view is then handed to the container as
 * this component's UI.
 */
package com.taobao.message.container.ui.component.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;

/**
 * Desc: Dynamic ui component
 */
@ExportComponent(name = DynamicComponent.NAME, preload = true, register = true)
public class DynamicComponent extends AbsComponent{

    public static final String NAME = "component.key.base.dynamic";
    private DynamicView mDynamicView;
    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mDynamicView = new DynamicView(getRuntimeContext().getContext());
        mDynamicView.parse(getRuntimeContext().getBizData());
    }

    @Nullable
    @Override
    public View getUIView() {
        // Null until componentWillMount has created the view.
        return mDynamicView;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
