/*
 * Hit-tests touch events against clickable spans in a text Layout. The touch point is shifted into
 * layout coordinates by removing padding and adding scroll, then mapped to a line and a character
 * offset. The span at that offset is selected on ACTION_DOWN and clicked on ACTION_UP. One variant
 * takes any Clickable span type and one handles ClickableSpan, and both share an offset helper
 * that corrects for centered or end-aligned text in a StaticLayoutView wider than its layout.
 */
package com.taobao.tao.flexbox.layoutmanager.component.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.tao.flexbox.layoutmanager.view.StaticLayoutView;

public class ClickableSpanUtil {

    /**
     * Lets span types that are not ClickableSpan be dispatched by the generic handleClickableSpan
     * variant.
     */
    public interface Clickable {
        void onClick(View widget);
    }

    /**
     * Returns true when a span is hit on DOWN or UP, so the caller can consume the event; other
     * actions and misses return false. Selection changes only when spanned is also Spannable.
     */
    public static boolean handleClickableSpan(View view, Layout layout, Spanned spanned,
                                              Class<? extends Clickable> clickableClass, MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            x -= view.getPaddingLeft();
            y -= view.getPaddingTop();
            x += view.getScrollX();
            y += view.getScrollY();

            int line = layout.getLineForVertical(y);

            int off = getOffsetForHorizontal(view, layout, x, line);
            // When spans overlap at the offset, only the first one returned is used.
            Clickable[] link = spanned.getSpans(off, off, clickableClass);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(view);
                } else if (spanned instanceof Spannable) {
                    // On DOWN the span's whole range is selected so the link shows as pressed
                    // until UP.
                    Selection.setSelection((Spannable) spanned, spanned.getSpanStart(link[0]),
                            spanned.getSpanEnd(link[0]));
                }
                return true;
            } else {
                if (spanned instanceof Spannable) {
                    // A miss clears any selection left by an earlier DOWN.
                    Selection.removeSelection((Spannable) spanned);
                }
            }
        }

        return false;
    }

    public static boolean handleClickableSpan(View view, Layout layout, Spannable buffer,
                                              MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= view.getPaddingLeft();
            y -= view.getPaddingTop();

            x += view.getScrollX();
            y += view.getScrollY();

            int line = layout.getLineForVertical(y);
            // Clamp to the last line
            line = Math.min(layout.getLineCount() - 1, line);
            final int offset = getOffsetForHorizontal(view, layout, x, line);

            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(view);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    /**
     * Converts an x already relative to the left padding into a character offset on the given
     * line, after aligning it with the text's horizontal position.
     */
    private static int getOffsetForHorizontal(final View view, final Layout layout, final int x, final int line) {
        int offsetX = x;
        // The alignment shift applies only when the view is wider than the layout; otherwise x is
        // used unchanged.
        if (view.getWidth() > layout.getWidth()) {
            if (view instanceof StaticLayoutView) {
                // Fix for alignment
                switch (((StaticLayoutView) view).getTextAlignment()) {
                    case Gravity.CENTER_HORIZONTAL:
                    case Gravity.CENTER:
                        // This is the horizontal slack inside the padding. Centered text starts at
                        // paddingLeft + slack/2; for example, with padding 10, view 300, right
                        // padding 10, and layout 200, slack is 80, so x, already relative to the
                        // left padding, shifts by 40.
                        int width = view.getWidth() - view.getPaddingLeft()
                                - view.getPaddingRight() - layout.getWidth();
                        offsetX -= width / 2;
                        break;
                    case Gravity.END:
                        // End-aligned text sits against the right padding, so x, already relative
                        // to the left padding, is shifted by the remaining slack.
                        offsetX -= view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()
                                - layout.getWidth();
                        break;
                    default:
                        break;
                }
            }

        }

        // Any Throwable from the layout falls back to the line's end offset, so callers always get
        // an offset to look spans up at.
        try {
            return layout.getOffsetForHorizontal(line, offsetX);
        } catch (Throwable e) {// 兼容处理
            e.printStackTrace();
            return layout.getLineEnd(line);
        }
    }
}
