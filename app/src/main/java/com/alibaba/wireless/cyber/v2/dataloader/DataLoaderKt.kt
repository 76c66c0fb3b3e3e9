/*
 * Keys under which DataLoaderManager registers its two default loaders.
 */
@file:JvmName("DataLoaderKt")

package com.alibaba.wireless.cyber.v2.dataloader

/**
 * 默认的dataLoader id
 */

const val ID_COMPONENT = "component"

const val ID_LIST = "list"
