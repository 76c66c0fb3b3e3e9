/*
 * Defines the rank-list kinds, each carrying four report names for its filter, end, next-page and
 * empty-offer tips. Each constant chains setters on a fresh BoundItemClickListener, and the
 * properties read the getters once when the constant is built.
 */
package com.alibaba.wireless.guess.ranklist.constants

import report.BoundItemClickListener

enum class RankListType private constructor(builder: BoundItemClickListener) {
    /**
     * NONE calls no setters, so its four properties hold whatever the getters return when nothing
     * was set.
     */
    NONE(BoundItemClickListener()),
    HOT_SELLING_RANK_LIST(BoundItemClickListener().setFilterReportName("home_haohuo_tab_rank_remaibang_filter").setEndTipsReportName("home_haohuo_tab_rank_remaibang_end").setNextPageTipsReportName("home_haohuo_tab_rank_remaibang_endnext").setEmptyOfferTipsReportName("home_haohuo_tab_rank_remaibang_empty")),
    GOOD_PRICE_RANK_LIST(BoundItemClickListener().setFilterReportName("home_haohuo_tab_rank_haojiabang_filter").setEndTipsReportName("home_haohuo_tab_rank_haojiabang_end").setNextPageTipsReportName("home_haohuo_tab_rank_haojiabang_endnext").setEmptyOfferTipsReportName("home_haohuo_tab_rank_haojiabang_empty"));

    val endTipsReportName: String = builder.getEndTipsReportName()
    val nextPageTipsReportName: String = builder.getNextPageTipsReportName()
    val emptyOfferTipsReportName: String = builder.getEmptyOfferTipsReportName()
    val filterReportName: String = builder.getFilterReportName()

}
