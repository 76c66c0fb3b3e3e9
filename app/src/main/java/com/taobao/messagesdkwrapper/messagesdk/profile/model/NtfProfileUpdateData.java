/*
 * Carries a Profile together with a delta map; both fields are public and null by default.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * profile 更新信息的通用体
 */
@Keep
public class NtfProfileUpdateData implements Serializable {

    public Profile profile;
    public java.util.Map<String, Object> delta;

    public NtfProfileUpdateData() {
    }

    @Override
    public String toString() {
        // Prints only profile; delta is not part of the output.
        return "NtfProfileUpdateData{" +
                "profile=" + profile +
                '}';
    }
}
