package com.alipay.mobile.columbus.filter;

import android.app.Activity;

/**
 * 邀请的筛选器。
 */
public interface InviteFilter {
    /**
     * 检测当前上下文是否符合筛选条件。
     */
    boolean filter(Activity activity, String appId, String columbusConfigParams);
}
