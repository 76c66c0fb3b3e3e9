// Stand-in for the IM SDK class TemplateMsg (com.alibaba.mobileim.channel.message.template.TemplateMsg): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.channel.message.template;

public class TemplateMsg {
}
