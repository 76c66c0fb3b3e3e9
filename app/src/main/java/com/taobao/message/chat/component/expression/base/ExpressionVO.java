/*
 * Plain view object for one panel cell, holding either a local drawable id or an icon URL, plus
 * size, value and description; type takes one of the four constants below and defaults to image.
 */
package com.taobao.message.chat.component.expression.base;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXLoadable;
import com.taobao.message.uikit.media.expression.EmotionPathType;

public class ExpressionVO implements IXLoadable {
    public static final int EXPRESSION_TYPE_IMAGE = 0;
    public static final int EXPRESSION_TYPE_EMOJ = 1;
    public static final int EXPRESSION_TYPE_DELETE = 2;
    public static final int EXPRESSION_TYPE_ADD = 3;

    public @EmotionPathType
    int pathType;
    public int type = EXPRESSION_TYPE_IMAGE;
    public int width;
    public int height;
    public int iconRes;
    public String iconUrl;
    public String description;
    public String value;
    public String mineType;
    public long pid;

    /**
     * Satisfies IXLoadable by exposing iconUrl as the path to load.
     */
    @Override
    public String getDynamicPath() {
        return iconUrl;
    }
}
