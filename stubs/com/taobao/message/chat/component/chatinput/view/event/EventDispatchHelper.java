// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.event.EventDispatchHelper (outside code, not in the tree):
// turns the chat input's focus changes and extend-panel tool picks into the input's bubble events, dispatched through its view.
package com.taobao.message.chat.component.chatinput.view.event;

import android.view.View;

import com.taobao.message.chat.component.chatinput.extend.expand.ExtendPageAdapter;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;

public class EventDispatchHelper implements View.OnFocusChangeListener, ExtendPageAdapter.OnExtendToolselectedListener {
    private final BaseReactView<?> view;

    public EventDispatchHelper(BaseReactView<?> p0) {
        view = p0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        BubbleEvent<Object> event = new BubbleEvent<>("event.message.input.focus");
        event.object = v;
        event.boolArg0 = hasFocus;
        view.dispatch(event);
    }

    @Override
    public void onExtendToolsSelected(int position, ChatInputItemVO itemInfo) {
        BubbleEvent<Object> event = new BubbleEvent<>(itemInfo.actionName);
        event.object = itemInfo;
        event.intArg0 = position;
        event.strArg0 = "event.message.input.itemClick";
        view.dispatch(event);
    }
}
