/*
 * Serves the RemoteNetwork binder interface by running every request over the ACCS protocol.
 * asyncSend does the work: syncSend blocks on its future, and getConnection passes a listener into
 * it and keeps the resulting future. The constructor initializes NetworkSdkSetting before any
 * request is served.
 */
package anetwork.channel.accs;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.degrade.FutureResult;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

import java.security.InvalidParameterException;

public class AccsDelegate extends RemoteNetwork.Stub {
    private static final String TAG = "ANet.AccsDelegate";

    public AccsDelegate(Context context) {
        NetworkSdkSetting.init(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request)
            throws InvalidParameterException, RemoteException {
        ParcelableFuture future = asyncSend(request, null);
        NetworkResponse response = null;
        try {
            // Waits with 20000L as the limit; on a timeout or any other exception the stack trace
            // is printed and null is returned to the caller.
            response = future.get(20000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    public ParcelableFuture asyncSend(ParcelableRequest request,
            ParcelableNetworkListener listener) {
        // Marks the request as PROTOCOL_ACCS; a null listener from syncSend is passed through as
        // it is.
        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_ACCS);
        AccsTask task = new AccsTask(config, null, null, listener);
        return new FutureResult(task.async());
    }

    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
        ConnectionDelegate connDelegate = new ConnectionDelegate();
        // The wrapper takes connDelegate as its target, so it is built before asyncSend starts,
        // and the future from that send is attached to connDelegate afterwards.
        ParcelableNetworkListenerWrapper listenerWrapper = new ParcelableNetworkListenerWrapper(
                connDelegate, null, null);
        connDelegate.setFuture(asyncSend(request, listenerWrapper));
        return connDelegate;
    }
}
