// Stand-in for the network SDK interface anetwork.channel.Network: sends a Request synchronously or in
// the background.
package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

import anetwork.channel.aidl.Connection;

public interface Network {
    Response syncSend(Request request, Object context);

    Future<Response> asyncSend(Request request, Object context, Handler handler, NetworkListener listener);

    Connection getConnection(Request request, Object context);
}
