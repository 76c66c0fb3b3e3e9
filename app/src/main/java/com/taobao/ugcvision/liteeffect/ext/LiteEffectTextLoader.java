/*
 * Chooses a typeface and style for text models and caches them by font name plus oblique flag.
 * prepare walks a script's text models that name a font and stores a style for each. getTextStyle
 * looks up the same key and, on a miss, builds a style and stores it, so later calls with that key
 * reuse the cached entry.
 */
package com.taobao.ugcvision.liteeffect.ext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.taobao.ugcvision.core.loader.IResLoader;
import com.taobao.ugcvision.core.loader.ITextLoader;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;

import java.util.Map;

public class LiteEffectTextLoader implements ITextLoader{
    protected final Map<String, TextStyle> mTypefaceMap = new ArrayMap<>();
    protected Context mContext;

    public LiteEffectTextLoader(Context context) {
        mContext = context;
    }

    @Override
    public boolean prepare(Context context, IResLoader resLoader, StandardScript standardScript) {
        // 预载所有字体
        for (VisualBaseModel model : standardScript.getContents()) {
            if (model instanceof TextModel) {
                TextModel textModel = (TextModel) model;
                if (!TextUtils.isEmpty(textModel.fontName)) {
                    save(textModel, createTextStyle(textModel));
                }
            }
        }
        return true;
    }

    @Override
    public TextStyle getTextStyle(TextModel model) {
        TextStyle textStyle = mTypefaceMap.get(getKey(model));
        if (textStyle == null) {
            textStyle = createTextStyle(model);
            save(model, textStyle);
        }
        return textStyle;
    }

    @Override
    public TextStyle createTextStyle(TextModel model) {
        try {
            String fontName = model.fontName;
            if (!TextUtils.isEmpty(fontName)) {
                if (mTypefaceMap.get(fontName) == null) {
                    Typeface typeface = Typeface.DEFAULT;

                    // Oblique gives ITALIC. A hyphen after the first character followed by any
                    // suffix other than "Regular" is treated as bold. For example, "Foo-Bold" with
                    // oblique gives BOLD_ITALIC, while "Foo-Regular" gives ITALIC or NORMAL.
                    int style = model.obliqueEnable ? Typeface.ITALIC : Typeface.NORMAL;

                    int index = fontName.indexOf("-");
                    if (index > 0 && !TextUtils.equals(fontName.substring(index + 1), "Regular")) {
                        // 是粗体
                        if (model.obliqueEnable) {
                            style = Typeface.BOLD_ITALIC;
                        } else {
                            style = Typeface.BOLD;
                        }
                    }

                    TextStyle textStyle = new TextStyle();
                    textStyle.mTypeface = typeface;
                    textStyle.mStyle = style;
                    return textStyle;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An empty name, a thrown error or any other path falls back to DEFAULT with NORMAL.
        return new TextStyle(Typeface.DEFAULT, Typeface.NORMAL);
    }

    protected final void save(TextModel model, TextStyle typeface) {
        mTypefaceMap.put(getKey(model), typeface);
    }

    private String getKey(TextModel model) {
        if(model == null) {
            return "default_key";
        }
        // The key is the font name plus "-1" when oblique or "-0" otherwise, for example
        // "Foo-Bold-1". A null model maps to one shared key.
        return model.fontName + (model.obliqueEnable ? "-1" : "-0");
    }
}
