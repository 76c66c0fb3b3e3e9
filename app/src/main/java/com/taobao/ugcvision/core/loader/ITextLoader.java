/*
 * Supplies text styles for text models: prepare initialises the loader from the resource loader
 * and standard script, then createTextStyle and getTextStyle map a text model to a TextStyle
 * holding a Typeface and a style int.
 */
package com.taobao.ugcvision.core.loader;

import android.content.Context;
import android.graphics.Typeface;

import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.TextModel;

public interface ITextLoader {

    /**
     * 用于初始化资源
     */
    boolean prepare(Context context, IResLoader resLoader, StandardScript standardScript);

    /**
     * 创建text 的样式
     *
     * @param textModel text model数据
     */
    TextStyle createTextStyle(TextModel textModel);

    /**
     * 获取text 的样式
     *
     * @param textModel text model数据
     */
    TextStyle getTextStyle(TextModel textModel);

    /**
     * Plain holder with public fields; the no-argument constructor leaves mTypeface null and
     * mStyle 0.
     */
    public static class TextStyle {
        public Typeface mTypeface;
        public int mStyle;

        public TextStyle() {
        }

        public TextStyle(final Typeface typeface, final int style) {
            this.mTypeface = typeface;
            this.mStyle = style;
        }
    }
}
