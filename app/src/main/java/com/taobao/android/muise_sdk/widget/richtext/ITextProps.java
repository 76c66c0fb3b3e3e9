/*
 * Style and text properties a rich-text node exposes; setParent links nodes so implementations can
 * inherit unset values.
 */
package com.taobao.android.muise_sdk.widget.richtext;

public interface ITextProps {

    void setParent(ITextProps node);

    Integer getColor();

    String getWordBreak();

    Integer getLineHeight();

    String getFontFamily();

    Float getFontSize();

    Integer getFontStyle();

    Integer getFontWeight();

    int getWidth();

    int getHeight();

    int getLines();

    int getBackgroundColor();

    CharSequence getValue();

}
