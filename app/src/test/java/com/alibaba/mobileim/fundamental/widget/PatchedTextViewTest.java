package com.alibaba.mobileim.fundamental.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatchedTextViewTest {

    @Test
    public void aSecondFailedMeasureIsAbsorbed() {
        for (RuntimeException failure : new RuntimeException[] {
                new ArrayIndexOutOfBoundsException(0), new IllegalStateException()}) {
            PatchedTextView view = new PatchedTextView(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
            view.setText(failingText(failure));
            view.measure(spec, spec);
            int width = view.getMeasuredWidth();

            view.setText(failingText(failure));
            view.measure(spec, spec);

            assertEquals(width, view.getMeasuredWidth());
        }
    }

    /** A text whose span fails to measure, as a broken span in a chat message does. */
    private static CharSequence failingText(RuntimeException failure) {
        SpannableString text = new SpannableString("a");
        text.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
                throw failure;
            }

            @Override
            public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
