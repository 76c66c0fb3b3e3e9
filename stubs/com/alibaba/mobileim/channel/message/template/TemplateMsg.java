// Stand-in for the IM SDK class TemplateMsg (com.alibaba.mobileim.channel.message.template.TemplateMsg), with the members that the app calls.
package com.alibaba.mobileim.channel.message.template;

public class TemplateMsg {
}
