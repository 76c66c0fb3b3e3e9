/*
 * Reports a splash ad as available exactly when a file named SPLASH_IMAGE exists in the
 * application's private files directory.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;

public class SplashUtil {
    private  static  transient ISurgeon $surgeonFlag;
    public static final String SPLASH_IMAGE = "SPLASH_IMAGE";

    public static boolean hasSplashAd(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{});
        }
        File file = new File(AppUtil.getApplication().getFilesDir(), SPLASH_IMAGE);
        if(file.exists()){
            return true;
        }
        return false;
    }
}
