/*
 * Contract for a call taking a context and any number of string arguments.
 */
package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

public interface ICommissionService {
    void execute(Context context, String... args);
}
