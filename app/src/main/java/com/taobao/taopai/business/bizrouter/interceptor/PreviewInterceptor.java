/*
 * Runs on the record-to-preview hop. When OrangeUtil's edit-downgrade switch is on and the entry
 * parameters are of onion business type, it does nothing and returns both flags false. Otherwise
 * it starts the old preview page itself with request code 2001, advances the controller's cursor
 * and returns both flags true.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.common.TPAdapterInstance;

@PathCondition(from = "record", to = "preview")
public class PreviewInterceptor implements IRouterInterceptor {
    @Override
    public InterceptorResult execute(Activity activity, Bundle bundle) {
        // Entry parameters come from the Bundle key "taopai_enter_param", not from the controller.
        TaopaiParams params = (TaopaiParams)bundle.getSerializable("taopai_enter_param");
        InterceptorResult result;
        if (OrangeUtil.getEditDegrede() && params.isOnionBizType()) {
            result = new InterceptorResult(false, false);
        }else {
            TPAdapterInstance.mNavAdapter.navigation(activity)
                    .forResult(2001)
                    .putExtra(bundle)
                    .start("http://h5.m.taobao.com/taopai/social_preview_old.html");
            TPControllerManager.getInstance(activity).moveCursorToNext();
            result = new InterceptorResult(true, true);
        }
        return result;
    }
}
