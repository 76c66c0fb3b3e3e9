/*
 * Holds the five string fields of a custom message. They are set in the constructor and read back
 * through getters, with no validation.
 */
package com.taobao.message.datasdk.facade.message.param;

import androidx.annotation.NonNull;

public class CustomMsgParam {
    private String summary;
    private String degrade;
    private String data;
    private String transparentFlag;
    private String extra;

    /**
     * The transparentFlag annotation only marks the intended constants. Nothing here checks the
     * value, so any string, including null, is stored.
     */
    public CustomMsgParam(String summary, String degrade, String data,  @TransparentFlag @NonNull String transparentFlag, String extra) {
        this.summary = summary;
        this.degrade = degrade;
        this.data = data;
        this.transparentFlag = transparentFlag;
        this.extra = extra;
    }

    public String getData() {
        return data;
    }

    public String getDegrade() {
        return degrade;
    }

    public String getExtra() {
        return extra;
    }

    public String getSummary() {
        return summary;
    }

    public String getTransparentFlag() {
        return transparentFlag;
    }

    /**
     * Declares no retention or target and no elements. It serves only as a marker and as a holder
     * for the two flag strings.
     */
    public @interface TransparentFlag {
        String NO_TRANSPARENT = "0";
        String TRANSPARENT = "1";
    }
}
