// Stand-in for the spdy library class org.android.spdy.SuperviseConnectInfo: figures of one connection.
package org.android.spdy;

public class SuperviseConnectInfo {
    public int connectTime;
    public int handshakeTime;
    public int keepalive_period_second;
    public int reused_counter;
}
