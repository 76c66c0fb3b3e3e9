/*
 * Assembles the paster overlay and panel modules by name and relays pasters between them. A new
 * overlay module is built each time one is requested, while the panel module is built once and
 * reused. Every module created gets this group as its owner. The fragment behind the overlay
 * registers an IOverlayInterface here, and addPaster forwards each paster to that interface.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * Paster 模块构造者
 *
 */

public class PasterModuleGroup extends CustomModuleGroup {
    private static final String MODULE_NAME_OVERLAY = "Paster-overlay";
    private static final String MODULE_NAME_PANEL = "Paster-panel";

    private PasterOverlayModule mPasterOverlayModule;
    private PasterPanelModule mPasterPanelModule;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomModule onCreateModule(String name) {
        // The names are matched against the two constants; any other name yields null and no
        // module is created.
        if (MODULE_NAME_OVERLAY.equals(name)) {
            mPasterOverlayModule = new PasterOverlayModule();
            mPasterOverlayModule.setModuleGroup(this);

            return mPasterOverlayModule;
        }

        if (MODULE_NAME_PANEL.equals(name)) {
            if (mPasterPanelModule == null) {
                mPasterPanelModule = new PasterPanelModule();
                mPasterPanelModule.setModuleGroup(this);
            }

            return mPasterPanelModule;
        }

        return null;
    }

    /**
     * If no overlay interface has been registered yet, the paster is dropped without notice.
     */
    public void addPaster(Paster paster) {
        if (mOverlayInterface != null) {
            mOverlayInterface.addPaster(paster);
        }
    }

    private IOverlayInterface mOverlayInterface;

    //  Module 的横向协同在这里解决
    public void registerOverlayInterface(IOverlayInterface overlayInterface) {
        mOverlayInterface = overlayInterface;
    }


    /**
     * Implemented by the overlay fragment so that other modules can add a paster without holding a
     * reference to the fragment.
     */
    public static interface IOverlayInterface {
        void addPaster(Paster paster);
    }
}
