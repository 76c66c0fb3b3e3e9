// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.handler.MessageV3: one push message as
// the notification builders show it, its title and its content.
package com.meizu.cloud.pushsdk.handler;

public class MessageV3 {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
