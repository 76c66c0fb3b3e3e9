/*
 * Serializes UByte as an inline value, using a descriptor built from the name kotlin.UByte and the
 * Byte serializer. The bits go through a signed byte, so 255u is written as -1 and read back as
 * 255u.
 */
package kotlinx.serialization.internal

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object y1_2 : KSerializer<UByte> {
    override val descriptor: SerialDescriptor
        get() = b

    private val b = n0.a("kotlin.UByte", Byte.serializer())


    override fun deserialize(decoder: Decoder): UByte {
        return decoder.decodeInline(b).decodeByte().toUByte()
    }

    override fun serialize(encoder: Encoder, value: UByte) {
        encoder.encodeInline(b).encodeByte(value.toByte())
    }

}
