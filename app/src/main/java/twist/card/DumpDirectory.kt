/*
 * Resolves and creates folders for dump output under the app's external cache directory.
 */
package twist.card

import android.content.Context
import com.alibaba.wireless.twist.TwistedFate
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

object DumpDirectory {
    private const val dumpFileDir = "twisted_fate_dump"

    @JvmStatic
    fun getDumpDir(context: Context?): String {
        // Returns an empty string when neither the argument nor TwistedFate supplies a context.
        val context1 = context ?: TwistedFate.getContext() ?: return ""

        val file = File("${context1.externalCacheDir?.toString()}${File.separator}$dumpFileDir")
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }

    @JvmStatic
    fun createDumpDir(root: String): String {
        // The name is a millisecond timestamp, so calls in the same millisecond share a folder;
        // mkdir makes only the last level.
        val path = root + File.separator + SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS").format(Date())
        val file = File(path)
        if (!file.exists()) {
            file.mkdir()
        }
        return file.absolutePath
    }
}
