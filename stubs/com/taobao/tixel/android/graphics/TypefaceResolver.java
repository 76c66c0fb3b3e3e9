// Stand-in for the Tixel media SDK class com.taobao.tixel.android.graphics.TypefaceResolver: a font registrar that also
// finds the typeface for a list of font family names.
package com.taobao.tixel.android.graphics;

public abstract class TypefaceResolver implements com.taobao.tixel.api.font.FontRegistrar {
    public abstract android.graphics.Typeface getTypeface(String[] names);
}
