// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.MtopRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class MtopRequest {
    public String api;
    public boolean needEcode;
    public boolean needSession;
    public Object params;
    public String version;
}
