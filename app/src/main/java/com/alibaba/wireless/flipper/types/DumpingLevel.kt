/*
 * Three named dumping levels, ordered EASY, NORMAL, STRONG.
 */
package com.alibaba.wireless.flipper.types

enum class DumpingLevel {
    EASY,
    NORMAL,
    STRONG,
}
