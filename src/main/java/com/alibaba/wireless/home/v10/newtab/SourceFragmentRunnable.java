/*
 * Runnable that holds a set of sources and a V11SourceFragment and, when run, passes both to the
 * fragment's static doInitDataRequest$lambda10 method.
 */
package com.alibaba.wireless.home.v10.newtab;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SourceFragmentRunnable implements Runnable {
    public final Set sources;
    public final V11SourceFragment fragment;

    /**
     * The LinkedHashSet is stored as given, so its insertion order is kept.
     */
    public SourceFragmentRunnable(LinkedHashSet sources, V11SourceFragment fragment) {
        this.sources = sources;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        V11SourceFragment.doInitDataRequest$lambda10(this.sources, this.fragment);
    }
}
