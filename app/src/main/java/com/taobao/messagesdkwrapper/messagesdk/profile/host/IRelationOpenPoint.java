/*
 * Host hook that answers whether the relation service is closed.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.host;

import androidx.annotation.Keep;

@Keep
public interface IRelationOpenPoint {
    boolean isCloseRelationService();
}
