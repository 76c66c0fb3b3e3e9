/*
 * Returns the platform's public external storage directory for the given type, unless the ISurgeon
 * in $surgeonFlag supports key "1", in which case surgeon$dispatch supplies the File.
 */
package com.alibaba.wireless.comp;

import android.os.Environment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;

public class QEnvironment {
    private static transient ISurgeon $surgeonFlag;

    public static File getExternalStoragePublicDirectory(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (File) iSurgeon.surgeon$dispatch("1", new Object[]{str});
        } else {
            return Environment.getExternalStoragePublicDirectory(str);
        }
    }
}
