/*
 * Builds a popup uri from the contentUrl query parameter of an incoming navigation uri and copies
 * a fixed set of layout parameters onto it. It then shows the result through CTPopupWindow.
 * QR-code requests are shown by QrPopupTask, posted to Handler_ with a 500 ms delay. All other
 * requests run PopupTask on the main thread with the caller's Context.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util3.MainThread2;
import app.util3.UrlUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.dispatch.NavActionDispatch;
import com.alibaba.wireless.util.Handler_;

import java.util.Set;

public final class NavUriDispatch implements NavActionDispatch {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void dispatch(Context context, Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
            return;
        }
        String extraDecodeParam = uri.getQueryParameter("__decodeOnes__");
        // "__decodeOnes__=1" means contentUrl is used as given, otherwise it is decoded first
        String decode;
        if (!TextUtils.isEmpty(extraDecodeParam) && extraDecodeParam.equals("1")) {
            decode = uri.getQueryParameter("contentUrl");
        } else {
            decode = UrlUtils.decodeUrl(uri.getQueryParameter("contentUrl"));
        }
        Uri.Builder builder = Uri.parse(decode).buildUpon();
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                //builder去指定queryParam
                if (key == null) {
                    continue;
                }
                // The null check above is needed because a switch on a null String throws
                // NullPointerException.
                switch (key) {
                    case "with":
                    case "height":
                    case "widthRatio":
                    case "heightRatio":
                    case "orientation":
                    case "contentType":
                    case "bgColor":
                    case "display":
                        // appendQueryParameter adds rather than replaces, so a key already present
                        // in contentUrl ends up in the result twice; only the first outer value of
                        // a repeated key is copied.
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                        break;
                }
            }
        }
        final Uri rebuildUri = builder.build();
        final boolean qrCodeAction = intent.getBooleanExtra("QRCodeAction", false);
        if (qrCodeAction) { //控制是否是二维码弹窗，二维码弹窗会延时
            {
                Handler_.getInstance().postDelayed(new QrPopupTask(rebuildUri), 500L);
            }
        } else {
            MainThread2.runOnMainThread(new PopupTask(context, rebuildUri));
        }
    }
}
