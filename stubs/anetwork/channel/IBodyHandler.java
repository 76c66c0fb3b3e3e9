// Stand-in for the network SDK interface anetwork.channel.IBodyHandler: supplies a request body in pieces.
package anetwork.channel;

public interface IBodyHandler {
    /** Fills the buffer with the next piece of the body; returns the number of bytes written. */
    int read(byte[] buffer);

    boolean isCompleted();
}
