/*
 * An Event subtype with two public fields, success and rt, that callers set directly.
 */
package anet.channel.entity;

/**
 * 骑马事件
 */
public class HorseRideEvent extends Event{
    public boolean success;
    public long rt;

    public HorseRideEvent(EventType type) {
        super(type);
    }
}
