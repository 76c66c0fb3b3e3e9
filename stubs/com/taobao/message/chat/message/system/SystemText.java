// Stand-in for the message SDK class com.taobao.message.chat.message.system.SystemText (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// The content of a system tip in the message flow: its text, the clickable parts (JSON of ActivePart) and the
// template (JSON map) that fills it.
package com.taobao.message.chat.message.system;

public class SystemText {
    public String content;
    public String activeContent;
    public String templateContent;

    public SystemText() {
    }

    public SystemText(String content, String activeContent, String templateContent) {
        this.content = content;
        this.activeContent = activeContent;
        this.templateContent = templateContent;
    }
}
