package app.anr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * {@code android.os.ServiceManager#sServiceManager} dynamic proxy handler
 * <p>
 * Returns null for {@code getService(serviceName)} and forwards every other call
 * to the real {@code IServiceManager}.
 */
public final class ServiceManagerProxyHandler implements InvocationHandler {

    /**
     * The single service name that getService hides. Calls for every other name pass through.
     */
    public final String serviceName;

    public final Object delegate;

    public ServiceManagerProxyHandler(final String serviceName, final Object delegate) {
        this.serviceName = serviceName;
        this.delegate = delegate;
    }

    /**
     * The proxy argument is not used. Every call goes to MiuiAnrHook.invokeFiltered.
     */
    @Override
    public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        return MiuiAnrHook.invokeFiltered(serviceName, delegate, method, args);
    }

}
