// Stand-in for the network SDK exception anet.channel.NoNetworkException.
package anet.channel;

public class NoNetworkException extends Exception {
    public NoNetworkException(String message) {
        super(message);
    }
}
