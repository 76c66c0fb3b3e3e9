package app.interceptor;

import com.alibaba.wireless.util.BackgroundView;

/**
 * Runnable that reports one resource id through BackgroundView when it is run.
 */
public final class ResourceFetchTask implements Runnable {
    public final String resourceId;

    public ResourceFetchTask(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public final void run() {
        BackgroundView.reportResourceId(resourceId);
    }
}
