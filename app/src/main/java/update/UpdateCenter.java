package update;

import android.content.Context;

/**
 * The update centre: the context its notices (toasts) are shown with, and the entry that takes a
 * dynamic-deploy update address and hands it to the {@link UpdateDataSource}.
 */
public final class UpdateCenter {
    public static Context sContext;
    private static final UpdateCenter INSTANCE = new UpdateCenter();

    private UpdateCenter() {
    }

    public static UpdateCenter getInstance() {
        return INSTANCE;
    }

    public void addUpdateInfo(String url) {
        UpdateDataSource.getInstance().addUpdateInfo(url);
    }
}
