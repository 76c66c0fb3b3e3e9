// Stand-in for the IM SDK class AudioTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.AudioTemplateMsg): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class AudioTemplateMsg {
}
