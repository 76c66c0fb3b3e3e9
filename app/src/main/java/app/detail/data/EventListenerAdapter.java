package app.detail.data;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

/**
 * Adapts ZenlaRex event callbacks to the dispatcher, passing each event and its arguments on
 * unchanged.
 */
public final class EventListenerAdapter implements WVEventListener {
    public final WebEventDispatcher handler;

    public EventListenerAdapter(WebEventDispatcher webEventListenerManager) {
        this.handler = webEventListenerManager;
    }

    @Override
    public final WVEventResult onEvent(int eventId, WVEventContext context, Object... args) {
        return WebEventDispatcher.handleEvent(this.handler, eventId, context, args);
    }
}
