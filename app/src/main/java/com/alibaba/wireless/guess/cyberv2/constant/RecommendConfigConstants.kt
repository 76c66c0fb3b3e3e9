/*
 * Names the Orange namespace and the three keys inside it that CyberV2GuessConfig reads; changing
 * a string here changes which remote value is read.
 */
package com.alibaba.wireless.guess.cyberv2.constant

object RecommendConfigConstants {
    const val ORANGE_KEY_HOME_GUESS_CONFIG = "cyber2_home_guess_config"
    const val KEY_PRELOAD_NEXT_PAGE_CONFIG = "preload_next_page_config"
    const val KEY_INSERT_CARD_POSITION_CONFIG = "insert_card_position_config"
    const val KEY_ENABLE_FIRST_LOAD_CACHE_ONLY = "enable_first_load_cache_only"
}
