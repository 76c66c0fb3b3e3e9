// Stand-in for the outside class MarkerView (com.github.mikephil.charting.components, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.components;

import android.content.Context;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends android.widget.RelativeLayout {
    public MarkerView(Context a0, int a1) {
        super(a0);
        android.view.LayoutInflater.from(a0).inflate(a1, this);
    }

    public MPPointF getOffset() {
        return null;
    }

    public void refreshContent(Entry a0, Highlight a1) {
    }
}
