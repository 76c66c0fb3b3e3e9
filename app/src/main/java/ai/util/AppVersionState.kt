/*
 * Computes the version code once, when the object is first used.
 */
package ai.util

import com.alibaba.wireless.util.AppUtil

object AppVersionState {
    /**
     * 由 versionName 除最后一段外的各段拼接而成（一位数的段前补 0），解析失败时为 100000
     */
    val versionCode: Int
    var enabled: Boolean = false

    init {
        val versionName = AppUtil.getVersionName()
        val versionEntity = versionName.split(".")
        versionCode = try {
            val sb = StringBuilder()
            for (i in 0..versionEntity.size - 2) {
                if (versionEntity[i].length == 1) {
                    sb.append("0")
                    sb.append(versionEntity[i])
                } else {
                    sb.append(versionEntity[i])
                }
            }
            sb.toString().toInt()
        } catch (e: Exception) {
            e.message
            100000
        }
    }

}
