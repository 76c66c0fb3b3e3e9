/*
 * Module entry tagged for the Interactive precompile module; injectDependencies delegates all
 * registration to InteractiveExportCRegister.
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.chat.precompile.InteractiveExportCRegister;
import com.taobao.message.container.annotation.annotaion.ModuleTag;

@ModuleTag(name = "com.taobao.message.chat.precompile.Interactive")
public class InteractiveModule {

    public static void injectDependencies() {
        InteractiveExportCRegister.register();
    }

}
