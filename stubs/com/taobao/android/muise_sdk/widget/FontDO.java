// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.FontDO. The engine itself is not here.
package com.taobao.android.muise_sdk.widget;

public class FontDO {
    public boolean getFontFamilyName() { return false; }
    public boolean getUrl() { return false; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FontDO() {
    }
    public FontDO(String p0, String p1, com.taobao.android.muise_sdk.MUSInstance p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
