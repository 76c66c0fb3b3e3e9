// Stand-in for the message SDK model com.taobao.messagesdkwrapper.messagesdk.profile.model.Segment (outside code, not in
// the tree): one segment of the biz types a ProfileFilter lists; the tree only holds and passes the list on, it reads
// no member of a segment.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public class Segment {
}
