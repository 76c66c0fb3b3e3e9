// Stand-in for the MPAndroidChart class com.github.mikephil.charting.components.Description (not served): the description text drawn in a chart's corner.
package com.github.mikephil.charting.components;

public class Description {
    private boolean mEnabled = true;
    private String mText = "Description Label";

    public Description() {
    }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setText(String text) { mText = text; }
    public String getText() { return mText; }
}
