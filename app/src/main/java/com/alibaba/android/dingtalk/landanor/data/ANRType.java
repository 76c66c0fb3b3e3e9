package com.alibaba.android.dingtalk.landanor.data;

/**
 * Classifies an ANR outcome; each constant carries whether it counts as foreground and how many
 * ANRs it adds. NO_ANR adds 0 and every other constant adds 1, while only NO_ANR and
 * BACKGROUND_KILL report not-foreground.
 */
public enum ANRType {
    /**
     * 无ANR
     */
    NO_ANR(false, 0),
    /**
     * Dialog类型-已响应
     */
    DIALOG_WAIT(true, 1),
    /**
     * Dialog类型 - 未响应
     */
    DIALOG_KILL(true, 1),
    /**
     * 无Dialog类型的前台ANR
     */
    FOREGROUND_KILL(true, 1),
    /**
     * 无Dialog类型的后台ANR
     */
    BACKGROUND_KILL(false, 1)
    ;

    /**
     * 前后台
     */
    private final boolean isForeground;

    /**
     * ANR 数量
     */
    private final int anrCount;

    ANRType(boolean isForeground, int anrCount) {
        this.isForeground = isForeground;
        this.anrCount = anrCount;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public int getAnrCount() {
        return anrCount;
    }

}
