/*
 * Registers UmiTNodeTPModule as a global TNode module named "$umi-multimedia".
 */
package com.taobao.umipublish.extension;

import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public class UmiTnodeRegister implements ITNodeExtension {
    @Override
    public void registerTNodeModule() {
        TNodeEngine.registerGlobalModule("$umi-multimedia", UmiTNodeTPModule.class);
    }
}
