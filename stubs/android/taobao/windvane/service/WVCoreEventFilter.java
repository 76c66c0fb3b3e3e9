package android.taobao.windvane.service;

// Stand-in for the WindVane class WVCoreEventFilter: a listener that turns the web core's events into calls the app overrides.
// The UC core never comes here, so none of its events arrive; other events are not handled.
public class WVCoreEventFilter implements WVEventListener {
    protected void onUCCorePrepared() {
    }

    @Override
    public WVEventResult onEvent(int eventId, WVEventContext context, Object... args) {
        return new WVEventResult(false);
    }
}
