/*
 * Holds one search keyword entry as mutable, nullable strings and has no logic of its own.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * Every property defaults to null, so any subset can be passed by name and the rest stay null.
 */
class Keyword(
    var text: String? = null,
    var keyword: String? = null,

    var foregroundColor: String? = null,
    var backgroundColor: String? = null,
    var leftImage: String? = null,
    var rightImage: String? = null,

    var tabCode: String? = null,
    var verticalProductFlag: String? = null,
    var subScene: String? = null,
    var source: String? = null,
    var url: String? = null,
    var type: String? = null
)
