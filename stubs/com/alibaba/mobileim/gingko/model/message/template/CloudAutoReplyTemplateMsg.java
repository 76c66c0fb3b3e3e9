// Stand-in for the IM SDK class CloudAutoReplyTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class CloudAutoReplyTemplateMsg {
}
