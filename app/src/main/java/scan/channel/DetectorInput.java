/*
 * Holds the immutable input for ChannelDetector: a bitmap plus an optional tag and a rotation
 * value. Each getter first offers the call to the ISurgeon in $surgeonFlag under its own index and
 * returns the field otherwise.
 */
package scan.channel;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 通道检测输入参数
 */
public final class DetectorInput {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final Bitmap bitmap;
    /**
     * Stored as given with no range check; ChannelDetector.run passes only the bitmap on to
     * MnnParamUtils.createParams.
     */
    public final int rotation;
    @Nullable
    public final String tag;

    public DetectorInput(@NonNull Bitmap bitmap, @Nullable String tag, int rotation) {
        this.bitmap = bitmap;
        this.tag = tag;
        this.rotation = rotation;
        // A null bitmap fails here with NullPointerException, so the constructor never completes
        // with one.
        bitmap.getWidth();
        bitmap.getHeight();
    }

    @NonNull
    public Bitmap getBitmap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.bitmap;
    }

    public int getRotation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return this.rotation;
    }

    @Nullable
    public String getTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.tag;
    }
}
