// Stand-in for the MPAndroidChart class com.github.mikephil.charting.components.MarkerView (not served): the view shown over a highlighted entry, inflated from a layout; the app's marker subclasses it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends android.widget.RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Where the marker sits relative to the entry: no offset by default. */
    public MPPointF getOffset() {
        return new MPPointF();
    }

    /** Told of the entry it marks; measures and lays itself out for its new content. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
