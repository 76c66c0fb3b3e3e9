package com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo;

import java.util.Collections;
import java.util.List;

/**
 * What is known of one split: its name, version, whether it ships inside the base APK, the splits
 * it needs and where its APK is fetched from.
 */
public final class SplitInfo {

    private final String splitName;
    private final String splitVersion;
    private final boolean builtIn;
    private final List<String> dependencies;
    private final ApkData apkDataForMaster;

    public SplitInfo(String splitName, String splitVersion, boolean builtIn, List<String> dependencies, ApkData apkDataForMaster) {
        this.splitName = splitName;
        this.splitVersion = splitVersion;
        this.builtIn = builtIn;
        this.dependencies = dependencies == null ? Collections.<String>emptyList() : dependencies;
        this.apkDataForMaster = apkDataForMaster;
    }

    public String getSplitName() {
        return splitName;
    }

    public String getSplitVersion() {
        return splitVersion;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    public ApkData getApkDataForMaster() {
        return apkDataForMaster;
    }

    /** One APK of a split: its address, MD5 and size. */
    public static final class ApkData {
        private String url;
        private final String md5;
        private final long size;

        public ApkData(String url, String md5, long size) {
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }
    }
}
