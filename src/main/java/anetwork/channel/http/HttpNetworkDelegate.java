/*
 * Serves remote network calls by turning each ParcelableRequest into an HTTP/1.1 HttpTask.
 * syncSend runs the task on the caller's thread, and asyncSend hands it to a thread pool and
 * returns a future. getConnection is built on asyncSend, with the results wired into a
 * ConnectionDelegate.
 */
package anetwork.channel.http;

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
import anetwork.channel.entity.RequestConfig;

import java.security.InvalidParameterException;

/**
 * 底层网络http的实现
 * 
 */
public class HttpNetworkDelegate extends RemoteNetwork.Stub {

	private static final String TAG = "ANet.HttpNetworkDelegate";

	public HttpNetworkDelegate(Context context) {
		// The network SDK settings are initialised once per delegate, before any request is built.
		NetworkSdkSetting.init(context);
	}

	@Override
    public NetworkResponse syncSend(ParcelableRequest request)
            throws InvalidParameterException, RemoteException {
		HttpTask task = buildTask(request, null);
		NetworkResponse response = task.sync();
		return response;
	}

    private HttpTask buildTask(ParcelableRequest request, ParcelableNetworkListener listener) {
        RequestConfig config = new RequestConfig(request, RequestConfig.PROTOCOL_HTTP_1_1);
        // Only the listener is passed through; the task gets no context object and no repeat
        // handler.
        HttpTask task = new HttpTask(config, null, null, listener);
        return task;
    }

	@Override
	public ParcelableFuture asyncSend(ParcelableRequest request, ParcelableNetworkListener listener) {
	    HttpTask task = buildTask(request, listener);
		return task.async();
	}

    @Override
    public Connection getConnection(ParcelableRequest request) throws RemoteException {
        ConnectionDelegate connDelegate = new ConnectionDelegate();
        ParcelableNetworkListenerWrapper listenerWrapper = 
                new ParcelableNetworkListenerWrapper(connDelegate, null, null);
        
        // The wrapper sends callbacks into connDelegate, and the same delegate also holds the
        // future, so the caller gets one object that covers both.
        connDelegate.setFuture(asyncSend(request, listenerWrapper));
        
        return connDelegate;
    }
}
