/*
 * Picks the page container for a pop window from the config's content type. The order is a
 * hook-supplied custom container first, then cybert, weex2, and H5 for every other type, each
 * given the source URL, handler and config. Each method can be taken over by the patch hook under
 * its own id. The class is not final, so a subclass may override onCreateCustomContainer to inject
 * containers ahead of the built-in ones.
 */
package popwindow.cybert;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.container.CybertPageContainer;
import com.alibaba.wireless.popwindow.container.H5PageContainer;
import com.alibaba.wireless.popwindow.container.Weex2Container;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.popwindow.core.PopWindowCore;

import app.prefetch2.H5DataPrefetcher;

public class PopWindowFactory extends PopWindowCore {
    // Hot-patch hook: when set and supporting a method id, the call is dispatched through it.
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.popwindow.core.PopWindowCore
    public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return null;
        }
        return (IPageContainer) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, handler, popWindowConfig});
    }

    public Uri getContentUri(Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            // Parses the contentUrl query parameter of the given URI into a Uri.
            return Uri.parse(uri.getQueryParameter("contentUrl"));
        }
        return (Uri) iSurgeon.surgeon$dispatch("3", new Object[]{this, uri});
    }

    @Override // com.alibaba.wireless.popwindow.core.PopWindowCore
    public final IPageContainer onCreateContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            IPageContainer onCreateCustomContainer = onCreateCustomContainer(activity, handler, popWindowConfig);
            if (onCreateCustomContainer != null) {
                return onCreateCustomContainer;
            }
            // Content types compare exactly and case-sensitively, so Weex2 or a null type falls to
            // the H5 branch.
            if ("cybert".equals(popWindowConfig.getContentType())) {
                return new CybertPageContainer(popWindowConfig.getSourceUrl(), handler, popWindowConfig);
            }
            if ("weex2".equals(popWindowConfig.getContentType())) {
                return new Weex2Container(popWindowConfig.getSourceUrl(), handler, popWindowConfig);
            }
            // Only the H5 branch starts a data preload, parsed from the same source URL the
            // container will load.
            H5DataPrefetcher.getInstance().startPreload(Uri.parse(popWindowConfig.getSourceUrl()));
            return new H5PageContainer(popWindowConfig.getSourceUrl(), handler, popWindowConfig);
        }
        return (IPageContainer) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, handler, popWindowConfig});
    }
}
