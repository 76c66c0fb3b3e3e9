/*
 * Builds a popup window that fills the screen, slides in from the bottom and can be cancelled. Its
 * page content is a new PrireRexPage made by the factory. Creating an instance only configures the
 * window; startWindow must be called to display it.
 */
package prirerex.popup;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.popwindow.core.PopWindowCore;

/**
 * 网络诊断页面浮窗组件
 */
public final class PrireRexPopup {
    public PopPageWindow popWindow;

    public PrireRexPopup(Activity activity) {
        // Both size ratios are 1.0, with a grey background behind the page, and cancelable lets
        // the user dismiss the popup.
        PopWindowConfig popConfig = new PopWindowConfig.Builder()
                .setWidth(1.0f, true)
                .setHeight(1.0f, true)
                .setOrientation("fromBottom")
                .setWindowMaskAlpha("1")
                .setBackgroundColor("#F4F4F4")
                .setCancelable(true)
                .build();
        // 创建浮窗实例
        popWindow = new PopPageWindow.WindowBuilder(activity, popConfig)
                .setPopPageAdapter(new PrireRexContainerFactory(0))
                .create();
    }

    /**
     * 创建网络诊断浮窗
     * @param activity 当前 Activity
     * @return 该工具类实例
     */
    public static PrireRexPopup show(Activity activity) {
        // Despite the name, this only constructs the window, and callers still need to call
        // startWindow.
        return new PrireRexPopup(activity);
    }

    /**
     * 启动浮窗
     */
    public void startWindow() {
        if (null != popWindow) {
            popWindow.start();
        }
    }

    /**
     * 浮窗容器对象工厂类
     */
    public static final class PrireRexContainerFactory extends PopWindowCore {

        public PrireRexContainerFactory(int i) {
        }

        @Override
        public IPageContainer onCreateContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
            // Routes the standard creation path to the custom one, so both return a PrireRexPage
            // bound to the window's handler.
            return onCreateCustomContainer(activity, handler, popWindowConfig);
        }

        @Override
        public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig config) {
            return new PrireRexPage(handler, config);
        }
    }
}
