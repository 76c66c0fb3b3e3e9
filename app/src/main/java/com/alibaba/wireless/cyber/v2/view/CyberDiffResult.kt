package com.alibaba.wireless.cyber.v2.view

import androidx.recyclerview.widget.DiffUtil

/**
 * Wraps a [DiffUtil.DiffResult] and adds field 'notSame'.
 */
data class CyberDiffResult(
        val result: DiffUtil.DiffResult,
        val notSame: Int,
)
