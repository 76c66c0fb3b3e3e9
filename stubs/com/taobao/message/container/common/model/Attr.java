// Stand-in for the message SDK class com.taobao.message.container.common.model.Attr (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.model;

public class Attr {
    public String description;
    public boolean show = true;
    public String viewType;
    public String viewValue;
}
