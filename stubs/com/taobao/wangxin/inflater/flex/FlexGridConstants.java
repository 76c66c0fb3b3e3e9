// Stand-in for the IM SDK class FlexGridConstants (com.taobao.wangxin.inflater.flex.FlexGridConstants): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.flex;

public class FlexGridConstants {
    /** The template shown when a card names none: an empty one (the SDK's own layout is not here). */
    public static final String DefaultTemplate = "{}";
}
