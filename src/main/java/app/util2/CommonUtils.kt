/*
 * Shared helpers: string joining, a SharedPreferences write, and the Handle.CenterGetter
 * implementation, which forwards its four values to Handle.f.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.handle.Handle

object CommonUtils : Handle.CenterGetter {
    fun concatStrings(str1: String, str2: String, str3: String, str4: String): String {
        val result = StringBuilder(str1)
        return result.append(str2).append(str3).append(str4).toString()
    }

    fun createParamMap(context: Context?, string: String): LinkedHashMap<String, String> {
        return LinkedHashMap()
    }

    fun saveString(sharedPreferences: SharedPreferences?, key: String, value: String) {
        // sharedPreferences must be non-null or !! throws; apply() saves in the background and
        // reports no failure.
        sharedPreferences!!.edit().putString(key, value).apply()
    }

    override fun getCenter(f: Float, f2: Float, f3: Float, f4: Float): FloatArray {
        return Handle.f(f, f2, f3, f4)
    }
}
