// Stand-in for the message SDK model com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginInfo (outside code,
// not in the tree): one entry of a login full-link point's infos, which the tree only passes on whole to the monitor.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FullLinkLoginInfo implements Serializable {
}
