/*
 * Holds four report-name strings, each empty until set. Each setter assigns one field and returns
 * the same builder, so the calls can be chained in any order, and a later call replaces an earlier
 * value.
 */
package com.alibaba.wireless.guess.ranklist.constants

class Builder {

    var endTipsReportName = ""

    var nextPageTipsReportName = ""

    var emptyOfferTipsReportName = ""

    var filterReportName = ""

    constructor()

    fun setEndTips(str: String): Builder {
        this.endTipsReportName = str
        return this
    }

    fun setNextPageTips(str: String): Builder {
        this.nextPageTipsReportName = str
        return this
    }

    fun setEmptyOfferTips(str: String): Builder {
        this.emptyOfferTipsReportName = str
        return this
    }

    fun setFilterName(str: String): Builder {
        this.filterReportName = str
        return this
    }
}
