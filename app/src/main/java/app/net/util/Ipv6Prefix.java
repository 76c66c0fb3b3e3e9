/*
 * Holds an IPv6 address with its prefix length and prints them in CIDR-style notation.
 */
package app.net.util;

import java.net.Inet6Address;

public final class Ipv6Prefix {
    public final int prefixLength;
    public final Inet6Address address;

    public Ipv6Prefix(Inet6Address inet6Address, int prefixLength) {
        this.prefixLength = prefixLength;
        this.address = inet6Address;
    }

    @Override 
    public final String toString() {
        // The address comes from getHostAddress, so a prefix length of 64 prints as that text
        // followed by "/64".
        return this.address.getHostAddress() + '/' + this.prefixLength;
    }
}
