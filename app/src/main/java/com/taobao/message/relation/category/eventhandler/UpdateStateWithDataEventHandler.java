/*
 * handle gives up when Env has no Application. Otherwise it copies every entry of the originating
 * event's data map into this action's own data map, with event values replacing equal keys, and
 * hands the same action back to the dispatcher.
 */
package com.taobao.message.relation.category.eventhandler;

import android.app.Application;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;

import java.util.Map;

/**
 * Merges the data of the triggering event into the action's data and dispatches it.
 */

public class UpdateStateWithDataEventHandler implements EventHandler {
    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // This is only a null check; the Application itself is not used further.
        Application application = Env.getApplication();
        if (application == null) {
            MessageLog.w("relation", "select tribe application null");
            return;
        }
        Action actionEvent = (Action) action.getContext().get("event");
        // This is not a copy: clonedAction is the same object, so the merge below changes the
        // incoming action's data in place.
        Action clonedAction = action;
        if(null != actionEvent){
            Map<String, Object> mapData = (Map<String, Object>) actionEvent.getData();
            if(null != mapData){
                Map<String, Object> tmpMap = (Map<String, Object>) clonedAction.getData();
                // The action's data must be a non-null mutable map; on equal keys the event wins,
                // e.g. {a:1} merged with {a:2,b:3} gives {a:2,b:3}.
                tmpMap.putAll(mapData);
            }
        }
        // The action is dispatched even when there was no event or the event had no data; it then
        // goes out unchanged.
        actionDispatcher.dispatch(clonedAction);
    }

    // This handler reads no per-account state, so the identifier is not kept.
    @Override
    public void identifier(String identifier) {
    }
}
