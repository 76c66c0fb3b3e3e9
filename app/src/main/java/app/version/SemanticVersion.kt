/*
 * Represents a version as integers and decodes one from a binary stream.
 */
package app.version

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.JvmField
import app.version.base.BaseVersion

class SemanticVersion(vararg numbers: Int) : BaseVersion(*numbers) {

    object Reader {
        @JvmStatic
        @Throws(IOException::class)
        fun read(input: InputStream): SemanticVersion {
            // Reads a big-endian int count, then that many ints; count 3 followed by 1, 0, 7
            // yields (1, 0, 7), and a count of zero or less yields no numbers.
            val dataInput = DataInputStream(input)
            val len = dataInput.readInt()
            val vals = (1..len).map { dataInput.readInt() }.toIntArray()
            return SemanticVersion(*vals)
        }
    }

    companion object {
        @JvmField
        val CURRENT: SemanticVersion = SemanticVersion(1, 0, 7)

        init {
            SemanticVersion()
        }
    }
}
