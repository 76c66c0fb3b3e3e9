/*
 * Turns the launching Intent's extras into page parameters. On the framework's first action it
 * copies the extras into a string map and dispatches that map as a writePageParam action, which
 * WritePageParamTransformer then stores in a new PageState.
 */
package com.taobao.message.lab.comfrm.support.page;

import android.content.Intent;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Effect;
import com.taobao.message.lab.comfrm.core.State;

import java.util.HashMap;
import java.util.Map;

public class RouteParseEffect implements Effect<State> {
    private Intent intent;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public RouteParseEffect(Intent intent) {
        this.intent = intent;
    }

    @Override
    public boolean effect(Action input, State state, ActionDispatcher actionDispatcher) {
        if ("action.frm.std.first".equals(input.getName())) {
            Map data = new HashMap();
            // An Intent without extras still dispatches the action, with an empty map.
            if (intent.getExtras() != null && intent.getExtras().keySet() != null) {
                for (String key : intent.getExtras().keySet()) {
                    // Every extra value is stored as its toString form; a null extra value is
                    // skipped.
                    Object value = intent.getExtras().get(key);
                    if (value != null) {
                        data.put(key, value.toString());
                    }
                }
            }
            actionDispatcher.dispatch(new Action.Build(PageActions.COMMAND_WRITE_PAGE_PARAM).data(data).build());
        }
        // Returns false for every action, including the first one it handles.
        return false;
    }
}
