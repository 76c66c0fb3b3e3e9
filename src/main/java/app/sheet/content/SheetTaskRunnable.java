package app.sheet.content;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;

import com.alibaba.wireless.bottomsheet.container.DefaultSheetContent;
import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2;
import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2$loadRequest$1;
import com.alibaba.wireless.launcher.biz.task.InitLandingTrackerTask$1;
import com.alibaba.wireless.nav.util.NavConfigLoader;
import com.amap.agenui.render.component.impl.RichTextComponent;
import com.taobao.message.chat.component.group.feature.input.GroupInputFeature;

import java.util.Map;

/**
 * Runs one of several small tasks picked by taskId; payload must be the type that case casts it
 * to, or run throws ClassCastException.
 */
public final class SheetTaskRunnable implements Runnable {

    public final int taskId;
    public final Object payload;

    public SheetTaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any taskId other than 0 to 4 falls to the default branch, so an unknown id is treated as
        // a GroupInputFeature.
        switch (taskId) {
            case 0:
                DefaultSheetContent task = (DefaultSheetContent) payload;
                // 顺序: 左上、右上、右下、左下
                float[] outRadii = new float[8];
                outRadii[0] = outRadii[1] = task.corners.getTopLeft();
                outRadii[2] = outRadii[3] = task.corners.getTopRight();
                outRadii[4] = outRadii[5] = task.corners.getBottomRight();
                outRadii[6] = outRadii[7] = task.corners.getBottomLeft();
                ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outRadii, null, null));

                // A sheet with its own background keeps it; only then is the white rounded shape
                // skipped.
                if (!task.hasCustomBackground) {
                    drawable.getPaint().setColor(Color.WHITE);
                    // Bounds come from the measured size, so this must run after rootView has been
                    // measured or the shape is 0 by 0.
                    drawable.setBounds(0, 0, task.rootView.getMeasuredWidth(), task.rootView.getMeasuredHeight());
                    task.rootView.setBackground(drawable);
                }
                return;
            case 1:
                CyberV2HaoHuoRecFragmentV2$loadRequest$1.showRequestFailure((CyberV2HaoHuoRecFragmentV2) payload);
                return;
            case 2:
                InitLandingTrackerTask$1.logLandingInfo((Map) payload);
                return;
            case 3:
                NavConfigLoader.showUnsafeLinkWarning((Uri) payload);
                return;
            case 4:
                RichTextComponent.refreshContent((RichTextComponent) payload);
                return;
            default:
                GroupInputFeature.takePhotoAfterPermission((GroupInputFeature) payload);
                return;
        }
    }
}
