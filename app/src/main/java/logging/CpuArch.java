/*
 * Works out the CPU architecture level the app runs with, and answers a few related questions
 * about its native library setup. getArchLevel first makes a cheap guess from the native library
 * directory name. Only when that guess gives -1 does it scan the lib/ folders inside the base and
 * split APKs and match them against the primary ABI. Every method, and each step inside
 * getArchLevel, can be taken over by the $surgeonFlag hook when InstrumentAPI reports its key
 * supported. The scope field is shared static state that resetScope sets to "all" and getScope
 * reads; it stays null until something sets it.
 */
package logging;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class CpuArch {
    private static transient ISurgeon $surgeonFlag;
    public static String scope;

    public static String getScope() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        return scope;
    }

    /**
     * Returns 8 for arm64, 7 for 32-bit arm and -1 when the architecture cannot be told.
     */
    public static int getArchLevel() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[0]);
        }
        ApplicationInfo applicationInfo = AppUtil.getApplication().getApplicationInfo();
        String nativeLibraryDir = applicationInfo.nativeLibraryDir;
        int level;
        // First guess from the name of the native library directory
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            level = (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{nativeLibraryDir});
        } else {
            level = -1;
            if (nativeLibraryDir != null) {
                File libDir = new File(nativeLibraryDir);
                if (libDir.isDirectory()) {
                    // The directory only has to exist. A name starting with arm64 gives 8 and
                    // every other name gives 7, so -1 survives here only when nativeLibraryDir is
                    // null or not a directory.
                    level = libDir.getName().toLowerCase().startsWith("arm64") ? 8 : 7;
                }
            }
        }
        if (level == -1) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                level = (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{applicationInfo});
            } else {
                // Collect the ABI folders under lib/ in the base and split APKs
                Set<String> abis;
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    abis = (Set<String>) $surgeonFlag.surgeon$dispatch("7", new Object[]{applicationInfo});
                } else {
                    Set<String> apkPaths = new HashSet<>();
                    apkPaths.add(applicationInfo.sourceDir);
                    String[] splitSourceDirs = applicationInfo.splitSourceDirs;
                    if (splitSourceDirs != null) {
                        apkPaths.addAll(Arrays.asList(splitSourceDirs));
                    }
                    abis = new HashSet<>();
                    for (String apkPath : apkPaths) {
                        ZipFile zipFile = null;
                        try {
                            zipFile = new ZipFile(apkPath);
                            Enumeration<? extends ZipEntry> entries = zipFile.entries();
                            while (entries.hasMoreElements()) {
                                // For the entry lib/arm64-v8a/libx.so the parent is lib/arm64-v8a,
                                // which passes the check and adds arm64-v8a. A file directly under
                                // lib has the parent lib, which lacks the slash and is skipped.
                                File parent = new File(entries.nextElement().getName()).getParentFile();
                                if (parent != null && parent.getPath().startsWith("lib/")) {
                                    abis.add(parent.getName());
                                }
                            }
                        } catch (IOException e) {
                            // A failure opening or reading one APK is logged and that APK adds no
                            // ABIs. The loop goes on with the remaining APKs, and the finally
                            // block still closes the file.
                            AppLog.errorThrowable("CpuArch", e.getMessage(), e);
                        } finally {
                            if (zipFile != null) {
                                try {
                                    zipFile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                String primaryAbi = null;
                if (InstrumentAPI.support($surgeonFlag, "9")) {
                    primaryAbi = (String) $surgeonFlag.surgeon$dispatch("9", new Object[0]);
                } else {
                    try {
                        // Any reflection failure is logged and leaves primaryAbi null. An empty or
                        // null value then falls back to the device CPU ABI from Build.getCPU_ABI.
                        primaryAbi = (String) AliReflect.fieldGet(ApplicationInfo.class,
                                AppUtil.getApplication().getApplicationInfo(), "primaryCpuAbi");
                    } catch (Exception e) {
                        AppLog.errorThrowable("CpuArch", e.getMessage(), e);
                    }
                    if (TextUtils.isEmpty(primaryAbi)) {
                        primaryAbi = Build.getCPU_ABI();
                    }
                }
                // HashSet.contains(null) is false, so a null primaryAbi skips to the fixed
                // preference of arm64-v8a over armeabi-v7a. When the primary ABI is packaged it
                // decides the result: a primary of x86 found in abis gives -1 even if arm64-v8a is
                // also packaged.
                if (abis.contains(primaryAbi)) {
                    if (primaryAbi.startsWith("arm64")) {
                        level = 8;
                    } else if (primaryAbi.startsWith("arm")) {
                        level = 7;
                    } else {
                        level = -1;
                    }
                } else if (abis.contains("arm64-v8a")) {
                    level = 8;
                } else if (abis.contains("armeabi-v7a")) {
                    level = 7;
                } else {
                    level = -1;
                }
            }
        }
        return level;
    }

    public static String getSupportedAbis() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        // Produces text such as [arm64-v8a, armeabi-v7a], listed in the device's order of
        // preference.
        return Arrays.toString(android.os.Build.SUPPORTED_ABIS);
    }

    public static boolean hasSlsProducerLib() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{"libsls_producer.so"});
        }
        // Matches by substring, so any file name containing libsls_producer.so counts. A null
        // nativeLibraryDir makes new File throw, and the catch turns that into false. A missing,
        // unreadable or empty directory also gives false.
        try {
            File libDir = new File(AppUtil.getApplication().getApplicationInfo().nativeLibraryDir);
            if (libDir.isDirectory()) {
                File[] files = libDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().contains("libsls_producer.so")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void resetScope() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{"all"});
        } else {
            scope = "all";
        }
    }
}
