/*
 * Carries a ProfileTarget, a ProfileParam and a data map in a serializable holder. It is the
 * element type that CallbackResultCodeProfileUpdateDataList passes to native code.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;

@Keep
public class ProfileUpdateData implements Serializable {

    public ProfileTarget profileTarget;
    public ProfileParam profileParam;
    public java.util.Map<String, Object> data;

    public ProfileUpdateData() {
    }

    @Override
    public String toString() {
        // Only profileTarget appears in the output; profileParam and data are left out.
        return "ProfileUpdateData{" +
                ", profileTarget=" + profileTarget +
                '}';
    }
}
