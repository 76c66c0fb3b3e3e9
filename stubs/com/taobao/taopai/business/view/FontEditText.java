// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.FontEditText: the EditText of the font
// input, in which the typed text shows in the chosen typeface and colour.
package com.taobao.taopai.business.view;

public class FontEditText extends android.widget.EditText {
    public FontEditText(android.content.Context context) { super(context); }

    public FontEditText(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
