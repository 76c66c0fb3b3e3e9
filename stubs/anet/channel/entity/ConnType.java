// Stand-in for the network SDK class anet.channel.entity.ConnType: connection type of a strategy, with the
// short names some callers use (a: type flags, d: the default HTTP type / d(): whether it is HTTP/3, h(): from
// a ConnProtocol).
package anet.channel.entity;

import anet.channel.strategy.ConnProtocol;

public class ConnType {
    public static final int FLAG_HTTP3 = 0x2000;
    public static final ConnType HTTP = new ConnType("http", 0);
    public static final ConnType HTTPS = new ConnType("https", 0x8);
    public static final ConnType d = HTTP;

    private final String name;
    /** Type flags. */
    public final int a;

    private ConnType(String name, int flags) {
        this.name = name;
        this.a = flags;
    }

    public static ConnType h(ConnProtocol protocol) {
        if (protocol == null || protocol.protocol == null) {
            return HTTP;
        }
        String p = protocol.protocol.toLowerCase();
        if (p.startsWith("http3")) {
            return new ConnType(p, FLAG_HTTP3 | 0x8);
        }
        return p.startsWith("https") ? HTTPS : HTTP;
    }

    public boolean d() {
        return (a & FLAG_HTTP3) != 0;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
