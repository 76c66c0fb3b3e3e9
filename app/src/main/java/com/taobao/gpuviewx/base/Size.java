/*
 * Mutable width/height pair over any Number type, with value equality and hashing on both fields,
 * a swapped copy and a float aspect ratio.
 */
package com.taobao.gpuviewx.base;

import java.util.Objects;

public final class Size<T extends Number> {

    public static final Size<Integer> DEF_SIZE_INT = new Size<>(0, 0);
    public static final Size<Float> DEF_SIZE_FLOAT = new Size<>(0.f, 0.f);

    public T width;
    public T height;

    public Size(T width, T height) {
        this.width = width;
        this.height = height;
    }

    public void update(Size<T> inSize) {
        this.width = inSize.width;
        this.height = inSize.height;
    }

    public Size<T> transp() {
        return new Size<>(height, width);
    }

    public float aspectRatio() {
        // Float division: a zero height gives Infinity, or NaN when width is also zero.
        return width.floatValue() / height.floatValue();
    }

    @Override
	public String toString() {
        return width + "x" + height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match, but type arguments are erased, so an Integer size and a Float size
        // with equal values compare unequal through Integer.equals.
        if (o == null || getClass() != o.getClass()) return false;
        Size<?> size = (Size<?>) o;
        return width.equals(size.width) && height.equals(size.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }
}
