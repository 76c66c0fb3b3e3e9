/*
 * Contract taking a Context, a boolean flag and a URL, with no result.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;

public interface ILivePopService {
    void execute(Context context, boolean isPopService, String url);
}
