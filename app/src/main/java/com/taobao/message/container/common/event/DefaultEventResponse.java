/*
 * Bridges a cross-process response into the local event handler: each received Event is copied
 * field by field into a new BubbleEvent, which the wrapped handler then handles.
 */
package com.taobao.message.container.common.event;

import com.taobao.message.container.common.custom.protocol.IRemoteTransactor;

/**
 * 默认跨进程事件响应者
 */

public class DefaultEventResponse implements IRemoteTransactor.IResponse {

    private IEventHandler mHandler;

    public DefaultEventResponse(IEventHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean response(Event<?> event) {
        // A null event or a null handler is reported as unhandled by returning false.
        if (event != null && mHandler != null) {
            BubbleEvent<Object> bubbleEvent = new BubbleEvent<>(event.name,
                    event.object);
            bubbleEvent.data = event.data;
            bubbleEvent.source = event.source;
            bubbleEvent.target = event.target;
            bubbleEvent.strArg0 = event.strArg0;
            bubbleEvent.strArg1 = event.strArg1;
            bubbleEvent.boolArg0 = event.boolArg0;
            bubbleEvent.boolArg1 = event.boolArg1;
            bubbleEvent.intArg0 = event.intArg0;
            bubbleEvent.intArg1 = event.intArg1;
            // The handler's boolean result becomes this response's result.
            return mHandler.handleEvent(bubbleEvent);
        }
        return false;
    }

}
