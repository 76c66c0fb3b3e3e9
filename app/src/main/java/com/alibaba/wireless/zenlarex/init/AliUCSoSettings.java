/*
 * Uses chained setters on the settings singleton to register download addresses for the web core
 * package, one for each combination of release or debug build and 64-bit or 32-bit ABI.
 */
package com.alibaba.wireless.zenlarex.init;

import com.taobao.uc.UCSoSettings;

public class AliUCSoSettings {
    public static void setup(){
        UCSoSettings.getInstance().
                setUCCoreRelease64("https://files.cdn.example/core/release64.zip").
                setUCCoreRelease32("https://files.cdn.example/core/release32.zip").
                setUCCoreDebug64("https://files.cdn.example/core/debug64.zip").
                setUCCoreDebug32("https://files.cdn.example/core/debug32.zip");
    }
}
