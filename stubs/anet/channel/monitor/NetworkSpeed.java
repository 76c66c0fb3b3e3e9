// Stand-in for the network SDK enum anet.channel.monitor.NetworkSpeed: quality class of the network.
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow(1), Fast(5);

    private final int code;

    NetworkSpeed(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static NetworkSpeed valueOfCode(int code) {
        return code == Slow.code ? Slow : Fast;
    }
}
