// Stand-in for the IM SDK class SubItem (com.alibaba.mobileim.gingko.model.message.template.SubItem): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.gingko.model.message.template;

public class SubItem {
}
