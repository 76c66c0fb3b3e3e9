/*
 * Connects the web error view to network diagnosis: it reports whether diagnosis is enabled and,
 * when asked, opens the diagnosis popup window on the given activity.
 */
package app.webview;

import android.app.Activity;

import com.alibaba.wireless.net.detect.NetworkDiagnosisManager;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;

import prirerex.popup.PrireRexPopup;

public final class PrireRexProcessor implements AliWebErrorViewV2.IPrireRexProcessor {
    @Override
    public final boolean isPrireRexEnabled() {
        return NetworkDiagnosisManager.isDiagnosisEnabled();
    }

    @Override
    public final void toPrireRexPage(Activity activity) {
        PrireRexPopup.show(activity).startWindow();
    }
}
