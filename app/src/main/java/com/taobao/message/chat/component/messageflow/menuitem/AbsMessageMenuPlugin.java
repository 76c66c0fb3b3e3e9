/*
 * Base for long-press menu plugins. Both check overloads accept every message, and the plugin has
 * no view of its own. An enabled flag starts true, is seeded from props when the component mounts,
 * and can be changed by enable. Overriding either check restricts which messages show the item.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * message menu plugin base class
 */
public abstract class AbsMessageMenuPlugin extends AbsComponent<BaseMenuPluginContract.BaseMenuPluginProps> implements IMessageMenuPlugin, BaseMenuPluginContract.Interface {

    private boolean mIsEnabled = true;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        // Mounting overwrites the flag with the props value, replacing any earlier enable call.
        mIsEnabled = props.isEnable();
    }

    @Override
    public boolean check(MessageVO messageVO) {
        return true;
    }

    @Override
    public boolean check(Message message) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    public void enable(boolean enable) {
        mIsEnabled = enable;
    }

    @Nullable
    @Override
    public View getUIView() {
        return null;
    }
}
