/*
 * Subscribes a caller to command events. When the params key names the command-arrive event, call
 * looks up the shared CommandService and registers a listener. The listener forwards each matching
 * Command to the observer as a one-element list. The listener and the service it was added to are
 * kept in fields so unsubscribe can remove that same listener, so unsubscribe only has an effect
 * after a call that registered one.
 */
package com.taobao.message.feature.api.data.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.command.subscribe")
public class CommandSubscribeCall implements ISubscribeCall<List<Object>> {

    /**
     * Held so unsubscribe can pass the identical instance back to removeEventListener; a later
     * call overwrites it, and unsubscribe removes only the listener stored here.
     */
    private EventListener mListener;

    private CommandService commandService;
    public static final String EVENT_CMD_ARRIVE = "event.data.command.arrive";

    @Override
    public void call(String bizType, JSONObject params, Map<String, Object> event,
                     final IObserver<List<Object>> observer) {

        JSBaseParams baseParams = JSBaseParams.obtain(params);

        // A present key other than EVENT_CMD_ARRIVE, or a missing CommandService, registers
        // nothing and gives the observer no callback; only absent params or an absent key take the
        // c_2.b branch.
        if (params != null && params.containsKey("key")) {
            String eventKey = params.getString("key");
            if (TextUtils.equals(EVENT_CMD_ARRIVE, eventKey)) {
                commandService = GlobalContainer.getInstance().get(CommandService.class);
                if (commandService != null) {
                    mListener = new EventListener() {
                        @Override
                        public void onEvent(Event<?> event) {
                            // Filters on both payload and event type: an event carrying a Command
                            // but with any type other than "1000001" is dropped.
                            if(event != null && event.content instanceof Command && "1000001".equals(event.type)){
                                Command command = (Command) event.content;
                                // Each matching command is delivered on its own through onNext; no
                                // onComplete is sent, so the stream stays open until unsubscribe.
                                observer.onNext(Collections.singletonList(command));
                            }
                        }
                    };
                    commandService.addEventListener(mListener);
                }
            }
        } else {
            c_2.b("-1", "param error", observer);
        }
    }

    @Override
    public void unsubscribe() {
        // mListener is set only after commandService was found non-null, so this guard makes
        // unsubscribe a no-op when no call has registered a listener.
        if (mListener != null && commandService != null) {
            commandService.removeEventListener(mListener);
        }
    }
}
