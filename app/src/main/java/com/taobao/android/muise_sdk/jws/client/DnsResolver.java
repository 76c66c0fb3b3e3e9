/*
 * Maps a URI to one InetAddress, throwing UnknownHostException when its host cannot be resolved.
 */
package com.taobao.android.muise_sdk.jws.client;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

public interface DnsResolver {

    InetAddress resolve(URI uri) throws UnknownHostException;
}
