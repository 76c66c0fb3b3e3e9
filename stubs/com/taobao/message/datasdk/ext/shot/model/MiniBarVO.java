// Stand-in for the message SDK class com.taobao.message.datasdk.ext.shot.model.MiniBarVO (outside code, not in the
// tree): the mini bar a delivered resource may carry; the tree keeps it on the resource and reads none of its fields.
package com.taobao.message.datasdk.ext.shot.model;

import androidx.annotation.Keep;

@Keep
public class MiniBarVO {
}
