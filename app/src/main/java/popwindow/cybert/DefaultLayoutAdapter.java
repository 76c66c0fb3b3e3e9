/*
 * Chooses and builds the popup container for a URI. getContainerType decides from the URI whether
 * it is a cybert page, and createContainer turns that type into a cybert or H5 container bound to
 * the adapter's popup window. Each public method first offers its call to the patch hook under its
 * own id. createContainer also lets the hook supply a custom container before the built-in
 * choices.
 */
package popwindow.cybert;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.dialog.CybertPopupContainer;
import com.alibaba.wireless.cybertron.dialog.H5PopupContainer;
import com.alibaba.wireless.cybertron.dialog.PopupContainer;

import app.prefetch2.H5DataPrefetcher;

public final class DefaultLayoutAdapter extends PopupLayoutAdapter {
    // Hot-patch hook: when set and supporting a method id, the call is dispatched through it.
    private static transient ISurgeon $surgeonFlag;

    @Override // popwindow.cybert.PopupLayoutAdapter
    public final PopupContainer createContainer(Activity activity, String str, Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            PopupContainer onCreateCustomContainer = onCreateCustomContainer(activity, str, uri);
            if (onCreateCustomContainer != null) {
                return onCreateCustomContainer;
            }
            if ("cybert".equals(str)) {
                return new CybertPopupContainer(activity, getPopupWindow(), uri.getQueryParameter("cyberContainerType"));
            }
            // Every non-cybert type becomes H5. The page data preload starts before the container
            // exists, and the popup window's background dim is turned off. setPopupWindow must
            // have run first, since the window is read here.
            H5DataPrefetcher.getInstance().startPreload(uri);
            Window window = getPopupWindow().getWindow();
            if (window != null) {
                window.setDimAmount(0.0f);
            }
            return new H5PopupContainer(activity, getPopupWindow());
        }
        return (PopupContainer) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, str, uri});
    }

    @Override // popwindow.cybert.PopupLayoutAdapter
    public final String getContainerType(Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // Either a host with the fixed prefix or contentType=cybert qualifies, but only with a
            // non-empty sceneName. For example, a matching host with sceneName=x returns cybert;
            // without sceneName it returns contentType, or null if that is absent.
            boolean matchesHost = uri.getHost() != null && uri.getHost().startsWith("pages.mall.example");
            String queryParameter = uri.getQueryParameter("contentType");
            if ((matchesHost || "cybert".equals(queryParameter)) && !TextUtils.isEmpty(uri.getQueryParameter("sceneName"))) {
                return "cybert";
            }
            return queryParameter;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, uri});
    }

    private PopupContainer onCreateCustomContainer(Activity activity, String str, Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return null;
        }
        return (PopupContainer) iSurgeon.surgeon$dispatch("3", new Object[]{this, activity, str, uri});
    }
}
