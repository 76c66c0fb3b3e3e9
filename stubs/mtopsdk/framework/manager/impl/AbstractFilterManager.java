// Stand-in for the mtop SDK class mtopsdk.framework.manager.impl.AbstractFilterManager: keeps the two
// chains in lists and runs them in order until a filter answers "STOP".
package mtopsdk.framework.manager.impl;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;

public abstract class AbstractFilterManager implements FilterManager {
    private static final String TAG = "mtopsdk.FilterManager";
    public static final String CONTINUE = "CONTINUE";
    public static final String STOP = "STOP";

    protected final List<IBeforeFilter> beforeFilters = new LinkedList<IBeforeFilter>();
    protected final List<IAfterFilter> afterFilters = new LinkedList<IAfterFilter>();

    @Override
    public void addBefore(IBeforeFilter filter) {
        synchronized (beforeFilters) {
            beforeFilters.add(filter);
        }
    }

    @Override
    public void addAfter(IAfterFilter filter) {
        synchronized (afterFilters) {
            afterFilters.add(filter);
        }
    }

    @Override
    public void start(String filterName, MtopContext context) {
        IBeforeFilter[] chain;
        synchronized (beforeFilters) {
            chain = beforeFilters.toArray(new IBeforeFilter[0]);
        }
        boolean started = filterName == null;
        for (IBeforeFilter filter : chain) {
            if (!started) {
                if (!filterName.equals(filter.getName())) {
                    continue;
                }
                started = true;
            }
            String result = filter.doBefore(context);
            if (STOP.equals(result)) {
                Log.d(TAG, "before chain stopped by " + filter.getName());
                return;
            }
        }
    }

    @Override
    public void callback(String filterName, MtopContext context) {
        IAfterFilter[] chain;
        synchronized (afterFilters) {
            chain = afterFilters.toArray(new IAfterFilter[0]);
        }
        boolean started = filterName == null;
        for (IAfterFilter filter : chain) {
            if (!started) {
                if (!filterName.equals(filter.getName())) {
                    continue;
                }
                started = true;
            }
            String result = filter.doAfter(context);
            if (STOP.equals(result)) {
                Log.d(TAG, "after chain stopped by " + filter.getName());
                return;
            }
        }
    }
}
