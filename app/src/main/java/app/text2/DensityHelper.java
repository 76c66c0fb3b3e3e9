package app.text2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DensityHelper {

    /**
     * Returns an instance of DensityHelper that is backed by the provided Context.
     */
    @NonNull
    public static DensityHelper forContext(@NonNull Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DensityHelper) $surgeonFlag.surgeon$dispatch("1", new Object[]{context});
        }
        // Density is read once, so later configuration changes are not reflected in this instance.
        return new DensityHelper(context.getResources().getDisplayMetrics().density);
    }

    public DensityHelper(float density) {
        this.density = density;
    }

    /**
     * Convert Device Independent Pixel dimensions to Pixel dimensions.
     *
     * @param dp The dp value to convert to px.
     * @return The {@code dp} valued expressed as px.
     */
    public final int dpToPx(int dp) {
        // When the hook supports "3", its result replaces the local conversion.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(dp)})).intValue();
        }
        // Adding 0.5 rounds positive values, e.g. 3 dp at density 2.75 gives 8.25 + 0.5, which
        // truncates to 8; negative dp rounds toward zero instead.
        return (int) (dp * density + 0.5f);  // 0.5f 为了四舍五入
    }

    public final float density;

    private static transient ISurgeon $surgeonFlag;
}
