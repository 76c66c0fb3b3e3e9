/*
 * Profile hooks that a host implements: which profile attributes to use, a long role value, and a
 * remote profile lookup for special business types. That lookup returns a boolean and reports its
 * profiles through an ICallbackResultCode.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileFilter;

import java.util.List;

@Keep
public interface IProfileOpenPoint {
    ProfileFilter customProfileAttributes();
    long getProfileRole();
    boolean listProfileRemoteWithSpecalBizType(List<ProfileTarget> targets, ICallbackResultCode<List<Profile>> callback);
}
