package navbar;

import android.app.Application;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

/** The height (px) of the home bottom bar, which floating buttons keep clear of. */
public final class BarHeightProvider {

    private BarHeightProvider() {
    }

    /** The bar's height in pixels (its dimension resource); 0 before the application exists. */
    public static float getHeight() {
        Application app = AppUtil.getApplication();
        return app == null ? 0f : app.getResources().getDimension(R.dimen.homebar_height);
    }
}
