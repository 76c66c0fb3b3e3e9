// Stand-in for the spdy library class org.android.spdy.SslPublickey: a public key for the engine's TLS.
package org.android.spdy;

public class SslPublickey {
    public int error;
    public byte[] exponent;
    public byte[] module;
    public int seqnum;
}
