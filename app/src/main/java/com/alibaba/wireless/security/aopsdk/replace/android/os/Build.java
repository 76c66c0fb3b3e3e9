package com.alibaba.wireless.security.aopsdk.replace.android.os;

/**
 * Reads of {@link android.os.Build}'s fields, made through methods so that each read passes one
 * place. Each method hands on to the field it names.
 */
public class Build {

    public static String getMODEL() {
        return android.os.Build.MODEL;
    }

    public static String getBRAND() {
        return android.os.Build.BRAND;
    }

    public static String getMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getPRODUCT() {
        return android.os.Build.PRODUCT;
    }

    @SuppressWarnings("deprecation")
    public static String getCPU_ABI() {
        return android.os.Build.CPU_ABI;
    }

    @SuppressWarnings("deprecation")
    public static String getSERIAL() {
        return android.os.Build.SERIAL;
    }

    /** Reads of {@link android.os.Build.VERSION}'s fields. */
    public static class VERSION {

        public static String getRELEASE() {
            return android.os.Build.VERSION.RELEASE;
        }
    }
}
