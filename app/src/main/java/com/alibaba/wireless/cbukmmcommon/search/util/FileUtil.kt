/*
 * Reads a raw Android resource into one string. The resource id comes in as Any and is cast to
 * Int. Its lines are joined with no separator between them.
 */
package com.alibaba.wireless.cbukmmcommon.search.util

import com.alibaba.wireless.util.AppUtil

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object FileUtil {
    fun getLocationStrFromFile(file: Any): String {
        val sb = StringBuilder()
        try {
            val inputStream = AppUtil.getApplication().resources.openRawResource(file as Int)
            BufferedReader(InputStreamReader(inputStream), 1024).use { reader ->
            while (reader.readLine().apply {
                    if (this == null) {
                        // At end of stream the text so far is returned straight from the function,
                        // and use still closes the reader.
                        return@getLocationStrFromFile sb.toString()
                    } else {
                        sb.append(this)
                    }
                } != null) {
            }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // After an IOException, whatever was read before the failure is returned.
        return sb.toString()
    }
}
