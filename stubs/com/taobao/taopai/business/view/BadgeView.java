// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.BadgeView: a TextView badge that shows a
// count on a rounded background of the given corner radius (dp) and colour.
package com.taobao.taopai.business.view;

public class BadgeView extends android.widget.TextView {
    public BadgeView(android.content.Context context) { super(context); }
    public BadgeView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void setBackground(int dipRadius, int badgeColor) {
        float radius = dipRadius * getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(badgeColor);
        setBackground(background);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }
}
