// Stand-in for the message SDK class com.taobao.message.container.common.component.support.ComponentConfigurableInfo (outside code, not in the tree):
// what a page's caller may set on a component by its name, passed in the page's arguments: its props, biz data,
// actions and extensions, each as JSON text.
package com.taobao.message.container.common.component.support;

import java.io.Serializable;

public class ComponentConfigurableInfo implements Serializable {
    public String props;
    public String bizData;
    public String actions;
    public String extensions;
    public String exclusiveExtensions;
}
