/*
 * Holds the config name shared by every engine that buildDXEngine creates.
 */
@file:JvmName("DinamicV3ComponentRendererKt")

package com.alibaba.wireless.cyber.renderer

const val ROC_DEFAULT_PELRITO_ENGINE = "roc_default_pelrito_engine"
