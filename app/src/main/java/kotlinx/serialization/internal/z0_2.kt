/*
 * Serializes Long by passing values straight to the encoder's and decoder's Long methods, with the
 * standard Long descriptor. The descriptor getter reads b at call time, so declaring b below it is
 * harmless.
 */
package kotlinx.serialization.internal

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object z0_2 : KSerializer<Long> {
    override val descriptor: SerialDescriptor
        get() = b

    private val b = Long.serializer().descriptor

    override fun deserialize(decoder: Decoder): Long {
        return decoder.decodeLong()
    }

    override fun serialize(encoder: Encoder, value: Long) {
        encoder.encodeLong(value)
    }
}
