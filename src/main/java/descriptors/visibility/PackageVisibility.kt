package descriptors.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.n
import kotlin.reflect.jvm.internal.impl.descriptors.o

object PackageVisibility : o("package", false) {
    /**
     * Returns 0 for this same instance, 1 for n.e.c or n.f.c, and -1 otherwise.
     */
    override fun a(visibility: o): Int? {
        return when {
            this === visibility -> 0
            visibility === n.e.c || visibility === n.f.c -> 1
            else -> -1
        }
    }

    override fun b(): String {
        return "public/*package*/"
    }

    override fun c(): o {
        return n.g.c
    }
}
