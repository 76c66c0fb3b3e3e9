/*
 * Supplies the page container for a pop window: a custom container from the patch hook when it
 * provides one, and otherwise an H5 container loading the config's source URL.
 * onCreateCustomContainer yields null unless the hook supports id 2, which makes onCreateContainer
 * fall through to the H5 default.
 */
package popwindow.cybert;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.container.H5PageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.popwindow.core.PopWindowCore;

public final class DefaultPopWindowAdapter extends PopWindowCore {
    // Hot-patch hook: when set and supporting a method id, the call is dispatched through it.
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.popwindow.core.PopWindowCore
    public final IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return null;
        }
        return (IPageContainer) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, handler, popWindowConfig});
    }

    @Override // com.alibaba.wireless.popwindow.core.PopWindowCore
    public final IPageContainer onCreateContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // Any non-null custom container wins. Otherwise the H5 container is built from the
            // same handler and config, and unlike PopWindowFactory no H5 data preload is started.
            IPageContainer onCreateCustomContainer = onCreateCustomContainer(activity, handler, popWindowConfig);
            if (onCreateCustomContainer != null) {
                return onCreateCustomContainer;
            }
            return new H5PageContainer(popWindowConfig.getSourceUrl(), handler, popWindowConfig);
        }
        return (IPageContainer) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, handler, popWindowConfig});
    }
}
