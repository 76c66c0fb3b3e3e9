// Stand-in for the network SDK interface anetwork.channel.Header: one request header.
package anetwork.channel;

public interface Header {
    String getName();

    String getValue();
}
