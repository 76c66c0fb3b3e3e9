/*
 * Gathers unrelated helpers behind one class. Its instance implements several framework
 * interfaces, mostly as no-ops. Its companion holds device-info persistence, binary search over
 * primitive arrays, a type-constructor dump and a factory. Device info is a JSON object with five
 * string fields, written to and cleared from one preference key and parsed back into
 * DefaultParamsProvider.
 */
package app.velsaro

import android.content.Context
import app.log.LogHelper
import process.ProcessInfoProvider
import storage.PrefsHelper
import com.alibaba.android.split.core.internal.PathElementsMaker
import com.google.gson.internal.ObjectConstructor
import com.taobao.android.dinamic.parser.Parser
import com.taobao.android.pissarro.adaptive.stat.Statistic
import com.taobao.xdownloader.inner.IFileNameGenerator
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.e
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import org.json.JSONObject
import java.io.File
import java.util.ArrayDeque

class TabSelectedEvent() : PathElementsMaker, Parser, ObjectConstructor<Any>, Statistic, IFileNameGenerator {
    constructor(i: Int) : this()

    /**
     * Forwards s, the name makePathElements and both lists with List class tokens to m.e, then
     * casts the result; a non-array result throws ClassCastException.
     */
    override fun makeElements(s: Any, list: MutableList<Any?>, file: File, list2: MutableList<Any?>): Array<Any> = com.alibaba.android.split.core.internal.m.e(s, "makePathElements", List::class.java, list, null, List::class.java, list2) as Array<Any>
    /**
     * This and the page and event callbacks below ignore their arguments and do nothing.
     */
    override fun buttonClicked(s: String, s2: String, vararg any: String) = Unit
    override fun commitEvent(page: String, eventId: Int, arg1: Any, arg2: Any, arg3: Any, vararg args: String) = Unit
    /**
     * Returns a new, empty ArrayDeque on each call.
     */
    override fun construct(): Any = ArrayDeque<Any>()
    override fun generate(source: String): String? = ProcessInfoProvider.encode(source)
    override fun pageAppear(page: Any) = Unit
    override fun pageDisAppear(page: Any) = Unit
    override fun updatePageName(page: Any, name: String) = Unit
    override fun updatePageProperties(page: Any, properties: Map<String, String>) = Unit
    companion object {
        @JvmField
        var enabled = false
        @JvmField
        val EMPTY_INTS = IntArray(0)
        @JvmField
        val EMPTY_LONGS = LongArray(0)
        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
        /**
         * Returns null when LogHelper.isBlank(s) holds, and also, after logging, for text that is
         * not a JSON object. Keys absent from the object become empty strings through optString.
         */
        @JvmStatic
        fun parseDeviceInfo(s: String?): DefaultParamsProvider? = try {
            if (LogHelper.isBlank(s)) null
            else JSONObject(s).run {
                DefaultParamsProvider(optString("apdid"), optString("deviceInfoHash"), optString("timestamp"), optString("tid"), optString("utdid"))
            }
        } catch (e: Exception) { BehaviorTracker.logException(e); null }
        @JvmStatic
        @Synchronized
        fun clearDeviceInfo(context: Context) = PrefsHelper.putString(context, "vkeyid_profiles_v4", "key_deviceid_v4", "")
        /**
         * Writes the same five keys that parseDeviceInfo reads, under the preference key that
         * clearDeviceInfo blanks. Both writers are synchronized, so they do not interleave.
         */
        @JvmStatic
        @Synchronized
        fun saveDeviceInfo(context: Context, params: DefaultParamsProvider) = try {
            PrefsHelper.putString(context, "vkeyid_profiles_v4", "key_deviceid_v4", JSONObject().apply {
                put("apdid", params.apdid)
                put("deviceInfoHash", params.deviceInfoHash)
                put("timestamp", params.timestamp)
                put("tid", params.tid)
                put("utdid", params.utdid)
            }.toString())
        } catch (e: Exception) { BehaviorTracker.logException(e) }
        /**
         * Searches the first size elements, which must be sorted ascending. For [2, 5, 9] and key
         * 5 it returns 1. For key 6 the range closes at l = 2, and it returns 2.inv() = -3, from
         * which inv() recovers the insertion point.
         */
        @JvmStatic
        fun binarySearchInts(array: IntArray, size: Int, key: Int): Int {
            var l = 0
            var j = size - 1
            while (l <= j) {
                // + binds tighter than infix ushr, so this is (j + l) ushr 1; the unsigned shift
                // halves the sum correctly even if it overflows Int.
                val k = j + l ushr 1
                if (array[k] < key) l = k + 1 else if (array[k] > key) j = k - 1 else return k
            }
            return l.inv()
        }
        /**
         * Same search and negative insertion result as binarySearchInts, over a LongArray.
         */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, key: Long): Int {
            var l = 0
            var j = size - 1
            while (l <= j) {
                val k = j + l ushr 1
                if (array[k] < key) l = k + 1 else if (array[k] > key) j = k - 1 else return k
            }
            return l.inv()
        }
        @JvmStatic
        fun describeTypeConstructor(cr: TypeConstructor): String {
            val stringBuilder = StringBuilder()
            appendLine("type: $cr", stringBuilder)
            appendLine("hashCode: ${cr.hashCode()}", stringBuilder)
            appendLine("javaClass: ${cr.javaClass.canonicalName}", stringBuilder)
            var descriptor: DeclarationDescriptor? = cr.declarationDescriptor
            // Walks outward through containing declarations, adding a rendered name and a class
            // name per level until one has no container.
            while (descriptor != null) {
                appendLine("fqName: ${DescriptorRenderer.a.p(descriptor)}", stringBuilder)
                appendLine("javaClass: ${descriptor.javaClass.canonicalName}", stringBuilder)
                descriptor = descriptor.getContainingDeclaration()
            }
            return stringBuilder.toString()
        }
        @JvmStatic
        fun appendLine(str: String, obj: StringBuilder) {
            obj.append(str)
            obj.append('\n')
        }
        /**
         * second is passed to a_2 before first, and a non-null descriptor is wrapped in a
         * one-element set.
         */
        @JvmStatic
        fun newLazyJavaType(usage: TypeUsage, first: Boolean = false, second: Boolean = false, descriptor: e? = null): a_2 = a_2(usage, second, first, descriptor?.let { setOf(it) }, 34)
    }
}
