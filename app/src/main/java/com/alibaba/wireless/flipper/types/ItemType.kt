/*
 * Item kinds: card, page, or undefined.
 */
package com.alibaba.wireless.flipper.types

enum class ItemType {
    CARD,
    PAGE,
    UNDEFINED,
}
