/*
 * Hosts runtime-built child components inside a FrameLayout root and adds, replaces or removes
 * them when one of three named notify events arrives carrying a ComponentInfo. componentWillMount
 * creates the root, and getUIView returns it. onReceive passes matching events to
 * assembleComponent or unassembleComponent from BaseLayer; an update is a removal by bizId
 * followed by a fresh add. A child asking for props under the weex key gets new WeexProps instead
 * of its defaults.
 */
package com.taobao.message.container.ui.layer;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.ui.component.weex.WeexContract;

/**
 * 在onReceive里面对以下事件进行处理，动态添加或删除组件
 */
@ExportComponent(
        name = FixedLayer.NAME,
        preload = true,
        register = true
)
public class FixedLayer extends BaseLayer<Object> {

    public static final String NAME = "layer.key.base.fix";

    /**
     * 加入协议定义的组件
     */
    public static final String EVENT_ADD_COMPONENT = "event.base.fixlayer.addComponent";

    /**
     * 更新协议定义的组件
     */
    public static final String EVENT_UPDATE_COMPONENT = "event.base.fixlayer.updateComponent";

    /**
     * 删除协议定义的组件
     */
    public static final String EVENT_REMOVE_COMPONENT = "event.base.fixlayer.removeComponent";

    private FrameLayout mRootView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // The root needs the runtime context, so it is only created at mount; before that
        // getUIView returns null.
        mRootView = new FrameLayout(getRuntimeContext().getContext());
    }

    @Override
    public Object getChildProps(String key, Object defaultProps) {
        // Each call builds a new WeexProps object, so weex children never share props; any other
        // key keeps the defaults passed in.
        if("component.key.base.weex".equals(key)) {
            return new WeexContract.WeexProps();
        }
        return defaultProps;
    }

    @Override
    public void onReceive(NotifyEvent event) {
        // The base class sees every event first; only the three names below are handled here, and
        // others fall through untouched.
        super.onReceive(event);
        if(EVENT_ADD_COMPONENT.equals(event.name)) {
            // Events whose object is not a ComponentInfo are ignored. The instanceof check already
            // rejects null.
            if(event.object != null && event.object instanceof ComponentInfo) {
                addComponent((ComponentInfo) event.object);
            }
        } else if(EVENT_UPDATE_COMPONENT.equals(event.name)) {
            // There is no in-place update: the component under this bizId is unassembled, then
            // assembled again from the same info.
            if(event.object instanceof ComponentInfo) {
                removeComponent((ComponentInfo) event.object);
                addComponent((ComponentInfo) event.object);
            }
        } else if(EVENT_REMOVE_COMPONENT.equals(event.name)) {
            if(event.object != null && event.object instanceof ComponentInfo) {
                removeComponent((ComponentInfo) event.object);
            }
        }
    }

    /**
     * 动态向fixlayer里面添加新的组件
     */
    private void addComponent(ComponentInfo componentInfo) {
        assembleComponent(componentInfo);
    }

    private void removeComponent(ComponentInfo componentInfo) {
        // Removal is by bizId, so the ComponentInfo must carry the same bizId that was used when
        // it was added.
        unassembleComponent(componentInfo.bizId);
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

    @Nullable
    @Override
    public View getUIView() {
        // Null until componentWillMount has run.
        return mRootView;
    }
}
