package com.alibaba.wireless.cyber.v2.v1

/**
 * Cache-first Cyber v1 list loader.
 */
open class ListDataLoaderCacheFirstV1 : ListDataLoaderV1()
