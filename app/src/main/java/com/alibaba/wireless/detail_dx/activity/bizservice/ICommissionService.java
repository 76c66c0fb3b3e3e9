/*
 * Contract taking a Context and variable string values; implementations read the values by
 * position.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;

public interface ICommissionService {
    void execute(Context context, String... values);
}
