/*
 * Module wrapper for the tag editing panel: it creates a TagPanelFragment and holds the
 * TagModuleGroup through which edits reach the overlay.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class TagPanelModule extends CustomModule {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Set once by TagModuleGroup, which also caches this module and hands back the same instance
     * for later panel requests.
     */
    private TagModuleGroup mTagModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new TagPanelFragment();
    }

    public TagModuleGroup getModuleGroup() {
        return mTagModuleGroup;
    }

    public void setModuleGroup(TagModuleGroup tagModuleGroup){
        mTagModuleGroup = tagModuleGroup;
    }
}
