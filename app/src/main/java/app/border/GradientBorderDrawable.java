package app.border;

import android.content.Context;

/**
 * The search box's orange gradient border (10 dp corners, 1 dp stroke, white fill), sized for the
 * given context's screen density.
 */
public class GradientBorderDrawable extends com.alibaba.wireless.home.v10.view.GradientBorderDrawable {

    private static final int[] COLORS = new int[] {
            0xFFFF5B00, 0xFFFF5B00, 0xFFFFA100, 0xFFFF2775, 0xFFFF5B00, 0xFFFF5B00
    };
    private static final float[] POSITIONS = new float[] {
            0.0F, 0.26F, 0.44F, 0.60F, 0.95F, 1.0F
    };

    public GradientBorderDrawable(Context context) {
        super(dp(context, 10), dp(context, 1), 0xFFFFFFFF, COLORS, POSITIONS, 116.F);
    }

    private static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
