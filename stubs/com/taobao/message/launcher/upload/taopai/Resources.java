// Stand-in for the message SDK class com.taobao.message.launcher.upload.taopai.Resources (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.upload.taopai;

public class Resources {
    private String mVideo_url;
    public String getVideo_url() { return mVideo_url; }
}
