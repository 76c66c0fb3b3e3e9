/*
 * Base for popup layout adapters: subclasses choose a container type from a URI and build the
 * container, while this class holds the popup window they attach to. The getter and setter each
 * defer to the patch hook when it supports their id.
 */
package popwindow.cybert;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.cybertron.dialog.PopupContainer;

public abstract class PopupLayoutAdapter {
    // Hot-patch hook: when set and supporting a method id, the call is dispatched through it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public and also set through setPopupWindow, it is null until one of them assigns it.
     */
    public CTPopupWindow popupWindow;

    public abstract PopupContainer createContainer(Activity activity, String str, Uri uri);

    public abstract String getContainerType(Uri uri);

    public final CTPopupWindow getPopupWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return this.popupWindow;
        }
        return (CTPopupWindow) iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }

    public final void setPopupWindow(CTPopupWindow popupWindow) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            this.popupWindow = popupWindow;
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, popupWindow});
        }
    }
}
