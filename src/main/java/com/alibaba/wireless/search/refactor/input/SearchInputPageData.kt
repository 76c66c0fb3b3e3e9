/*
 * Mutable holder pairing an optional list of input scenes with a selected index, typed as an MTOP
 * data object.
 */
package com.alibaba.wireless.search.refactor.input

import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * selectedPosition starts at 0 even when tabs is null or empty.
 */
class SearchInputPageData (
        var tabs: ArrayList<AndroidSearchInputScene>? = null,
        var selectedPosition: Int = 0
) : IMTOPDataObject
