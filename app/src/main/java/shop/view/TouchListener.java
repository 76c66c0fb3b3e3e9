/*
 * Touch handler whose behaviour depends on type: it either stops a component's timer, or makes a
 * text view clickable everywhere except on its clickable spans.
 */
package shop.view;

import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.valdenor.view.plusviptopview.PlusVipTopComponent;

public final class TouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean ret = false;

        switch(type) {
            case 0:
                ((PlusVipTopComponent) target).stopTimer();
                break;
            default:
                TextView widget = (TextView)target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    // Converts the touch from view coordinates to text layout coordinates by
                    // removing padding and adding scroll; e.g. x 50 with left padding 10 and no
                    // scroll lands at 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, (float)x);
                    // A touch on a clickable span is left to the span itself
                    ClickableSpan[] link = new SpannableString(widget.getText()).getSpans(off, off, ClickableSpan.class);
                    // Returning false lets the view's own handling reach the span; otherwise the
                    // up event triggers performClick and is consumed.
                    if (link.length != 0) {
                        ret = false;
                    } else {
                        ret = true;
                        widget.performClick();
                    }
                } else {
                    // Every non-up event is consumed, which keeps down and move events from
                    // reaching the view's own handling.
                    ret = true;
                }
        }

        return ret;
    }
}
