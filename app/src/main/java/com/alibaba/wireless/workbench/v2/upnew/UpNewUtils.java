/*
 * Holds one static string constant, a page address carrying page and scene query parameters.
 */
package com.alibaba.wireless.workbench.v2.upnew;

public class UpNewUtils {
    //UP上新
    public static final String UP_NEW_FRAGMENT_URL = "https://pages.marketplace.example/homepage/dqy0ft2yj/index.html?__pageId__=3982167&sceneName=pegasus_3982167&pegasus_pageId=3982167";
}
