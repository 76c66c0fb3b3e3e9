/*
 * Declares a tag constant private to this file.
 */
@file:JvmName("CyberLogKt")

package com.alibaba.wireless.cyber.v2.common

private const val TAG = "CyberV2"
