/*
 * Builds a name resolver from a JVM string table, passing the strings, the local name indexes as a
 * set, and the records expanded into one list entry per covered string.
 */
package app.holder

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolverBase

public class StringTableNameResolver(types: JvmProtoBuf.StringTableTypes, strings: Array<String>) : JvmNameResolverBase(
    strings,
    types.localNameList.run { if (isEmpty()) emptySet<Int>() else toSet() },
    // each record is added once for every entry of its range
    types.recordList.run {
        val records = ArrayList<JvmProtoBuf.StringTableTypes.Record>()
        // Sized for one entry per record; larger ranges grow the list past this.
        records.ensureCapacity(size)
        for (record in this) {
            repeat(record.range) {
                records.add(record)
            }
        }
        records.trimToSize()
        records
    }
)
