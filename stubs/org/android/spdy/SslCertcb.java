// Stand-in for the network SDK class org.android.spdy.SslCertcb: only the members the app calls; no server is reachable here.
package org.android.spdy;

public interface SslCertcb {
}
