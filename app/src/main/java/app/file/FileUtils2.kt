/*
 * Copies files, checks that a path is an existing regular file, and tests whether a string has the
 * shape of a file URL. Each method is stateless, catches its own failures and reports them as
 * false rather than throwing.
 */
package app.file

import com.alibaba.ability.AbilityEnv
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.regex.Pattern

object FileUtils {
    /**
     * A missing source returns false without logging, while any other failure is logged and also
     * returns false.
     */
    fun copyFile(srcPath: String, dstPath: String): Boolean {
        try {
            val file = File(srcPath)
            if (!file.exists()) {
                return false
            }
            FileInputStream(file).use { fileInputStream ->
                val file2 = File(dstPath)
                // Missing destination directories are created first; an existing destination file
                // is truncated and overwritten.
                file2.parentFile?.mkdirs()
                FileOutputStream(file2).use { fileOutputStream ->
                    fileInputStream.copyTo(fileOutputStream)
                }
            }
            return true
        } catch (error: Throwable) {
            AbilityEnv.logging?.tLogE("Megability/Internal", "FileUtils", "copy file fail, error:${error.message}")
            return false
        }
    }

    fun isExistingFile(path: String): Boolean {
        return try {
            val file = File(path)
            // A directory at the path yields false.
            file.exists() && file.isFile
        } catch (e: SecurityException) {
            false
        }
    }

    fun isFileUrl(url: String): Boolean {
        return Pattern.compile("^file://((?!\\.+)([^\\f\\n\\r\\t\\v/])+/?(?!//+))+$").matcher(url).matches()
    }
}
