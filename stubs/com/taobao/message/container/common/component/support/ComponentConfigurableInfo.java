// Stand-in for the message SDK class com.taobao.message.container.common.component.support.ComponentConfigurableInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.component.support;

public class ComponentConfigurableInfo {
    public CharSequence actions;
    public CharSequence bizData;
    public CharSequence exclusiveExtensions;
    public CharSequence extensions;
    public Object props;
}
