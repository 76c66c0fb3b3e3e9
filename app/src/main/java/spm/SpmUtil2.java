package spm;

/** The spm-a and spm-b part of the app's spm codes: "a262eq." + spm-b. */
public final class SpmUtil2 {
    public static final String SPM_A = "a262eq";

    private SpmUtil2() {
    }

    public static String buildSpmPrefix(String spmB) {
        return SPM_A + "." + (spmB == null ? "" : spmB);
    }
}
