/*
 * Builds the two tag modules on request by name and relays tag edits between them: the panel side
 * calls addorUpdateTag, which is forwarded to whichever overlay registered itself through
 * registerOverlayInterface. Each module built here gets this group as its back-reference.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class TagModuleGroup extends CustomModuleGroup {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private static final String MODULE_NAME_OVERLAY="Tag-overlay";
    private static final String MODULE_NAME_PANEL="Tag-panel";

    private TagOverlayModule mTagOverlayModule;

    private TagPanelModule mTagPanelModule;

    private IOverlayInterface mOverlayInterface;

    @Override
    protected CustomModule onCreateModule(String name) {
        // Each overlay request builds a fresh module and replaces the stored one, while the panel
        // module is built once and reused; any other name yields null.
        if (MODULE_NAME_OVERLAY.equals(name)) {
            mTagOverlayModule = new TagOverlayModule();
            mTagOverlayModule.setModuleGroup(this);
            return mTagOverlayModule;
        }else if(MODULE_NAME_PANEL.equals(name)){
            if (mTagPanelModule == null) {
                mTagPanelModule = new TagPanelModule();
                mTagPanelModule.setModuleGroup(this);
            }
            return mTagPanelModule;
        }else{
            return null;
        }
    }

    public void addorUpdateTag(String text, Tag tag){
        // Calls made before an overlay registers are dropped without error, and a later
        // registration replaces the earlier one.
        if(mOverlayInterface != null){
            mOverlayInterface.addorUpdateTag(text,tag);
        }
    }

    public interface IOverlayInterface{
        void addorUpdateTag(String text, Tag tag);
    }

    public void registerOverlayInterface(IOverlayInterface overlayInterface){
        mOverlayInterface = overlayInterface;
    }
}
