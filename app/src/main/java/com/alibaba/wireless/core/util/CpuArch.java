/*
 * Works out which ARM generation the installed app's native code targets. It returns 8 for 64-bit,
 * 7 for 32-bit and -1 when unknown. getCpuArchValue first looks at the name of the app's native
 * library directory. Only when that directory is missing or unusable does it scan the base APK and
 * its splits for lib/<abi>/ entries and match them against the runtime ABI from getRuntimeAbi.
 * hasSo and getSupportCpuArchValue report installed libraries and device ABIs, and the build arch
 * type is a plain static value kept by its setter and getter. Each method first asks
 * InstrumentAPI.support whether $surgeonFlag takes over that method id and, if so, returns the
 * handler's result instead of running its own body.
 */
package com.alibaba.wireless.core.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 判断CPU类型（目前只能判断Arch,不能判断版本）
 */
public class CpuArch {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static final String TAG = "CpuArch";
    /**
     * ARMV7, ARMV8 and UNKNOWN equal the literal 7, 8 and -1 that the methods below return.
     */
    public static final int ARMV7 = 7;
    public static final int ARMV8 = 8;
    public static final int UNKNOWN = -1;
    public static final String BUILD_ARCH_TYPE_ALL = "all";
    public static final String BUILD_ARCH_TYPE_32 = "32";
    public static final String BUILD_ARCH_TYPE_64 = "64";
    /**
     * Holds whatever was last passed to setBuildArchType and stays null until then; nothing here
     * checks it against the BUILD_ARCH_TYPE_ values.
     */
    private static String sBuildArchType;


    /**
     * Matches by substring on file names in nativeLibraryDir, so "foo" is found in libfoo.so and
     * also in libfoobar.so; any exception, such as no application yet, yields false.
     */
    public static boolean hasSo(String soName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{soName})).booleanValue();
        }
        try {
            File soFileFloder = new File(AppUtil.getApplication().getApplicationInfo().nativeLibraryDir);
            if (soFileFloder.isDirectory()) {
                File[] files = soFileFloder.listFiles();
                // listFiles returns null on an I/O error, which is treated like an empty folder.
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().contains(soName)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getSupportCpuArchValue() {
        ISurgeon surgeon = $surgeonFlag;
        // Arrays.toString renders the device ABI list as one bracketed, comma-separated string
        // such as "[arm64-v8a, armeabi-v7a]".
        return InstrumentAPI.support(surgeon, "2") ? (String) surgeon.surgeon$dispatch("2", new Object[0]) : Arrays.toString(Build.SUPPORTED_ABIS);
    }

    public static String getBuildArchType() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[0]) : sBuildArchType;
    }

    public static void setBuildArchType(String buildArchType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{buildArchType});
            return;
        }
        sBuildArchType = buildArchType;
    }


    public static int getCpuArchValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[0])).intValue();
        }
        ApplicationInfo applicationInfo = AppUtil.getApplication().getApplicationInfo();
        // The directory-name check is cheap, while the APK scan opens every zip, so the scan runs
        // only when the directory check gives -1.
        int ret = getCpuArchValueFromNativeLibraryDir(applicationInfo.nativeLibraryDir);
        if (ret == -1) {
            ret = getCpuArchValueFromApk(applicationInfo);
        }
        return ret;
    }

    private static int getCpuArchValueFromNativeLibraryDir(String nativeLibraryDir) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{nativeLibraryDir})).intValue();
        }
        // -1 here means the directory is unusable and makes getCpuArchValue fall back to the APK
        // scan.
        if (nativeLibraryDir == null) {
            return -1;
        }
        File dir = new File(nativeLibraryDir);
        if (!dir.isDirectory()) {
            return -1;
        }
        String name = dir.getName().toLowerCase();
        // Only the last path segment is checked: a name starting with arm64 gives 8, and any other
        // existing directory name gives 7.
        return name.startsWith("arm64") ? 8 : 7;
    }

    /**
     * Collects ABI folder names from entries under lib/ in the base APK and every split APK; for
     * "lib/arm64-v8a/libx.so" the parent is "lib/arm64-v8a", so "arm64-v8a" is added, while
     * "lib/x.so" has parent "lib" and is skipped.
     */
    private static Set<String> getSupportedAbis(ApplicationInfo applicationInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Set) surgeon.surgeon$dispatch("7", new Object[]{applicationInfo});
        }
        // A set, so a path listed twice is opened only once.
        Set<String> zipFiles = new HashSet<>();
        zipFiles.add(applicationInfo.sourceDir);
        if (applicationInfo.splitSourceDirs != null) {
            zipFiles.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
        }
        Set<String> supportedAbis = new HashSet<>();
        for (String zipFile : zipFiles) {
            ZipFile zip = null;
            try {
                zip = new ZipFile(zipFile);
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    File parent = new File(entryName).getParentFile();
                    if (parent != null && parent.getPath().startsWith("lib/")) {
                        supportedAbis.add(parent.getName());
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (zip != null) {
                    try {
                        zip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return supportedAbis;
    }

    private static int getCpuArchValueFromApk(ApplicationInfo applicationInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{applicationInfo})).intValue();
        }
        Set<String> supportedAbis = getSupportedAbis(applicationInfo);
        String cpuAbi = getRuntimeAbi();
        // A packaged ABI equal to the runtime ABI wins: runtime "arm64-v8a" packaged gives 8,
        // while runtime "x86" packaged gives -1 even if ARM folders also exist.
        if (supportedAbis.contains(cpuAbi)) {
            if (cpuAbi.startsWith("arm64")) {
                return 8;
            }
            if (cpuAbi.startsWith("arm")) {
                return 7;
            }
            return -1;
        } else if (supportedAbis.contains("arm64-v8a")) {
            return 8;
        } else {
            if (supportedAbis.contains("armeabi-v7a")) {
                return 7;
            }
            return -1;
        }
    }

    public static String getRuntimeAbi() {
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (String) surgeon.surgeon$dispatch("9", new Object[0]);
            }
            String cpuAbi = null;
            try {
                // primaryCpuAbi is read by reflection on ApplicationInfo; if it is absent or
                // unreadable the error is logged and cpuAbi stays null.
                cpuAbi = (String) AliReflect.fieldGet(ApplicationInfo.class, AppUtil.getApplication().getApplicationInfo(), "primaryCpuAbi");
            } catch (Exception evt) {
                Log.e(TAG, evt.getMessage(), evt);
            }
            if (TextUtils.isEmpty(cpuAbi)) {
                // A null or empty primary ABI falls back to the device CPU ABI from the Build
                // replacement class in the aopsdk package.
                cpuAbi = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getCPU_ABI();
            }
            return cpuAbi;
        } catch (Throwable th) {
            // rethrow never returns normally; it throws th as-is, checked or not, and this throw
            // only gives the path a terminating statement.
            throw rethrow(th);
        }
    }

    // Rethrows the given throwable unchanged, without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
