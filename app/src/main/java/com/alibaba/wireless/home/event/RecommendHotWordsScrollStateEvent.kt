package com.alibaba.wireless.home.event

/**
 * Posted when the recommend hot-word row under the search bar collapses (the list was scrolled up)
 * or is restored.
 */
class RecommendHotWordsScrollStateEvent(val collapsed: Boolean)
