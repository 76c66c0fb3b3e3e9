// Stand-in for the class com.taobao.avplayer.common.IDWEventAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWEventAdapter {

    public IDWEventAdapter() {
    }

    /** Opens the url in the host app; no host navigation is here, so nothing opens. */
    public void openUrl(String url) {
    }

    /** Opens the page in a layer over the video; no host web view is here, so nothing opens. */
    public void openWebViewLayer(com.taobao.weex.WXSDKInstance instance, String url) {
    }

    /** Adds the item that a player's goods list offers to the host's cart; no host cart is here, so nothing is added. */
    public void addCart(com.taobao.avplayer.DWContext context, Object goodsList, java.util.HashMap<String, String> params) {
    }

    /** Adds the item to the host's cart; no host cart is here, so nothing is added. */
    public void addCart(com.taobao.weex.WXSDKInstance instance, java.util.Map<String, String> params) {
    }
}
