/*
 * Maps the name "Edit-panel" to one EditPannelModule, which is created on first request and then
 * reused by this group instance.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class EditModuleGroup extends CustomModuleGroup {
    private static final String MODULE_NAME_PANEL = "Edit-panel";
    private EditPannelModule mEditPannelModule;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomModule onCreateModule(String moduleName) {
        if(MODULE_NAME_PANEL.equals(moduleName)){
            if(null == mEditPannelModule){
                mEditPannelModule = new EditPannelModule();
            }

            return mEditPannelModule;
        }

        // Any other name, including null, yields null rather than throwing, because equals is
        // called on the constant.
        return null;
    }
}
