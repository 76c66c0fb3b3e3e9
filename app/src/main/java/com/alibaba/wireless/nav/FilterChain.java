/*
 * Runs a shared, process-wide list of Filter objects one at a time, using a cursor that moves
 * forward on every doFilter call. getInstance returns the single FilterChain and resets its
 * cursor, so each pass starts at the first filter, and a filter moves the pass on by calling
 * doFilter on the chain it receives. The list is static, so addFilter on any instance feeds the
 * same list. Each method first lets surgeon$dispatch take the call when InstrumentAPI.support
 * claims its key, and then skips its own body.
 */
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements Filter {
    private static transient ISurgeon $surgeonFlag;
    private static FilterChain filterchain;
    /**
     * Position of the next filter to run. init resets it, and so does a pass that runs past the
     * end.
     */
    private int index;

    private static final List<Filter> chain = new ArrayList();

    public void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.index = 0;
    }

    public void addFilter(Filter filter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, filter});
            return;
        }
        chain.add(filter);
    }

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, context, intent, filterChain});
            return;
        }
        if (chain.isEmpty()) {
            return;
        }

        // Example with two filters: the first two calls see current 0 and 1 and run each filter in
        // turn. The third call sees 2, resets index to 0 and runs nothing, which ends the pass.
        int current = this.index;
        this.index = current + 1;
        if (current >= chain.size()) {
            this.index = 0;
        } else {
            chain.get(current).doFilter(context, intent, filterChain);
        }
    }

    public static FilterChain getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (FilterChain) iSurgeon.surgeon$dispatch("4", new Object[0]);
        }
        if (filterchain == null) {
            filterchain = new FilterChain();
        }
        // The cursor is reset on every lookup, not only when the instance is first created.
        filterchain.init();
        return filterchain;
    }

    public int getFilterChainSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return chain.size();
    }
}
