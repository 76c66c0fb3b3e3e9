/*
 * These string keys name renderer kinds and are matched against each protocol's real render type.
 */
@file:JvmName("ComponentRendererManagerKt")

package com.alibaba.wireless.cyber.renderer

const val RENDERER_TYPE_DINAMIC2 = "dinamic2"

const val RENDERER_TYPE_DINAMIC3 = "dinamic3"

const val RENDERER_TYPE_NATIVE = "native"

const val RENDERER_TYPE_UNKNOWN = "unknown"
