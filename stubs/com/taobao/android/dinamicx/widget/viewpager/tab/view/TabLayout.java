// Stand-in for the DinamicX template-rendering SDK class TabLayout: only what the app calls.
package com.taobao.android.dinamicx.widget.viewpager.tab.view;

public class TabLayout extends android.widget.HorizontalScrollView {
    public TabLayout(android.content.Context context) {
        super(context);
    }

    public TabLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Marks an int that tells how the selected tab index changed.
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    public @interface TabSelectedIndexChangeType {
    }
}
