// Stand-in for the IM SDK class ButtonTag (com.alibaba.mobileim.gingko.model.message.template.ButtonTag): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class ButtonTag {
}
