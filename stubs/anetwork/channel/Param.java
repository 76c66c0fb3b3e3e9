// Stand-in for the network SDK interface anetwork.channel.Param: one request parameter.
package anetwork.channel;

public interface Param {
    String getKey();

    String getValue();
}
