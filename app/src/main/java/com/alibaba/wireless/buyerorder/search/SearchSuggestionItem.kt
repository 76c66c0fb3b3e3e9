package com.alibaba.wireless.buyerorder.search

import android.text.SpannableString

internal data class SearchSuggestionItem(
    val suggestionName: SpannableString
)
