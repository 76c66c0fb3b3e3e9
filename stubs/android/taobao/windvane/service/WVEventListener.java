package android.taobao.windvane.service;

// Stand-in for the WindVane interface WVEventListener: told each page event that WVEventService sends.
public interface WVEventListener {
    WVEventResult onEvent(int eventId, WVEventContext context, Object... args);
}
