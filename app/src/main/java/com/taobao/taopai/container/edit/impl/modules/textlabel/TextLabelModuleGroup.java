/*
 * Creates the overlay and panel modules for text labels on demand and caches each one. It holds
 * the font view model list and the current model, which both fragments read and write. It also
 * relays calls between the two fragments through two registered interfaces. The overlay registers
 * IOverlayInterface so the panel can ask it to add the current model. The panel registers
 * IPanelInterface so the overlay can show or hide a label's time range. Each relay call is skipped
 * when its target is not registered.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import com.taobao.taopai.business.edit.font.model.FontViewModel;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.ArrayList;

public final class TextLabelModuleGroup extends CustomModuleGroup {
    private static final String MODULE_NAME_OVERLAY = "Label-overlay";
    private static final String MODULE_NAME_PANEL = "Label-panel";

    private TextLabelOverlayFragmentModule mOverlayEditorModule;
    private TextLabelPanelFragmentModule mPanelEditorModule;

    /**
     * Both fragments take this same list instance, so a clear or add made by one is seen by the
     * other.
     */
    private ArrayList<FontViewModel> fontViewModels = new ArrayList<>();
    /**
     * The panel sets this before addFont, and the overlay sets it when a label is clicked or
     * rebuilt. The clip edge listeners read it to know which track's time range to change. Null
     * means no label is selected.
     */
    public FontViewModel mCurrentModel;

    /**
     * Unknown tags return null. Each known tag yields one module instance, created on first
     * request with this group as its owner and returned again on later calls.
     */
    @Override protected CustomModule onCreateModule(String tag) {
        if (MODULE_NAME_OVERLAY.equals(tag)) {
            if (null == mOverlayEditorModule) {
                mOverlayEditorModule = new TextLabelOverlayFragmentModule();
                mOverlayEditorModule.setModuleGroup(this);
            }
            return mOverlayEditorModule;
        } else if (MODULE_NAME_PANEL.equals(tag)) {
            if (null == mPanelEditorModule) {
                mPanelEditorModule = new TextLabelPanelFragmentModule();
                mPanelEditorModule.setModuleGroup(this);
            }
            return mPanelEditorModule;
        }
        return null;
    }

    public ArrayList<FontViewModel> getFontViewModels() {
        return fontViewModels;
    }

    /**
     * If no overlay has registered, the request is dropped and mCurrentModel gets no view.
     */
    public void addFont() {
        if (null != mOverlayInterface) {
            mOverlayInterface.addFont();
        }
    }

    public void setFontEditable(FontViewModel model, boolean editable) {
        if (null != mPanelInterface) {
            mPanelInterface.fontEditable(model, editable);
        }
    }

    public void removeFont() {
        if (null != mPanelInterface) {
            mPanelInterface.removeFont();
        }
    }

    public interface IOverlayInterface {
        void addFont();
    }

    public interface IPanelInterface {
        void fontEditable(FontViewModel model, boolean editable);

        void removeFont();
    }

    private IOverlayInterface mOverlayInterface;
    private IPanelInterface mPanelInterface;

    public void registerOverlayInterface(IOverlayInterface anInterface) {
        mOverlayInterface = anInterface;
    }

    public void unRegisterOverlayInterface() {
        mOverlayInterface = null;
    }

    public void registerPanelInterface(IPanelInterface anInterface) {
        mPanelInterface = anInterface;
    }

    public void unRegisterPanelInterface() {
        mPanelInterface = null;
    }
}
