/*
 * Supplies the profile and relation open points to whatever code consumes this host.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.host;

import androidx.annotation.Keep;

@Keep
public interface IProfileHost {
    IProfileOpenPoint getProfileOpenPoint();
    IRelationOpenPoint getRelationOpenPoint();
}
