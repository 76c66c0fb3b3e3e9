/*
 * Runs one of several small jobs as a Runnable, choosing the job by taskId and casting payload to
 * the type that job needs. Case 0 gives a sheet's rounded layout a white rounded-rectangle
 * background; cases 2, 3 and 4 hand the payload to a landing tracker, an unsafe-link warning or a
 * rich text refresh.
 */
package app.sheet.content;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;

import com.alibaba.wireless.bottomsheet.container.DefaultSheetContent;
import com.alibaba.wireless.launcher.biz.task.InitLandingTrackerTask;
import com.alibaba.wireless.nav.util.NavConfigLoader;
import com.amap.agenui.render.component.impl.RichTextComponent;

import java.util.Map;

public final class SheetTaskRunnable implements Runnable {

    public final int taskId;
    public final Object payload;

    public SheetTaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload must match the type each case casts to, or a ClassCastException is thrown;
        // any other taskId, such as 1, matches no case and does nothing.
        switch (taskId) {
            case 0:
                DefaultSheetContent task = (DefaultSheetContent) payload;
                // 顺序: 左上、右上、右下、左下
                float[] outRadii = new float[8];
                // Each corner takes two entries, an x and a y radius, set equal so the corners are
                // circular; a top-left radius of 12 gives outRadii[0] = outRadii[1] = 12.
                outRadii[0] = outRadii[1] = task.radius.getTopLeft();
                outRadii[2] = outRadii[3] = task.radius.getTopRight();
                outRadii[4] = outRadii[5] = task.radius.getBottomRight();
                outRadii[6] = outRadii[7] = task.radius.getBottomLeft();
                ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outRadii, null, null));

                // A background already set on roundLayout is kept, and the rounded shape built
                // above goes unused.
                if (task.roundLayout.getBackground() == null) {
                    drawable.getPaint().setColor(Color.WHITE);
                    // Bounds come from the measured size, so this must run after roundLayout has been
                    // measured or the shape is 0 by 0.
                    drawable.setBounds(0, 0, task.roundLayout.getMeasuredWidth(), task.roundLayout.getMeasuredHeight());
                    task.roundLayout.setBackground(drawable);
                }
                return;
            case 2:
                InitLandingTrackerTask.sendLandingInfo((Map) payload);
                return;
            case 3:
                NavConfigLoader.showUnsafeLinkWarning((Uri) payload);
                return;
            case 4:
                RichTextComponent.refreshContent((RichTextComponent) payload);
                return;
        }
    }
}
