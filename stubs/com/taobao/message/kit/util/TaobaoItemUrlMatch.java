// Stand-in for the message SDK class com.taobao.message.kit.util.TaobaoItemUrlMatch (outside code, not in the tree):
// finds item ids in item page links by the SDK's configured link rules; no rules are configured here, so no link
// matches (as the IM kit's own matcher answers before its rules are loaded).
package com.taobao.message.kit.util;

import android.content.Context;

public class TaobaoItemUrlMatch {
    private static final TaobaoItemUrlMatch INSTANCE = new TaobaoItemUrlMatch();
    public static TaobaoItemUrlMatch getInstance() { return INSTANCE; }

    /** The item id in this link, or null when no rule matches it. */
    public String getItemIDFromUrl(String url) { return null; }

    /** Whether this link is an item page link by the rules. */
    public boolean isTaobaoItemUrl(String url, Context context) { return false; }
}
