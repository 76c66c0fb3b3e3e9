// Stand-in for the IM SDK class TextTag (com.alibaba.mobileim.gingko.model.message.template.TextTag): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class TextTag {
}
