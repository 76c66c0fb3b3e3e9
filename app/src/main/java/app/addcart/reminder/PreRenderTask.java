/*
 * Wraps a deferred H5 pre-render start. The constructor captures a DetailActivity as the context,
 * along with the URL, parameters and result callback. run passes them unchanged to
 * H5PreRenderServiceImpl.startPreRender on whichever thread executes the task.
 */
package app.addcart.reminder;

import android.content.Context;

import com.alibaba.wireless.detail_ng.DetailActivity;
import com.alibaba.wireless.detail_ng.service.impl.H5PreRenderServiceImpl;

import java.util.Map;

public final class PreRenderTask implements Runnable {
    public final Context context;
    public final H5PreRenderServiceImpl.StartResultCallback callback;
    public final String url;
    public final Map params;

    public PreRenderTask(DetailActivity context, String url, Map params, H5PreRenderServiceImpl.StartResultCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        H5PreRenderServiceImpl.startPreRender(this.context, this.url, this.params, this.callback);
    }
}
