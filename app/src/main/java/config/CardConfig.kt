package config

import com.alibaba.wireless.twist.config.TFConfig

/**
 * Remote settings of the twisted (diagnostic) cards.
 */
object CardConfig {

    /**
     * Unique ids of the cards that may be triggered, from the "allowCards" remote config; null
     * until a list has been received.
     */
    fun allowedCards(): List<String>? = TFConfig.configData.allowCards
}
