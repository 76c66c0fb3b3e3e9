// Stand-in for the network SDK class anetwork.channel.interceptor.InterceptorManager: the registered
// interceptors, which every anetwork request goes through in order (see StandInHttpEngine).
package anetwork.channel.interceptor;

import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorManager {
    private static final CopyOnWriteArrayList<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<Interceptor>();

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.addIfAbsent(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static int getSize() {
        return INTERCEPTORS.size();
    }

    public static java.util.List<Interceptor> snapshot() {
        return new java.util.ArrayList<Interceptor>(INTERCEPTORS);
    }
}
