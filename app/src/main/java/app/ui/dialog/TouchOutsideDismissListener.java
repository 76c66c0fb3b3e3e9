/*
 * Decides whether a touch on a dialog's window falls outside its content. If it does, a rewritten
 * copy of the event goes to the dialog's own onTouchEvent so the dialog can react as it does to an
 * outside touch. Touches inside the content return false and are left to normal handling.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class TouchOutsideDismissListener implements View.OnTouchListener {
    public final int left;
    @NonNull
    public final Dialog dialog;
    public final int touchSlop;
    public final int top;

    public TouchOutsideDismissListener(@NonNull Dialog dialog, @NonNull Rect decorViewRect) {
        this.dialog = dialog;
        this.left = decorViewRect.left;
        this.top = decorViewRect.top;
        // Read once here; the branch for older platforms uses it to place the forwarded event just
        // beyond this margin.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        View container = v.findViewById(16908290);
        float touchX = event.getX();
        float touchY = event.getY();
        // The content bounds are offset by the left and top taken at construction. Example: left
        // 40 and top 100, with content at (0, 24) sized 600 by 800, give (40, 124)-(640, 924), so
        // a touch at (20, 500) counts as outside.
        int decorViewLeft = this.left + container.getLeft();
        int decorViewRight = decorViewLeft + container.getWidth();
        int decorViewTop = this.top + container.getTop();
        int decorViewBottom = decorViewTop + container.getHeight();
        RectF decorViewRectF = new RectF((float)decorViewLeft, (float)decorViewTop, (float)decorViewRight, (float)decorViewBottom);
        if (decorViewRectF.contains(touchX, touchY)) {
            return false;
        } else {
            MotionEvent event2 = MotionEvent.obtain(event);
            // ACTION_UP outside the content is reported as ACTION_OUTSIDE
            if (event.getAction() == MotionEvent.ACTION_UP) {
                event2.setAction(4);
            }

            // Older platforms: send an ACTION_DOWN beyond the touch slop so the dialog treats it as outside
            if (Build.VERSION.SDK_INT < 28) {
                // This runs after the ACTION_UP rewrite, so on these platforms every outside event
                // is forwarded as a down, whatever its original action.
                event2.setAction(0);
                event2.setLocation((float)(-this.touchSlop - 1), (float)(-this.touchSlop - 1));
            }

            v.performClick();
            return this.dialog.onTouchEvent(event2);
        }
    }
}
