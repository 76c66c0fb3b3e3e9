// Stand-in for the message SDK class com.taobao.message.kit.util.TaobaoItemUrlMatch (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import com.taobao.message.datasdk.ext.model.Goods;

public class TaobaoItemUrlMatch {
    private static final TaobaoItemUrlMatch INSTANCE = new TaobaoItemUrlMatch();
    public static TaobaoItemUrlMatch getInstance() { return INSTANCE; }
    public Goods getItemIDFromUrl(String p0) { return null; }
    public boolean isTaobaoItemUrl(String p0, Object p1) { return false; }
}
