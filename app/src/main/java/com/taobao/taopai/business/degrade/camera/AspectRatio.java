/*
 * Width-to-height ratio kept in lowest terms and interned. of() divides both terms by their gcd
 * and caches one instance per reduced pair, so parse, inverse and the Parcel creator all hand out
 * shared objects. Sizes are matched by reducing them the same way, ordering follows the float
 * value, and parcelling writes x and then y.
 */
package com.taobao.taopai.business.degrade.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    /**
     * Outer key is the reduced x, inner key the reduced y; entries are only added, never removed.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> S_CACHE = new SparseArrayCompat<>(16);

    public static AspectRatio of(int x, int y) {
        // Example: of(1920, 1080) finds gcd 120 and yields 16:9. of(0, 0) gives gcd 0, so the
        // division throws ArithmeticException.
        final int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = S_CACHE.get(x);
        if (arrayX == null) {
            final AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            S_CACHE.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    public static AspectRatio parse(String s) {
        // Splits at the first ':', so "8:6" becomes of(8, 6), which is 4:3. A missing colon or a
        // part that is not an integer raises IllegalArgumentException.
        final int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            final int x = Integer.parseInt(s.substring(0, position));
            final int y = Integer.parseInt(s.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private final int mX;

    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public boolean matches(Size size) {
        // Reduces the size exactly as of() does, so a 1280x720 size matches 16:9.
        final int gcd = gcd(size.getWidth(), size.getHeight());
        final int x = size.getWidth() / gcd;
        final int y = size.getHeight() / gcd;
        return mX == x && mY == y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return mX == ratio.mX && mY == ratio.mY;
        }
        return false;
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }

    public float toFloat() {
        return (float) mX / mY;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        // Unequal ratios return 1 when this float is larger and -1 otherwise, so 4:3 compared with
        // 16:9 gives -1.
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    public AspectRatio inverse() {
        return of(mY, mX);
    }

    private static int gcd(int a, int b) {
        // Euclid's algorithm: for (1920, 1080) the pairs go (1080, 840), (840, 240), (240, 120),
        // (120, 0), giving 120.
        while (b != 0) {
            int c = a;
            a = b;
            b = c % b;
        }
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mX);
        dest.writeInt(this.mY);
    }

    public static final Parcelable.Creator<AspectRatio> CREATOR = new Parcelable.Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first read is x and the second is y,
            // matching writeToParcel.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
