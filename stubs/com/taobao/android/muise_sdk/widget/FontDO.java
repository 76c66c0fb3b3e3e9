// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.FontDO. The engine itself is not here.
package com.taobao.android.muise_sdk.widget;

public class FontDO {
    /** The font's family name and its source URL, as the constructor was given them. */
    public String getFontFamilyName() { return args.length > 0 ? (String) args[0] : null; }
    public String getUrl() { return args.length > 1 ? (String) args[1] : null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FontDO() {
    }
    public FontDO(String p0, String p1, com.taobao.android.muise_sdk.MUSInstance p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
