/*
 * Maps a fixed set of seven image editing group names to new module group instances. A module
 * manager reads the supported names to route requests here, then calls createModuleGroup with one
 * of those names.
 */
package com.taobao.taopai.container.image;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.image.impl.module.crop.CropModuleGroup;
import com.taobao.taopai.container.image.impl.module.edit.EditModuleGroup;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiModuleGroup;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicModuleGroup;
import com.taobao.taopai.container.image.impl.module.paster.PasterModuleGroup;
import com.taobao.taopai.container.image.impl.module.tag.TagModuleGroup;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.HashSet;
import java.util.Set;

public class BuildImageInModuleFactory implements IModuleFactory {

    /**
     * Filled once in the constructor with the same names that createModuleGroup recognises. The
     * getter returns this set itself, so a caller that changes it changes what this factory
     * claims.
     */
    private final HashSet<String> mSupportedModuleGroupNames = new HashSet<>();

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public BuildImageInModuleFactory() {
        mSupportedModuleGroupNames.add("Filter");
        mSupportedModuleGroupNames.add("Graffiti");
        mSupportedModuleGroupNames.add("Mosaic");
        mSupportedModuleGroupNames.add("Edit");
        mSupportedModuleGroupNames.add("Crop");
        mSupportedModuleGroupNames.add("Paster");
        mSupportedModuleGroupNames.add("Tag");
    }

    @Override
    public Set<String> getSupportedModuleGroupNames() {
        return mSupportedModuleGroupNames;
    }

    @Override
    public CustomModuleGroup createModuleGroup(String moduleGroupName) {
        // Each call builds a fresh group, so callers must cache it if they want one instance per
        // name. Any name outside the seven, including null, yields null, because equals is called
        // on the literal.
        if ("Filter".equals(moduleGroupName)) {
            return new FilterModuleGroup();
        }else if ("Graffiti".equals(moduleGroupName)) {
            return new GraffitiModuleGroup();
        }else if ("Mosaic".equals(moduleGroupName)) {
            return new MosaicModuleGroup();
        } else if ("Edit".equals(moduleGroupName)) {
            return new EditModuleGroup();
        } else if ("Crop".equals(moduleGroupName)) {
            return new CropModuleGroup();
        } else if ("Paster".equals(moduleGroupName)) {
            return new PasterModuleGroup();
        } else if ("Tag".equals(moduleGroupName)) {
            return new TagModuleGroup();
        } else {
            return null;
        }
    }
}
