/*
 * Network callback that stores the seller phone number from the widget-service reply in its
 * PhoneCallAction and greys the button when no number is present.
 */
package app.remind;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public final class PhoneNumListener implements NetDataListener {
    
    public final PhoneCallAction action;

    public PhoneNumListener(PhoneCallAction pca) {
        this.action = pca;
    }

    @Override
    public final void onProgress(String p1, int p2, int p3) {
    }

    @Override
    public final void onDataArrive(NetResult result) {

        // Requires API success and a non-null data object; a null data map returns and leaves
        // phoneNumber as it was.
        if (result.isApiSuccess() && result.data != null) {
            HashMap hashMap = ((MtopResponseData) result.data).getData();
            if (hashMap == null) {
                return;
            }
            // String.valueOf turns a missing "phoneNum" entry into the text "null"; a map without
            // that key yields "null", which is why the check below tests for it.
            this.action.phoneNumber = String.valueOf(hashMap.get("phoneNum"));
            // No phone number available: grey out the call button.
            if (TextUtils.isEmpty(this.action.phoneNumber) || "null".equals(this.action.phoneNumber)) {
                // Restyling is posted to the handler rather than done inline in the callback.
                Handler_.getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        PhoneCallAction.markUnavailable(PhoneNumListener.this.action);
                    }
                });
            }
        }
    }
}
