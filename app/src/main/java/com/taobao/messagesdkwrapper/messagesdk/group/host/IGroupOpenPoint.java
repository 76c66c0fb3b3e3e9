/*
 * Empty interface that IGroupHost.getGroupOpenPoint returns; it declares no methods.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.host;

import androidx.annotation.Keep;

@Keep
public interface IGroupOpenPoint {

}
