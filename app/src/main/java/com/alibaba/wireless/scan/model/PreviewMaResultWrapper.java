package com.alibaba.wireless.scan.model;

/**
 * A code decoded from a camera preview frame, with the tag of where it came from ("preview").
 */
public class PreviewMaResultWrapper {
    private final MaResult maResult;
    private final String from;

    public PreviewMaResultWrapper(MaResult maResult, String from) {
        this.maResult = maResult;
        this.from = from;
    }

    public MaResult getMaResult() {
        return maResult;
    }

    @Override
    public String toString() {
        return "PreviewMaResultWrapper [from=" + from + ", maResult=" + maResult + "]";
    }
}
