// Stand-in for the network SDK interface anet.channel.AccsFrameCb: result of a data frame sent on the
// long-lived connection.
package anet.channel;

public interface AccsFrameCb {
    void onDataReceive(int dataId, byte[] data, int type);

    void onException(int dataId, int errorCode, boolean needRetry, String msg);
}
