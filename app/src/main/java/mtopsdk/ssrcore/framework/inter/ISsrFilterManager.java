/*
 * Filter manager that registers before and after filters separately and runs them by filter name
 * against an SsrContext through start and callback.
 */
package mtopsdk.ssrcore.framework.inter;

import mtopsdk.framework.manager.IFilterManager;
import mtopsdk.ssrcore.SsrContext;

public interface ISsrFilterManager extends IFilterManager {
    void addBefore(ISsrBeforeFilter filter);

    void start(String filterName, SsrContext context);

    void addAfter(ISsrAfterFilter filter);

    void callback(String filterName, SsrContext context);
}
