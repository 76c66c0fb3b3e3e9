// Stand-in for the message SDK class com.taobao.message.container.common.mvp.BaseState (outside code, not in the tree):
// the state a container view renders: its named state (e.g. "normal", "success", "failed") and, when only part of
// the view changes, the payload that says which.
package com.taobao.message.container.common.mvp;

import android.os.Bundle;

public class BaseState {
    public String state;
    public Bundle payload;

    public static class State {
        public String state;
    }
}
