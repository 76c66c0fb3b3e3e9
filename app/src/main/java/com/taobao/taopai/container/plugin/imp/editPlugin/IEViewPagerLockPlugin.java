/*
 * Locks or unlocks the given view pager from a Boolean payload, as the "plugin_viewpager_lock"
 * command.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.container.plugin.IPlugin;

public class IEViewPagerLockPlugin implements IPlugin {

    private CompatViewPager mViewPager;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public IEViewPagerLockPlugin(CompatViewPager viewPager){
        mViewPager = viewPager;
    }

    @Override
    public void excute(Object data, PluginCallback callback) {
        // Any payload that is not a Boolean, including null, is ignored, and the plugin callback
        // is never invoked.
        if(data instanceof Boolean){
            mViewPager.setLocked((Boolean) data);
        }
    }

    @Override
    public String getName() {
        return "plugin_viewpager_lock";
    }
}
