/*
 * Declares a singleton visibility named "package" that ranks above Private and PrivateToThis only,
 * displays as public with a package marker, and normalizes to Protected.
 */
package descriptors.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    /**
     * Returns 0 for this same instance, 1 for Private or PrivateToThis, and -1 otherwise.
     */
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this === visibility -> 0
            // Any other visibility, Internal included, falls through to -1.
            visibility === Visibilities.Private.INSTANCE || visibility === Visibilities.PrivateToThis.INSTANCE -> 1
            else -> -1
        }
    }

    override fun getInternalDisplayName(): String {
        return "public/*package*/"
    }

    override fun normalize(): Visibility {
        return Visibilities.Protected.INSTANCE
    }
}
