// Stand-in for the network SDK exception anet.channel.NoAvailStrategyException.
package anet.channel;

public class NoAvailStrategyException extends Exception {
    public NoAvailStrategyException(String message) {
        super(message);
    }
}
