// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.FontManager. The engine itself is not here.
// One per process: keeps the page fonts by family name. No font is downloaded here, so loading a typeface is only logged.
package com.taobao.android.muise_sdk.widget;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    private static final FontManager INSTANCE = new FontManager();
    private final Map<String, FontDO> fonts = new HashMap<>();

    public static FontManager getInstance() { return INSTANCE; }

    public synchronized FontDO getFont(String fontFamilyName) { return fonts.get(fontFamilyName); }

    public synchronized void putFont(FontDO font) {
        if (font != null && font.getFontFamilyName() != null) fonts.put(font.getFontFamilyName(), font);
    }

    public void loadTypeface(FontDO font, boolean sync) {
        if (font != null) android.util.Log.i("FontManager", "font " + font.getFontFamilyName() + " from " + font.getUrl() + ": no font loader here");
    }
}
