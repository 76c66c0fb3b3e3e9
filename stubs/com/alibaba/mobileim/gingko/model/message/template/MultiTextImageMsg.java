// Stand-in for the IM SDK class MultiTextImageMsg (com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class MultiTextImageMsg {
}
