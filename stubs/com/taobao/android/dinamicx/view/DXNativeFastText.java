// Stand-in for the DinamicX template-rendering SDK class DXNativeFastText: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativeFastText extends android.view.View {
    public DXNativeFastText(android.content.Context context) {
        super(context);
    }

    public DXNativeFastText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeFastText(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public android.text.StaticLayout staticLayout;
}
