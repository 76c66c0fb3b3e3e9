/*
 * Dispatches an empty update-original action on each use call and returns original data unchanged.
 * Subscribe and dispose do nothing because no state is held.
 */
package com.taobao.message.chat.dojo.source;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterSouce implements Source{
    @Override
    public void subscribe(ActionDispatcher actionDispatcher) {

    }

    @Override
    public void use(Command command, Map map, ActionDispatcher actionDispatcher) {
        // The action carries a new empty map, so the command and map arguments never reach
        // receivers.
        Action action=new Action.Build("action.frm.std.updateOriginal").data(new HashMap()).build();
        actionDispatcher.dispatch(action);

    }

    @Override
    public void dispose() {

    }

    @Override
    public Object updateOriginalData(Action action, Object originData) {
        return originData;

    }


}
