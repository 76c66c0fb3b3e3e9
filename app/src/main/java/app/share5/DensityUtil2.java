package app.share5;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

/**
 * 描述：屏幕分辨率相关工具
 */
public final class DensityUtil2 {
    private static transient ISurgeon $surgeonFlag;

    /**
     * dp转换成px
     *
     * @param dp dp值
     * @return 换成px值
     */
    public static int dpToPx(int dp) {
        // Uses density, so the result follows screen density alone rather than the user's font
        // scale.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{dp}));
        }
        // Adding 0.5 before truncation rounds to nearest for positive values; for example 10 dp at
        // 2.75 gives 28 px.
        return (int) ((double) dp * AppUtil.getApplication().getResources().getDisplayMetrics().density + 0.5);
    }
}
