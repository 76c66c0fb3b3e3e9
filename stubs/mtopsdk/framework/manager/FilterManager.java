// Stand-in for the mtop SDK interface mtopsdk.framework.manager.FilterManager: the before and after
// filter chains of an Mtop instance.
package mtopsdk.framework.manager;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public interface FilterManager extends IFilterManager {
    void addBefore(IBeforeFilter filter);

    void addAfter(IAfterFilter filter);

    /** Runs the before chain from the named filter (from the first when null). */
    void start(String filterName, MtopContext context);

    /** Runs the after chain from the named filter (from the first when null). */
    void callback(String filterName, MtopContext context);
}
