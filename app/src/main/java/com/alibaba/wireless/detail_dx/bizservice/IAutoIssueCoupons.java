/*
 * Contract for a call taking a context, seller id, page name and argument string.
 */
package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

public interface IAutoIssueCoupons {

    void execute(Context context, String sellerId, String pageName, String args);
}
