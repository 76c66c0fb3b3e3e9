/*
 * Runs once, when the class is initialized: it turns six JvmAnnotationNames constants into
 * top-level ClassIds and stores them in a set that keeps their listed order. A single ClassId is
 * built apart from the set. Both fields are assigned only in the static block and never change
 * afterwards, so readers see the finished values.
 */
package annotations;

import java.util.Arrays;
import java.util.LinkedHashSet;

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import org.jetbrains.annotations.NotNull;

/** 存储由注解名映射而来的类标识集合，以及单独的一个目标注解类标识 */
public final class NullabilityAnnotations {
    @NotNull
    public static final ClassId targetAnnotationId;
    /**
     * Declared as a raw LinkedHashSet, so the element type is not checked; the static block adds
     * only ClassId values. Iteration follows insertion order, and an equal id added twice is kept
     * once.
     */
    @NotNull public static final LinkedHashSet classIds;

    static {
        FqName[] nullabilityAnnotationShortNames = {JvmAnnotationNames.METADATA_FQ_NAME,
            JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION, JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
            JvmAnnotationNames.TARGET_ANNOTATION, JvmAnnotationNames.RETENTION_ANNOTATION,
            JvmAnnotationNames.DOCUMENTED_ANNOTATION};
        Iterable<FqName> names = Arrays.asList(nullabilityAnnotationShortNames);

        // The set is filled completely before being published to classIds, so the field never
        // holds a partly built set.
        LinkedHashSet destination = new LinkedHashSet();
        for (FqName it : names) {
            ClassId id = ClassId.topLevel(it);
            destination.add(id);
        }
        classIds = destination;

        // This single id is kept apart from classIds and is built from REPEATABLE_ANNOTATION, which
        // is not one of the six names above.
        targetAnnotationId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION);
    }
}
