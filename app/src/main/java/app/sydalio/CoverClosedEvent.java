package app.sydalio;

/**
 * 点击 cover 后发送的事件
 */
public final class CoverClosedEvent {
}
