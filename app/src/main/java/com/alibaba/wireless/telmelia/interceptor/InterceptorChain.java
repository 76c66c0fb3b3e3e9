/*
 * Runs registered interceptors in insertion order, one per call: each interceptor gets the chain
 * and continues it by calling onInterceptor again, so a step stops the run simply by not calling
 * back.
 */
package com.alibaba.wireless.telmelia.interceptor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class InterceptorChain<Box> implements Interceptor<Box> {
    private List<Interceptor> mInterceptors = new ArrayList<>();
    /**
     * Index of the next interceptor to run; it is advanced before the call, so a re-entrant call
     * reaches the following one.
     */
    private int index = 0;

    @Override
    public void onInterceptor(Activity activity, Box o, InterceptorChain chain) {
        if (index >= getSize()) {
            return;
        }

        Interceptor interceptor = mInterceptors.get(index++);
        interceptor.onInterceptor(activity, o, chain);
    }

    public int getSize() {
        return mInterceptors.size();
    }

    public void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }
}
