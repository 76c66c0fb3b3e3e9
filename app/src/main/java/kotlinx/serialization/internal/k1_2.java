/*
 * Generic abstract base over an Array type with three abstract members; the static helper c works
 * only through them.
 */
package kotlinx.serialization.internal;

import kotlin.PublishedApi;

@PublishedApi
public abstract class k1_2<Array> {
    public abstract Array a();

    public abstract int d();

    public abstract void b(int i);

    // Grows the size by one.
    public static void c(k1_2 builder) {
        // Passes d() + 1 to b, so a size of 3 becomes 4.
        builder.b(builder.d() + 1);
    }
}
