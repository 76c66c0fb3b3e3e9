package descriptors.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.n
import kotlin.reflect.jvm.internal.impl.descriptors.o

object ProtectedAndPackageVisibility : o("protected_and_package", true) {
    /**
     * Returns null only for n.b_2.c; other cases match PackageVisibility, but sameness is checked
     * with equals here.
     */
    override fun a(visibility: o): Int? {
        return when {
            this == visibility -> 0
            visibility === n.b_2.c -> null
            visibility === n.e.c || visibility === n.f.c -> 1
            else -> -1
        }
    }

    override fun b(): String {
        return "protected/*protected and package*/"
    }

    override fun c(): o {
        return n.g.c
    }
}
