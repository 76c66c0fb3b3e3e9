/*
 * Logs the from and to values of its own PathCondition annotation on any hop into "merge", then
 * returns both flags false.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.taopai.logging.Log;

@PathCondition(from = "?", to = "merge")
public class TestInterceptor implements IRouterInterceptor {
    @Override
    public InterceptorResult execute(Activity activity, Bundle bundle) {
        // getAnnotation returns null unless PathCondition is retained at runtime, hence the check.
        PathCondition pathCondition = this.getClass().getAnnotation(PathCondition.class);
        if (pathCondition != null) {
            Log.d("dsl", "TestInterceptor：" + pathCondition.from() + "->" + pathCondition.to());
        }
        return new InterceptorResult(false, false);
    }
}
