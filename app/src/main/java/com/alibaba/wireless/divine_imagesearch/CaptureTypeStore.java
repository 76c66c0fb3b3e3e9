package com.alibaba.wireless.divine_imagesearch;

/**
 * Image-search state shared by the capture, analyse and result pages for the life of the
 * process: how the search was entered (captureType, 1 from the result page), how the region was
 * framed (frameType, 1 when drawn by hand) and the day's first-open and compare flags.
 */
public final class CaptureTypeStore {
    public static int captureType;
    public static int frameType;
    public static int newKuangtu;
    public static boolean isFirstOpenToday;
    public static boolean hasUsedCompare;

    /** The capture type kept by save, which restore brings back. */
    private static int savedCaptureType;

    private CaptureTypeStore() {
    }

    public static void setCaptureType(int type) {
        captureType = type;
    }

    /** Sets the capture type and keeps it for a later restore. */
    public static void save(int type) {
        savedCaptureType = type;
        captureType = type;
    }

    /** Puts back the capture type last kept by save. */
    public static void restore() {
        captureType = savedCaptureType;
    }
}
