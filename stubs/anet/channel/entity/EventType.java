// Stand-in for the network SDK enum anet.channel.entity.EventType: session events, each with a bit.
package anet.channel.entity;

public enum EventType {
    CONNECTED(1), CONNECT_FAIL(2), AUTH_SUCC(4), AUTH_FAIL(8), DATA_SEND(16), DATA_RECEIVE(32),
    PING_SEND(64), PIND_RECEIVE(128), DATA_TIMEOUT(256), HORSE_RIDE(512), DISCONNECTED(1024);

    private final int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
