// Stand-in for the Tixel media SDK class com.taobao.tixel.android.graphics.TypefaceResolver: finds the typeface for a
// list of font family names (first that resolves) and takes fonts registered by name and source.
package com.taobao.tixel.android.graphics;

public abstract class TypefaceResolver {
    public abstract android.graphics.Typeface getTypeface(String[] names);

    public abstract void registerFont(String name, String source);
}
