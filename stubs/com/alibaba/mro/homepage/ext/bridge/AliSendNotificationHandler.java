// Stand-in for the outside class AliSendNotificationHandler (com.alibaba.mro.homepage.ext.bridge, not served): the members that the app calls, with plain default answers.
package com.alibaba.mro.homepage.ext.bridge;

public class AliSendNotificationHandler {
    public AliSendNotificationHandler() {
    }
}
