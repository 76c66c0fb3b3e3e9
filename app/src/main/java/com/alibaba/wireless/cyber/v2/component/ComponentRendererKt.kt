/*
 * Defines the renderType strings that ComponentRenderer compares against to pick a renderer.
 */
@file:JvmName("ComponentRendererKt")

package com.alibaba.wireless.cyber.v2.component

const val NATIVE_RENDERER = "native"

const val WEEX_RENDERER = "weex2"

const val DX_RENDERER = "dinamic"

const val A2UI_RENDERER = "a2ui"
