package popcontainer;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

/**
 * Lets a caller supply its own page container for a pop-up window instead of the default one. It
 * gets the window's activity, the handler the window runs on and the window's config.
 */
public interface CustomContainerFactory {
    IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config);
}
