/*
 * Holds a class member's name and descriptor as a value type, with two subclasses that differ only
 * in how they render: fields join the parts with a colon, methods concatenate them directly.
 */
package app.holder

public abstract class MemberSignature {
    public abstract val name: kotlin.String

    public abstract fun asString(): kotlin.String

    public abstract val desc: kotlin.String

    final override fun toString(): kotlin.String = asString()

    public class FieldSignature(override val name: kotlin.String, override val desc: kotlin.String) : app.holder.MemberSignature() {
        // For name "count" and desc "I" this gives "count:I".
        override fun asString(): kotlin.String = name + ":" + desc

        override operator fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) {
                return true
            }
            // Requires the same subclass, so a field and a method with identical name and desc are
            // never equal.
            if (other !is FieldSignature) {
                return false
            }
            if (name != other.name) {
                return false
            }
            if (desc != other.desc) {
                return false
            }
            return true
        }

        // Mixes the same two values that equals compares, so equal signatures hash alike; name
        // hash 1 and desc hash 2 give 33.
        override fun hashCode(): kotlin.Int = name.hashCode() * 31 + desc.hashCode()
    }

    public class MethodSignature(override val name: kotlin.String, override val desc: kotlin.String) : app.holder.MemberSignature() {
        /**
         * For name "run" and desc "()V" this gives "run()V".
         */
        override fun asString(): kotlin.String = name + desc

        override operator fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) {
                return true
            }
            if (other !is MethodSignature) {
                return false
            }
            if (name != other.name) {
                return false
            }
            if (desc != other.desc) {
                return false
            }
            return true
        }

        override fun hashCode(): kotlin.Int = name.hashCode() * 31 + desc.hashCode()
    }
}
