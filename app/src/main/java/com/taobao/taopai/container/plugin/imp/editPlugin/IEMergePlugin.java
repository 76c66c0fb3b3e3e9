/*
 * Forwards the "plugin_image_merge" command to the activity callback given at construction,
 * ignoring both the payload and the plugin callback.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivityRefactor;
import com.taobao.taopai.container.plugin.IPlugin;

public class IEMergePlugin implements IPlugin {

    private ImageMultipleEditActivityRefactor.ActivityCallback mActivityCallback;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public IEMergePlugin(ImageMultipleEditActivityRefactor.ActivityCallback activityCallback){
        mActivityCallback = activityCallback;
    }

    @Override
    public void excute(Object data, PluginCallback callback) {
        // With no activity callback the command does nothing.
        if(mActivityCallback!=null){
            mActivityCallback.mearge();
        }
    }

    @Override
    public String getName() {
        return "plugin_image_merge";
    }
}
