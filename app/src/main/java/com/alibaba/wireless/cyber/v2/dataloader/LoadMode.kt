/*
 * Tells a LoadResult's receiver which kind of load produced it.
 */
package com.alibaba.wireless.cyber.v2.dataloader

enum class LoadMode {
    DEFAULT,
    FIRST_LOAD,
    LOAD_MORE
}
