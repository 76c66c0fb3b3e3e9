/*
 * When the UC core reports it is prepared, schedules WpkCommonFieldsUploader to run 200 ms later
 * on the handler from Handler_.
 */
package app.webview;

import android.taobao.windvane.webview.CoreEventCallback2;

import com.alibaba.wireless.util.Handler_;

public final class UcCoreReadyCallback extends CoreEventCallback2 {
    @Override
    public final void onUCCorePrepared() {
        super.onUCCorePrepared();
        Runnable uploader = new WpkCommonFieldsUploader();
        Handler_.getHandler(false).postDelayed(uploader, 200);
    }
}
