// Stand-in for the mtop SDK class mtopsdk.framework.manager.impl.AbstractFilterManager: keeps the two
// chains in lists and runs them in order until a filter answers "STOP". A call that runs through the whole
// before chain without an answer ends with the network error (no gateway can be reached here).
package mtopsdk.framework.manager.impl;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.util.ErrorConstant;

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
        // No filter answered or took the call over: past the chain the call would go to the gateway, which
        // cannot be reached here, so it ends with the network error and the after chain runs on that.
        if (context != null) {
            Log.w(TAG, "no filter answered, call fails: "
                    + (context.mtopRequest == null ? null : context.mtopRequest.getApiName()));
            StandInFilterManager.answer(context, ErrorConstant.ERRCODE_NETWORK_ERROR, ErrorConstant.ERRMSG_NETWORK_ERROR);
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
