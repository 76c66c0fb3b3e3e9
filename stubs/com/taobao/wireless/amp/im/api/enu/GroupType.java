// Stand-in for the outside enum GroupType (com.taobao.wireless.amp.im.api.enu, not served): the kinds of AMP group; its text (toString) is the type kept in a group.
package com.taobao.wireless.amp.im.api.enu;

public enum GroupType {
    group
}
