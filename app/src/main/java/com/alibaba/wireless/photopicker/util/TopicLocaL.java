/*
 * Scales a source image size by its aspect ratio and returns the result as TargetSize, a
 * Parcelable pair of ints. calculateTargetSize sets the height to maxHeight for a taller source,
 * or the width to maxWidth otherwise, scales the other side by the same ratio, and raises any zero
 * result to 1. TargetSize writes width and then height to a parcel and reads them back in that
 * order.
 */
package com.alibaba.wireless.photopicker.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TopicLocaL {
    private static transient ISurgeon $surgeonFlag;

    public static class TargetSize implements Parcelable {
        /**
         * Rebuilds a TargetSize through the Parcel constructor and creates typed arrays during
         * Parcelable unmarshalling; each method checks its own hook first.
         */
        public static final Parcelable.Creator<TargetSize> CREATOR = new Parcelable.Creator() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final Object createFromParcel(Parcel parcel) {
                ISurgeon surgeon = $surgeonFlag;
                return InstrumentAPI.support(surgeon, "1") ? (TargetSize) surgeon.surgeon$dispatch("1", new Object[]{this, parcel}) : new TargetSize(parcel);
            }

            @Override
            public final Object[] newArray(int i) {
                ISurgeon surgeon = $surgeonFlag;
                return InstrumentAPI.support(surgeon, "2") ? (TargetSize[]) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)}) : new TargetSize[i];
            }
        };
        private static transient ISurgeon $surgeonFlag;
        public int height;
        public int width;

        /**
         * Both fields stay 0 until the caller sets them.
         */
        public TargetSize() {
        }

        @Override
        public final int describeContents() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
            }
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, parcel, Integer.valueOf(i)});
                return;
            }
            // TargetSize(Parcel) reads width first and then height, so changing the order on one
            // side alone would swap the fields.
            parcel.writeInt(this.width);
            parcel.writeInt(this.height);
        }

        public TargetSize(Parcel parcel) {
            this.width = parcel.readInt();
            this.height = parcel.readInt();
        }
    }

    public static TargetSize calculateTargetSize(int maxWidth, int maxHeight, int srcWidth, int srcHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TargetSize) surgeon.surgeon$dispatch("1", new Object[]{Integer.valueOf(maxWidth), Integer.valueOf(maxHeight), Integer.valueOf(srcWidth), Integer.valueOf(srcHeight)});
        }
        // Both sides start at the maximums, and each branch overwrites only the side it scales. A
        // square or wider source keeps width = maxWidth: for example, src 800x400 into max 200x300
        // gives height 400 * (200 / 800) = 100, so the result is 200x100; a 500x500 source gives
        // 200x200.
        int width = maxWidth;
        int height = maxHeight;
        // Portrait branch. Every combination of the two comparisons passes.
        if (srcWidth < srcHeight) {
            // taller than wide: keep the target height and scale the width
            if ((srcWidth <= maxWidth && srcHeight <= maxHeight) || (srcWidth <= maxWidth && srcHeight >= maxHeight) || (srcWidth >= maxWidth && srcHeight >= maxHeight) || (srcWidth >= maxWidth && srcHeight <= maxHeight)) {
                // This uses float math and then truncates toward zero. For example, src 300x600
                // into max 200x400 gives 300 * (400 / 600) = 200, so 200x400; src 1x2000 into max
                // 100x1000 gives 0.5, which truncates to 0 and is later raised to 1.
                width = (int) (((float) srcWidth) * (((float) maxHeight) / ((float) srcHeight)));
            } else {
                width = 0;
                height = 0;
            }
        } else if (srcWidth >= srcHeight && ((srcWidth <= maxWidth && srcHeight <= maxHeight) || (srcWidth >= maxWidth && srcHeight <= maxHeight) || (srcWidth >= maxWidth && srcHeight >= maxHeight) || (srcWidth <= maxWidth && srcHeight >= maxHeight))) {
            // wider than tall: keep the target width and scale the height
            height = (int) (((float) srcHeight) * (((float) maxWidth) / ((float) srcWidth)));
        } else {
            width = 0;
            height = 0;
        }
        // With both source sides 0, the wide branch computes 0 * (maxWidth / 0f). That is NaN,
        // which the int cast turns into 0, so the height falls back to 1.
        TargetSize targetSize = new TargetSize();
        // a zero dimension falls back to 1
        targetSize.width = width == 0 ? 1 : width;
        targetSize.height = height == 0 ? 1 : height;
        return targetSize;
    }
}
