/*
 * Forwards every touch on the view it is attached to to GroupChatInputView.passTouchEvent and
 * returns that result as the consumed flag.
 */
package com.taobao.message.chat.component.group.feature.input.view;

import android.view.MotionEvent;
import android.view.View;

public final class GroupChatInputTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return GroupChatInputView.passTouchEvent(event, v);
    }
}
