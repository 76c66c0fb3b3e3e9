// Stand-in for the network SDK interface anetwork.channel.aidl.Connection: a request whose status, headers
// and body stream are read as they come.
package anetwork.channel.aidl;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface Connection {
    int getStatusCode() throws RemoteException;

    String getDesc() throws RemoteException;

    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    ParcelableInputStream getInputStream() throws RemoteException;

    void cancel() throws RemoteException;
}
