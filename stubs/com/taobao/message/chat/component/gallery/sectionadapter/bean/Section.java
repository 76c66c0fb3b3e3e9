// Stand-in for the message SDK class com.taobao.message.chat.component.gallery.sectionadapter.bean.Section (outside code,
// not in the tree): a section of the gallery list, named by the label shown in its header (the date text).
package com.taobao.message.chat.component.gallery.sectionadapter.bean;

public class Section {
    private String name;

    public Section() {
    }

    public Section(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
