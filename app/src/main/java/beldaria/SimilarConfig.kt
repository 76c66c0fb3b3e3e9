/*
 * Reads similarValidDuration once, when the object is first accessed, from Orange config, falling
 * back to 86400 when the key is absent.
 */
package beldaria

import com.taobao.orange.OrangeConfig

object SimilarConfig {

    private var similarValidDuration: Int = 0

    init {
        similarValidDuration = 86400
        val seconds = OrangeConfig.getInstance().getConfig(
                "tab4_orderlist_configs", "similarValidDuration", "" + similarValidDuration)
        // Non-numeric config text makes parseInt throw here.
        similarValidDuration = Integer.parseInt(seconds)
    }

    fun getSimilarValidDuration(): Int {
        return similarValidDuration
    }
}
