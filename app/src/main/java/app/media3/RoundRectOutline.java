/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius covering its measured size,
 * as a ViewOutlineProvider for API 21 and later. The $surgeonFlag hook can take over getOutline
 * when supported.
 */
package app.media3;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@RequiresApi(api = 21)
public final class RoundRectOutline extends ViewOutlineProvider {
    private static transient ISurgeon $surgeonFlag;
    public final float radius;

    public RoundRectOutline(float f) {
        this.radius = f;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, outline});
            return;
        }
        // Uses the measured size rather than the laid-out bounds, with the rectangle anchored at
        // the view's own origin.
        outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), this.radius);
    }
}
