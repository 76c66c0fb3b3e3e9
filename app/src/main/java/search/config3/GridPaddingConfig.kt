/*
 * Reads the grid's horizontal padding from the Orange setting searchGridStylePadding and falls
 * back to 6 when the setting is empty.
 */
package search.config3

import android.text.TextUtils
import com.taobao.orange.OrangeConfig

/**
 * 从orange配置的地方读取列表gird样式的左右间距
 */
object GridPaddingConfig {
    fun getPadding(): Float {
        val orangeConfig = OrangeConfig.getInstance().getConfig("image_search_base_config", "searchGridStylePadding", "")
        return if (TextUtils.isEmpty(orangeConfig)) {
            6f
        } else {
            // A non-numeric setting makes parseFloat throw NumberFormatException.
            java.lang.Float.parseFloat(orangeConfig)
        }
    }
}
