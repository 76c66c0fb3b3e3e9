/*
 * Maps a JavaClass to its ClassDescriptor by one of three routes. Classes of SOURCE light-class
 * origin come from the resolver cache. Nested classes are found by resolving the outer class
 * recursively and looking up the simple name in its inner-classes scope. Top-level classes are
 * looked up in a package fragment of their parent package.
 */
package alrirex

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

class JavaClassResolver(private val packageFragmentProvider: LazyJavaPackageFragmentProvider, private val resolverCache: JavaResolverCache)  : Any() {

    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName
        // The source check runs before the nesting check, so a named nested class of source origin
        // is also served from the cache.
        if (fqName != null && javaClass.lightClassOriginKind === LightClassOriginKind.SOURCE) {
            return this.resolverCache.getClassResolvedFromSource(fqName)
        }
        val outerClass = javaClass.outerClass
        var descriptor : ClassDescriptor?
        if (outerClass != null) {
            // The recursion depth equals the nesting depth, and a null outer descriptor makes the
            // whole result null.
            val resolveClass = this.resolveClass(outerClass)
            val scope = resolveClass?.unsubstitutedInnerClassesScope
            val classifier = scope?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            // A classifier found under that name that is not a ClassDescriptor also yields null.
            return if (classifier is ClassDescriptor) classifier else null
        }
        if (fqName == null) {
            return null
        }
        val packageFragmentProvider = this.packageFragmentProvider
        val packageName = fqName.parent()
        val javaPackageFragments = packageFragmentProvider.getPackageFragments(packageName)
        // For a.b.C the parent package is a.b. Only the first fragment is consulted, and an empty
        // fragment list gives null.
        val lazyJavaPackageFragment: LazyJavaPackageFragment? = javaPackageFragments.firstOrNull()
        descriptor = if (lazyJavaPackageFragment != null) lazyJavaPackageFragment.`findClassifierByJavaClass$descriptors_jvm`(javaClass) else null
        return descriptor
    }
}
