/*
 * Hands the WPK utilities a map of common custom fields: the app version from GlobalConfig under
 * "bver" and the device utdid under "uid".
 */
package app.webview;

import android.taobao.windvane.config.GlobalConfig;

import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.extension.WpkUtils;

import java.util.HashMap;

public final class WpkCommonFieldsUploader implements Runnable {
    @Override
    public final void run() {
        HashMap commonCustomFields = new HashMap();
        commonCustomFields.put("bver", GlobalConfig.getInstance().getAppVersion());
        commonCustomFields.put("uid", UTDevice.getUtdid(AppUtil.getApplication()));
        WpkUtils.setWpkCommonCustomFields(commonCustomFields);
    }
}
