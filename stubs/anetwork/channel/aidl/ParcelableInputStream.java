// Stand-in for the network SDK interface anetwork.channel.aidl.ParcelableInputStream: the body of a
// response read as a stream (an AIDL interface in the SDK, hence RemoteException).
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableInputStream {
    int length() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;

    int readBytes(byte[] buffer, int offset, int count) throws RemoteException;

    void close() throws RemoteException;
}
