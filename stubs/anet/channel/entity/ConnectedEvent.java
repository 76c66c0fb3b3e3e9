// Stand-in for the network SDK class anet.channel.entity.ConnectedEvent: a session connected.
package anet.channel.entity;

public class ConnectedEvent extends Event {
    public long mConnectedTime;

    public ConnectedEvent(EventType eventType) {
        super(eventType);
    }
}
