/*
 * Creates the two graffiti modules by name and relays brush color, undo, reset and lock commands
 * from the panel to whichever overlay has registered an IOverlayInterface. The overlay fragment
 * registers on creation and again when its page becomes current, so the last registration wins.
 * Commands that arrive while nothing is registered are dropped, except setlocked, which keeps
 * retrying.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Handler;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class GraffitiModuleGroup extends CustomModuleGroup {
    private static final String MODULE_NAME_OVERLAY = "Graffiti-overlay";//涂鸦overlay编辑

    private static final String MODULE_NAME_PANEL = "Graffiti-panel";//涂鸦panel编辑

    private GraffitiOverlayModule mGraffitiOverlayModule;

    private GraffitiPannelModule mGraffitiPannelModule;

    IOverlayInterface mOverlayInterface;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomModule onCreateModule(String moduleName) {
        // Each request for the overlay name builds a new overlay module, while the panel module
        // below is created once and then reused.
        if (MODULE_NAME_OVERLAY.equals(moduleName)) {
            mGraffitiOverlayModule = new GraffitiOverlayModule();
            mGraffitiOverlayModule.setModuleGroup(this);
            return mGraffitiOverlayModule;
        } else if (MODULE_NAME_PANEL.equals(moduleName)) {
            if(mGraffitiPannelModule == null) {
                mGraffitiPannelModule = new GraffitiPannelModule();
                mGraffitiPannelModule.setModuleGroup(this);
            }
            return mGraffitiPannelModule;
        }
        // Names other than the two constants yield null.
        return null;
    }


    public void setColor(int color) {
        if (mOverlayInterface != null) {
            mOverlayInterface.setColor(color);
        }
    }

    public void undo() {
        if (mOverlayInterface != null) {
            mOverlayInterface.undo();
        }
    }

    public void resetCurrent() {
        if (mOverlayInterface != null) {
            mOverlayInterface.resetCurrent();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a Looper
     * thread, and the retries run there too; e.g. if registration happens 400 ms after the call,
     * the lock is applied on the third attempt at 450 ms.
     */
    public void setlocked(final boolean flag) {
        //延迟150ms设置锁定状态，接口尚未注册时继续延迟重试
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mOverlayInterface != null ) {
                    mOverlayInterface.locked(flag);
                }else {
                    setlocked(flag);
                }
            }
        },150);
    }

    public void registerOverlayInterface(IOverlayInterface overlayInterface) {
        this.mOverlayInterface = overlayInterface;
    }

    public interface IOverlayInterface {
        public void setColor(int color);

        public void undo();

        public void resetCurrent();

        public void locked(boolean islocked);
    }
}
