/*
 * Provides the bubble shown over a highlighted chart point: a layout with one TextView drawn on a
 * rounded rectangle. The constructor inflates the layout, pads the view and builds an orange
 * GradientDrawable; the setters later restyle that same drawable and text view. When the chart
 * highlights an entry it calls refreshContent, which writes the value with two decimals, and
 * getOffset places the bubble above the point, centered across it. Each method first offers its
 * call to the static $surgeonFlag dispatcher and skips its body when the key is supported.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

public class WXQAPChartMarkerView extends MarkerView {
    private static transient ISurgeon $surgeonFlag;
    private TextView tvMarkerContent;
    private GradientDrawable backgroundDrawable;

    public WXQAPChartMarkerView(Context context) {
        super(context, R.layout.qap_widget_chart_marker);
        // The lookup works only after super has inflated the layout, and the cast needs the view
        // with this id to be a TextView.
        tvMarkerContent = (TextView) findViewById(R.id.qap_tv_marker);
        // View padding is in pixels, not dp, so it looks smaller on denser screens.
        setPadding(10, 5, 10, 5);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(15);
        // Default fill; setMarkerBackgroundColor later changes only this color on the same
        // drawable.
        backgroundDrawable.setColor(Color.argb(255, 255, 152, 0));
        compactSetBackground(backgroundDrawable);
    }

    private void compactSetBackground(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, drawable});
            return;
        }
        setBackground(drawable);
    }

    @Override
    public MPPointF getOffset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (MPPointF) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Example: a 121 by 40 marker gets offset (-60, -40), since integer division floors 121/2,
        // putting its bottom edge on the point. Both sizes are 0 until the view has been laid out.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, e, highlight});
            return;
        }
        // Candle entries show the entry's y value, the midpoint of its high and low.
        if (e instanceof CandleEntry) {
            // Locale.getDefault sets the decimal separator, so 3.14159 prints as 3,14 in a locale
            // that uses commas.
            tvMarkerContent.setText(String.format(Locale.getDefault(), "%.2f", e.getY()));
        } else {
            tvMarkerContent.setText(String.format(Locale.getDefault(), "%.2f", e.a()));
        }
        // The text is set first because the base MarkerView measures and lays out the view here,
        // so the bubble's size fits the new value.
        super.refreshContent(e, highlight);
    }

    public void setMarkerBackgroundColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, color});
            return;
        }
        // Mutating the shared drawable keeps its shape and corner radius; only the fill changes.
        backgroundDrawable.setColor(color);
        compactSetBackground(backgroundDrawable);
    }

    public void setMarkerTextColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, color});
            return;
        }
        tvMarkerContent.setTextColor(color);
    }

    public void setMarkerTextSize(float sp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sp});
            return;
        }
        // TextView.setTextSize(float) reads the value as sp.
        tvMarkerContent.setTextSize(sp);
    }
}
