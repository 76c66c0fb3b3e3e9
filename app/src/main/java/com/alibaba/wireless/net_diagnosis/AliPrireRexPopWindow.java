/*
 * Builds and shows the network diagnosis pop window. newInstance runs init, which configures a
 * full-size window that opens from the bottom with a #F4F4F4 mask and the show-now flag, and then
 * builds a PopPageWindow around a DiagnosisPageAdapter. show() starts that window, and the adapter
 * answers both container callbacks with an AliPrireRexPageContainer, which runs the diagnosis page
 * itself.
 */
package com.alibaba.wireless.net_diagnosis;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowCore;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

public class AliPrireRexPopWindow {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null if init was handled by surgeon$dispatch, which is why show() checks it.
     */
    private PopPageWindow mPopPageWindow;

    public static AliPrireRexPopWindow newInstance(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (AliPrireRexPopWindow) iSurgeon.surgeon$dispatch("1", new Object[]{activity});
        }
        return new AliPrireRexPopWindow(activity);
    }

    private AliPrireRexPopWindow(Activity activity) {
        init(activity);
    }

    private void init(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        // Width and height are both 1.0f with the true flag, the orientation is "fromBottom", and
        // the mask alpha is passed as the string "1".
        PopWindowConfig config = new PopWindowConfig.Builder()
                .setWidth(1.0f, true)
                .setHeight(1.0f, true)
                .setOrientation("fromBottom")
                .setWindowMaskAlpha("1")
                .setWindowMaskColor("#F4F4F4")
                .setShowNow(true)
                .build();

        mPopPageWindow = new PopPageWindow.WindowBuilder(activity, config)
                .setPopPageAdapter(new DiagnosisPageAdapter())
                .create();
    }

    public void show() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Does nothing when no window was built.
        if (mPopPageWindow != null) {
            mPopPageWindow.start();
        }
    }

    /**
     * The private constructor means only code inside AliPrireRexPopWindow creates this
     * adapter.
     */
    public static class DiagnosisPageAdapter extends PopWindowCore {

        private static transient ISurgeon $surgeonFlag;

        private DiagnosisPageAdapter() {
        }

        @Override
        public IPageContainer onCreateContainer(Activity activity, Handler handler,
                PopWindowConfig config) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (IPageContainer) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, handler, config});
            }
            // Both factory methods return the same container type, so either entry point gives an
            // AliPrireRexPageContainer.
            return onCreateCustomContainer(activity, handler, config);
        }

        @Override
        public IPageContainer onCreateCustomContainer(Activity activity, Handler handler,
                PopWindowConfig config) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (IPageContainer) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, handler, config});
            }
            // The activity argument is not used; the container receives only the handler and
            // config and gets a null container id.
            return new AliPrireRexPageContainer(handler, config);
        }
    }
}
