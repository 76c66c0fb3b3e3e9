/*
 * Plugs into Kotlin reflection's internal Java model. source wraps each element in a
 * ReflectJavaSourceElement, which reports no containing source file and hands the wrapped element
 * back.
 */
package reflect.sources

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaElement
import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElement
import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElementFactory
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

object SourceElementFactory : JavaSourceElementFactory {
    override fun source(javaElement: JavaElement): JavaSourceElement {
        // Only ReflectJavaElement inputs are accepted; any other JavaElement makes this cast throw
        // ClassCastException.
        return ReflectJavaSourceElement(javaElement as ReflectJavaElement)
    }

    class ReflectJavaSourceElement(val element: ReflectJavaElement) :
        JavaSourceElement {
        override fun getContainingFile(): SourceFile {
            return SourceFile.NO_SOURCE_FILE
        }

        override fun getJavaElement(): JavaElement {
            return element
        }

        override fun toString(): String {
            // Prints the nested class's binary name, a colon, and the wrapped element's own string
            // form.
            return ReflectJavaSourceElement::class.java.name + ": ${element}"
        }
    }
}
