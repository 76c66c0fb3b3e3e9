// Stand-in for the network SDK class anetwork.channel.http.HttpNetwork: sends requests as plain HTTP
// (through java.net) to the URL each gives.
package anetwork.channel.http;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import anetwork.channel.Network;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableInputStream;

public class HttpNetwork implements Network {
    protected final Context context;

    public HttpNetwork(Context context) {
        this.context = context;
    }

    @Override
    public Response syncSend(Request request, Object ctx) {
        return StandInHttpEngine.execute(request);
    }

    @Override
    public Future<Response> asyncSend(Request request, Object ctx, Handler handler, NetworkListener listener) {
        return StandInHttpEngine.executeAsync(request, ctx, handler, listener);
    }

    @Override
    public Connection getConnection(Request request, Object ctx) {
        final NetworkResponse response = StandInHttpEngine.execute(request);
        return new Connection() {
            private final ParcelableInputStream stream = StandInHttpEngine.stream(response.getBytedata());

            @Override
            public int getStatusCode() {
                return response.getStatusCode();
            }

            @Override
            public String getDesc() {
                return response.getDesc();
            }

            @Override
            public Map<String, List<String>> getConnHeadFields() {
                return response.getConnHeadFields();
            }

            @Override
            public ParcelableInputStream getInputStream() {
                return stream;
            }

            @Override
            public void cancel() {
            }
        };
    }
}
