/*
 * Holds one navigation tab's id, url, optional labels, the Fragment it shows, and tracking pairs.
 */
package com.alibaba.wireless.shop

import androidx.fragment.app.Fragment

import java.util.LinkedHashMap

/**
 * If trackInfo is omitted, each item gets its own empty, insertion-ordered map.
 */
data class NavItem(
        val id: String,
        val url: String,
        val name: String?,
        val spm: String?,
        val fragment: Fragment,
        val countNumber: String?,
        val trackInfo: Map<String, String> = LinkedHashMap()
)
