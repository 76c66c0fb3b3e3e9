/*
 * Resolves fonts for text layers by extending the lite-effect text loader with font files in the
 * cache's typefaces folder. The constructor scans that folder once into a name-to-path map;
 * createTextStyle defers to the superclass for empty names or ones its typeface map already holds,
 * loads a matching cached file otherwise, and else falls back to the default typeface with a style
 * inferred from the name.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.ugcvision.core.loader.ITextLoader;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.liteeffect.ext.LiteEffectTextLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TextLoader extends LiteEffectTextLoader {
    public static String TYPEFACE = "typefaces";
    /**
     * Keys are file names without .ttf, so "Foo.ttf" maps to "Foo"; files added after construction
     * are not seen by this instance.
     */
    private final Map<String, String> sNameToFont = new HashMap<>();

    public TextLoader(Context context) {
        super(context);
        initTypeface();
    }

    private void initTypeface() {
        File file = new File(this.mContext.getCacheDir(), TYPEFACE);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    // Subdirectories are skipped; a later file with the same key overwrites the
                    // earlier path.
                    if (!file2.isDirectory()) {
                        this.sNameToFont.put(file2.getName().replace(".ttf", ""), file2.getAbsolutePath());
                        Log.e(TYPEFACE, "initTypeface " + file2.getName().replace(".ttf", "") + " : " + file2.getAbsolutePath());
                    }
                }
            }
        }
    }

    public ITextLoader.TextStyle createTextStyle(TextModel textModel) {
        try {
            String str = textModel.fontName;
            if (TextUtils.isEmpty(str) || this.mTypefaceMap.get(str) != null) {
                return super.createTextStyle(textModel);
            }
            Typeface typeface = null;
            if (!TextUtils.isEmpty(this.sNameToFont.get(str))) {
            	Log.e(TYPEFACE, "createFromFile" + str + " : " + this.sNameToFont.get(str));
                typeface = Typeface.createFromFile(this.sNameToFont.get(str));
            }
            if (typeface != null) {
                ITextLoader.TextStyle textStyle = new ITextLoader.TextStyle();
                textStyle.mTypeface = typeface;
                // Style ints follow android.graphics.Typeface: 0 is NORMAL, 2 ITALIC.
                textStyle.mStyle = textModel.obliqueEnable ? 2 : 0;
                return textStyle;
            }
            return createDefaultStyle(str, textModel.obliqueEnable);
        } catch (Throwable th) {
            th.printStackTrace();
            return super.createTextStyle(textModel);
        }
    }

    // A weight suffix other than "-Regular" selects bold; oblique adds italic.
    private ITextLoader.TextStyle createDefaultStyle(String str, boolean z) {
        int i = z ? 2 : 0;
        int index = str.lastIndexOf("-");
        // Only a dash after the first character counts: "Foo-Bold" with oblique set gives 3
        // (BOLD_ITALIC), while "-Bold" stays plain or italic.
        if (index > 0) {
            if (TextUtils.equals(str.substring(index + 1), "Regular")) {
                i = !z ? 0 : 2;
            } else {
                i = !z ? 1 : 3;
            }
        }
        ITextLoader.TextStyle textStyle = new ITextLoader.TextStyle();
        textStyle.mTypeface = Typeface.DEFAULT;
        textStyle.mStyle = i;
        return textStyle;
    }
}
