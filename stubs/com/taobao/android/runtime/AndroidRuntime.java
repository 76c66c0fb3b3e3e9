// Stand-in for the outside class AndroidRuntime (com.taobao.android.runtime, not served): the ART runtime tuning SDK (dex verification and dex2oat switches), as the tree's RuntimeUtils calls it. Nothing in the runtime is changed here: dex files load through the platform's DexFile.
package com.taobao.android.runtime;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;

public class AndroidRuntime {
    private static final AndroidRuntime INSTANCE = new AndroidRuntime();

    private IMonitor monitor;
    private boolean enabled = true;
    private boolean verificationEnabled = true;
    private String excludeVersions;

    public static AndroidRuntime getInstance() {
        return INSTANCE;
    }

    public void setMonitor(IMonitor monitor) {
        this.monitor = monitor;
    }

    public void init(Context context) {
    }

    public void init(Context context, boolean disableVerification) {
        verificationEnabled = !disableVerification;
    }

    public void setVerificationEnabled(boolean enabled) {
        verificationEnabled = enabled;
    }

    public DexFile loadDex(Context context, String sourcePathName, String outputPathName, int flags) throws IOException {
        return DexFile.loadDex(sourcePathName, outputPathName, flags);
    }

    /** interpretOnly asks to skip compiling; the platform's loader decides that itself here. */
    public DexFile loadDex(Context context, String sourcePathName, String outputPathName, int flags, boolean interpretOnly) throws IOException {
        return DexFile.loadDex(sourcePathName, outputPathName, flags);
    }

    /** Whether the optimized file is there. */
    public boolean isOdexValid(String outputPathName) {
        return outputPathName != null && new File(outputPathName).isFile();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExcludeVersions(String excludeVersions) {
        this.excludeVersions = excludeVersions;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
