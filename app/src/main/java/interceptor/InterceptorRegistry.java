package interceptor;

import android.text.TextUtils;

import com.alibaba.wireless.mx.interceptor.IInterceptor;
import com.alibaba.wireless.mx.interceptor.SafeInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache plugins as interceptors: each call goes to them in the order they were registered and
 * the first answer wins (a non-empty string, or true). Each is wrapped so that one that throws
 * counts as giving no answer.
 */
public final class InterceptorRegistry implements IInterceptor {
    public static final InterceptorRegistry instance = new InterceptorRegistry();

    private final List<IInterceptor> interceptors = new ArrayList<>();

    private InterceptorRegistry() {
    }

    public void register(IInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        synchronized (interceptors) {
            interceptors.add(new SafeInterceptor(interceptor));
        }
    }

    @Override
    public String interceptMtop(Object... args) {
        synchronized (interceptors) {
            for (IInterceptor interceptor : interceptors) {
                String result = interceptor.interceptMtop(args);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public boolean intercept(String action, Object... args) {
        synchronized (interceptors) {
            for (IInterceptor interceptor : interceptors) {
                if (interceptor.intercept(action, args)) {
                    return true;
                }
            }
        }
        return false;
    }
}
