// Stand-in for the outside class GroupType (com.taobao.wireless.amp.im.api.enu, not served): the members that the app calls, with plain default answers.
package com.taobao.wireless.amp.im.api.enu;

public class GroupType {
    public GroupType() {
    }

    public static Object group;
}
