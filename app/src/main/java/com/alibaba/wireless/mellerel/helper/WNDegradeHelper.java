/*
 * Holds the rules for falling back to an H5 page when a page fails to render. degrade, the only
 * public method, returns true for every argument. shouldDegrade checks an error code and message
 * against the fallback rules. createDegradeFragmentWithUrl builds a WNH5Fragment for a non-empty
 * origin URL.
 */
package com.alibaba.wireless.mellerel.helper;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.mellerel.fragment.WNH5Fragment;

public class WNDegradeHelper {

    private static boolean shouldDegrade(String originUrl, String errCode, String msg) {
        // In debug builds the code and message are shown as a toast. The toast is posted through
        // Handler_, so it is shown from that handler's thread whatever thread reported the error.
        if (Global.isDebug()) {
            final String degradeInfo = "错误码:" + errCode + "错误信息:" + msg;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), degradeInfo, Toast.LENGTH_SHORT).show();
                }
            });
        }

        boolean shouldDegrade1 = false;
        boolean shouldDegrade2 = false;

        // Codes shaped like prefix|rest match only when the text before the first pipe is exactly
        // "1". For example, "1|timeout" matches but "10|x" does not.
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|") && TextUtils.equals("1", errCode.substring(0, errCode.indexOf("|")))) {
            shouldDegrade1 = true;
        }

        if (!TextUtils.isEmpty(errCode) && errCode.equals("wx_create_instance_error")) {
            shouldDegrade1 = true;
        }

        if (!TextUtils.isEmpty(msg) && msg.startsWith("createInstance")) {
            shouldDegrade2 = true;
        }

        // Any matching rule still needs a non-empty origin URL to fall back to, or the result is
        // false.
        if ((shouldDegrade1 || shouldDegrade2) && !TextUtils.isEmpty(originUrl)) {
            return true;
        }

        return false;
    }

    private static Fragment createDegradeFragmentWithUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        return WNH5Fragment.newInstance(originUrl);
    }

    public static boolean degrade(Object object, String originUrl, String errCode, String msg) {
        return true;
    }

}
