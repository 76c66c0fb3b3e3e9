package url;

import com.alibaba.wireless.zenlarex.pagecache.intercept.FontResourceInterceptor;
import com.alibaba.wireless.zenlarex.pagecache.intercept.IResourceIntercept;
import com.alibaba.wireless.zenlarex.pagecache.intercept.PreloadResourceInterceptor;
import com.alibaba.wireless.zenlarex.pagecache.intercept.html.PreloadHtmlInterceptor;

/**
 * Makes the web page resource interceptors by their class name; set up lazily by its users in
 * sInstance.
 */
public final class InterceptorFactory {
    public static InterceptorFactory sInstance;

    /**
     * A new interceptor of that name ("FontResourceInterceptor", "PreloadHtmlInterceptor" or
     * "PreloadResourceInterceptor"); null for any other name.
     */
    public IResourceIntercept create(String name) {
        if ("FontResourceInterceptor".equals(name)) {
            return new FontResourceInterceptor();
        }
        if ("PreloadHtmlInterceptor".equals(name)) {
            return new PreloadHtmlInterceptor();
        }
        if ("PreloadResourceInterceptor".equals(name)) {
            return new PreloadResourceInterceptor();
        }
        return null;
    }
}
