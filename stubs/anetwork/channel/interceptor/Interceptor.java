// Stand-in for the network SDK interface anetwork.channel.interceptor.Interceptor: a step around each
// request of the SDK's own request path.
package anetwork.channel.interceptor;

import java.util.concurrent.Future;

import anet.channel.request.Request;

public interface Interceptor {
    Future intercept(Chain chain);

    interface Chain {
        Request request();

        Callback callback();

        Future proceed(Request request, Callback callback);
    }
}
