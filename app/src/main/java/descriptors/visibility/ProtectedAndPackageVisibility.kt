/*
 * Declares a singleton visibility named "protected_and_package" whose ordering mirrors
 * PackageVisibility except for Internal, displays as protected with a marker, and also normalizes
 * to Protected.
 */
package descriptors.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    /**
     * Returns null only for Internal; other cases match PackageVisibility, but sameness is checked
     * with equals here.
     */
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this == visibility -> 0
            // Null leaves Internal with no order against this visibility, whereas
            // PackageVisibility returns -1 for it.
            visibility === Visibilities.Internal.INSTANCE -> null
            visibility === Visibilities.Private.INSTANCE || visibility === Visibilities.PrivateToThis.INSTANCE -> 1
            else -> -1
        }
    }

    override fun getInternalDisplayName(): String {
        return "protected/*protected and package*/"
    }

    override fun normalize(): Visibility {
        return Visibilities.Protected.INSTANCE
    }
}
