// Stand-in for the message SDK class com.taobao.message.chat.component.gallery.sectionadapter.bean.Section (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.gallery.sectionadapter.bean;

public class Section {
    public Section() {
    }
    public Section(Object p0) {
    }
}
