/*
 * Opens a URL through the engine's browser adapter when one exists, passing fixed true flags in
 * place of hideTitleBar and withTTID. Otherwise it falls back to OpenBrowserActionExecutor.open.
 */
package com.taobao.weapp.action.defaults;

import com.taobao.weapp.component.WeAppComponent;

import java.io.Serializable;
import java.util.Map;

public class OpenURLActionExecutor extends OpenBrowserActionExecutor {

    @Override
    public boolean open(final WeAppComponent view, String dest, String title, boolean hideTitleBar,
            boolean withTTID, Map<String, Serializable> ext, Map<String, Serializable> params, boolean forFinish) {
        boolean ret = true;
        if (view != null && view.getEngine() != null && view.getEngine().getBrowserAdapter() != null) {
            view.getEngine().getBrowserAdapter()
                    .gotoBrowser(dest, title == null ? null : title.toString(), true, true, ext, params);

            // With forFinish, the hosting activity is finished on the UI thread after the browser
            // hand-off. The adapter path always returns true.
            if (forFinish) {
                view.getEngine().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getEngine().getContext().finish();
                    }
                });
            }
        } else {
            ret = super.open(view, dest, title, hideTitleBar, withTTID, ext, params, forFinish);
        }
        return ret;
    }

}
