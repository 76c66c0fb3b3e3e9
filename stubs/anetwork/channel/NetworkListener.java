// Stand-in for the network SDK interface anetwork.channel.NetworkListener: marker of the listeners of an
// asynchronous request (see NetworkCallBack).
package anetwork.channel;

public interface NetworkListener {
}
