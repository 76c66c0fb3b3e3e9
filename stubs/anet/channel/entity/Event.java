// Stand-in for the network SDK class anet.channel.entity.Event: a session event.
package anet.channel.entity;

public class Event {
    public final EventType eventType;
    public int errorCode;
    public String errorDetail;

    public Event(EventType eventType) {
        this.eventType = eventType;
    }

    public Event(EventType eventType, int errorCode, String errorDetail) {
        this.eventType = eventType;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
