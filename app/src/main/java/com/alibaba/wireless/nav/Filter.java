/*
 * Declares one filtering step that receives a context, an intent and the chain it belongs to.
 */
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;


public interface Filter {

    void doFilter(Context context, Intent intent, FilterChain chain);
}
