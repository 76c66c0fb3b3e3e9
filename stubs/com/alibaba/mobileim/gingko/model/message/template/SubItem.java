// Stand-in for the IM SDK class SubItem (com.alibaba.mobileim.gingko.model.message.template.SubItem), with the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class SubItem {
}
