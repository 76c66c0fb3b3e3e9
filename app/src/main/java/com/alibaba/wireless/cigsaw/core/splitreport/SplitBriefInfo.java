package com.alibaba.wireless.cigsaw.core.splitreport;

/**
 * Name, version and install state of one split, as reporters receive it.
 */
public class SplitBriefInfo {

    /** Install flag: the split is not installed yet. */
    public static final int UNKNOWN = 0;
    /** Install flag: the split was installed for the first time. */
    public static final int FIRST_INSTALLED = 1;
    /** Install flag: the split had been installed before. */
    public static final int ALREADY_INSTALLED = 2;

    public final String splitName;
    public final String version;
    public final boolean builtIn;
    private int installFlag;

    public SplitBriefInfo(String splitName, String version, boolean builtIn) {
        this.splitName = splitName;
        this.version = version;
        this.builtIn = builtIn;
    }

    public SplitBriefInfo setInstallFlag(int installFlag) {
        this.installFlag = installFlag;
        return this;
    }

    public int getInstallFlag() {
        return installFlag;
    }

    @Override
    public String toString() {
        return "{\"splitName\":\"" + splitName + "\",\"version\":\"" + version + "\",\"builtIn\":" + builtIn + "}";
    }
}
