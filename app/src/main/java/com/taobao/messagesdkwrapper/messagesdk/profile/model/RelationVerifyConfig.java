/*
 * Carries three verification settings: two ConfigFlag values and one VerifyType. Defaults are
 * NONE, NONE and DIRECT, applied only by the no-arg constructor.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class RelationVerifyConfig implements Serializable {

    /**
     * Set to NONE by default; the full constructor may replace it, or set it to null.
     */
    public ConfigFlag strangerMsg = ConfigFlag.NONE;

    public ConfigFlag subStrangerMsg = ConfigFlag.NONE;

    /**
     * Defaults to DIRECT, the constant whose numeric value is 0 in VerifyType.
     */
    public VerifyType verifyContact = VerifyType.DIRECT;

    public RelationVerifyConfig() {
    }

    /**
     * Assigns the three arguments directly, so nulls replace the defaults.
     */
    public RelationVerifyConfig(ConfigFlag strangerMsg, ConfigFlag subStrangerMsg, VerifyType verifyContact) {
        this.strangerMsg = strangerMsg;
        this.subStrangerMsg = subStrangerMsg;
        this.verifyContact = verifyContact;
    }

    public ConfigFlag getStrangerMsg() {
        return strangerMsg;
    }

    public ConfigFlag getSubStrangerMsg() {
        return subStrangerMsg;
    }

    public VerifyType getVerifyContact() {
        return verifyContact;
    }

    @Override
    public String toString() {
        return "RelationVerifyConfig{" +
                "strangerMsg=" + strangerMsg +
                ",subStrangerMsg=" + subStrangerMsg +
                ",verifyContact=" + verifyContact +
                "}";
    }
}
