package annotations;

import java.util.LinkedHashSet;

import kotlin.collections.u_2;
import kotlin.reflect.jvm.internal.impl.load.java.s_2;
import kotlin.reflect.jvm.internal.impl.name.b_2;
import kotlin.reflect.jvm.internal.impl.name.c_2;

import org.jetbrains.annotations.NotNull;

/** 存储由注解名映射而来的类标识集合，以及单独的一个目标注解类标识 */
public final class NullabilityAnnotations {
    @NotNull
    public static final b_2 targetAnnotationId;
    @NotNull public static final LinkedHashSet classIds;

    static {
        // The short names are converted in this order, and the LinkedHashSet keeps that order
        // while dropping duplicates.
        c_2[] nullabilityAnnotationShortNames = {s_2.a, s_2.h, s_2.i, s_2.c, s_2.d, s_2.f_3};
        Iterable<c_2> names = (Iterable<c_2>) u_2.f(nullabilityAnnotationShortNames);

        LinkedHashSet destination = new LinkedHashSet();
        for (c_2 it : names) {
            b_2 id = b_2.l(it);
            destination.add(id);
        }
        classIds = destination;

        // This single id is kept apart from classIds and is built from s_2.g, which is not one of
        // the six names above.
        targetAnnotationId = b_2.l(s_2.g);
    }
}
