/*
 * Runs one of two deferred actions, chosen by kind. Kind 0 is built from a Context and opens a
 * PopPageWindow for a uri on the current Activity. Any other kind hands its stored values to
 * NativeEventBridge.d. NavQrDispatch builds the kind 0 form and passes it to
 * MainThread2.runOnMainThread.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.popup.ActivityUrlRegistry;

import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.amap.agenui.render.surface.NativeEventBridge;

public final class DeferredAction implements Runnable {
    /**
     * Fixed by the constructor, 0 for the Context form and 1 for the NativeEventBridge form; run
     * handles every non-zero value the same way as 1.
     */
    public final int kind;
    public final Object target;
    /**
     * Typed as Comparable so one field can hold the Uri of the Context form or the String of the
     * bridge form, since both types implement Comparable.
     */
    public final Comparable extra;
    public final String text;
    public final boolean flag;

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                Context ctx = (Context) this.target;
                boolean unique = this.flag;
                String contentUrl = this.text;
                Uri uri = (Uri) this.extra;

                // A passed Context that is an Activity wins; otherwise the top Activity from
                // YachtApmHelper hosts the window.
                Activity topActivity = YachtApmHelper.getTopActivity2();
                if (ctx instanceof Activity) {
                    topActivity = (Activity) ctx;
                }
                String url = contentUrl;
                // With unique set, nothing opens when the registry already holds contentUrl for
                // that Activity; the window itself opens the full navigation uri, not contentUrl.
                if (unique && ActivityUrlRegistry.getInstance().contains(topActivity, url)) {
                    return;
                }
                PopPageWindow.newInstance(topActivity, uri.toString()).start();
                break;
            }
            default: {
                NativeEventBridge.d((NativeEventBridge) this.target, this.text, (String) this.extra, this.flag);
                break;
            }
        }
    }

    public DeferredAction(Context target, boolean flag, String text, Uri extra) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.text = text;
        this.extra = extra;
    }


    public DeferredAction(NativeEventBridge target, String text, String extra, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.text = text;
        this.extra = extra;
        this.flag = flag;
    }
}
