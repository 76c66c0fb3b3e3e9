/*
 * Single search suggestion whose display text is a styled SpannableString.
 */
package com.alibaba.wireless.buyerorder.search

import android.text.SpannableString

data class SearchSuggestionItem(
    val suggestionName: SpannableString
)
