@file:JvmName("ComponentModelKt")

package com.alibaba.wireless.cyber.model

// 当前占位符位置
val DEFAULT_INDEX: Indexes = Indexes(0, 0);

// 数据位置
val EXTRA_INDEX: Indexes = Indexes(1, 0);
