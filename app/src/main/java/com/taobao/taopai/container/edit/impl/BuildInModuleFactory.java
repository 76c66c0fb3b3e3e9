/*
 * Maps five built-in module group names to their group classes. getSupportedModuleGroupNames
 * advertises the names, and createModuleGroup builds a group for a matching name. Each method
 * spells the names separately, so a name added to one must also be added to the other.
 */
package com.taobao.taopai.container.edit.impl;

import com.taobao.taopai.container.edit.impl.modules.cut.CutModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.effect.EffectModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.music.MusicModuleGroup;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.HashSet;
import java.util.Set;

public final class BuildInModuleFactory implements IModuleFactory {

    /**
     * Filled once in the constructor; the getter hands out this same set, not a copy.
     */
    private final HashSet<String> mSupportedModuleGroupNames = new HashSet<>();

    public BuildInModuleFactory() {
        mSupportedModuleGroupNames.add("Cut");
        mSupportedModuleGroupNames.add("Music");
        mSupportedModuleGroupNames.add("Label");
        mSupportedModuleGroupNames.add("Filter");
        mSupportedModuleGroupNames.add("Effect");
    }

    @Override
    public Set<String> getSupportedModuleGroupNames() {
        return mSupportedModuleGroupNames;
    }

    /**
     * Matching is exact and case-sensitive, so "cut" or a null name yields null. Each call returns
     * a fresh instance, so two calls for "Music" give two separate groups.
     */
    @Override
    public CustomModuleGroup createModuleGroup(String moduleGroupName) {
        if ("Cut".equals(moduleGroupName)){
            return new CutModuleGroup();
        }else if ("Music".equals(moduleGroupName)){
            return new MusicModuleGroup();
        }else if ("Label".equals(moduleGroupName)){
            return new TextLabelModuleGroup();
        }else if ("Filter".equals(moduleGroupName)){
            return new FilterModuleGroup();
        }else if ("Effect".equals(moduleGroupName)){
            return new EffectModuleGroup();
        }
        return null;
    }

}
